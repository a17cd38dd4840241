package cn.dorbevik.toshow.model.feed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of search hits. "type" tells the kind of its items (1 user, 2 work, 3 collection,
 * 4 topic).
 */
public class FeedGroup {

    @SerializedName("type")
    private int type;

    @SerializedName("items")
    private List<FeedItem> items;

    public FeedGroup() {
    }

    /**
     * A header or footer section: one item that carries only the given text.
     */
    public FeedGroup(int type, String text) {
        this.type = type;
        this.items = new ArrayList<>();
        this.items.add(new FeedItem(text));
    }

    public int getType() {
        return type;
    }

    public List<FeedItem> getItems() {
        return items;
    }
}

/*
 * Holds share content read from JSON: a numeric type, a title, a link, a description and a list of
 * image URLs, all read-only after parsing.
 */
package cn.dorbevik.toshow.model.share;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShareModel {

    @SerializedName("type")
    private int type;

    @SerializedName("sharetitle")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("sharedescription")
    private String description;

    @SerializedName("imgurl")
    private List<String> images;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Calls images.get(0) with no checks. It throws NullPointerException when the "imgurl" key was
     * absent and IndexOutOfBoundsException when the list is empty, so check getImages first.
     */
    public String getFirstImage() {
        return images.get(0);
    }

    @Override
    public String toString() {
        return "ShareModel{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", images=" + images +
                '}';
    }
}

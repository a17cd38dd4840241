package cn.dorbevik.toshow.model.message;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of notifications of one kind, as the "result" array.
 */
public class ActionFeedList extends BaseResponse2 {

    @SerializedName("result")
    private List<ActionFeedItem> result;

    public List<ActionFeedItem> getResult() {
        return result;
    }
}

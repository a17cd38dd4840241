package cn.dorbevik.toshow.model.feed;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Search answer: the "result" array holds one group per kind of hit (user, work, collection,
 * topic).
 */
public class FeedResult extends BaseResponse2 {

    @SerializedName("result")
    private List<FeedGroup> result;

    public List<FeedGroup> getResult() {
        return result;
    }
}

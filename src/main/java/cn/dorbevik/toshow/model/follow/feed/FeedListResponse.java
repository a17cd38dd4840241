/*
 * BaseResponse2 subtype whose JSON result array becomes a FeedItem list; getFeeds returns null
 * when result is absent.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedListResponse extends BaseResponse2 {
    @SerializedName("result")
    private List<FeedItem> feeds;

    public List<FeedItem> getFeeds() {
        return feeds;
    }
}

/*
 * BaseResponse2 subtype mapping the JSON result object to one FeedItem, read through getFeed; null
 * when result is absent.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

/**
 * 获取feed详情的时候返回的response
 */
public class FeedDetailResponse extends BaseResponse2 {
    @SerializedName("result")
    private FeedItem feed;

    public FeedItem getFeed() {
        return feed;
    }
}

/*
 * BaseResponse2 subtype whose JSON result array becomes a FeedComment list; getComments returns
 * null when result is absent.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentListResponse extends BaseResponse2 {
    @SerializedName("result")
    private List<FeedComment> comments;

    public List<FeedComment> getComments() {
        return comments;
    }
}

/*
 * Gson-mapped comment with an id, an author UserModel, text and an int timestamp, all
 * package-visible and exposed through getters and setters.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

public class FeedComment {
    @SerializedName("cid")
    int commentId;
    @SerializedName("user")
    UserModel user;
    @SerializedName("content")
    String content;
    @SerializedName("timestamp")
    int timestamp;

    /**
     * Instances made here keep timestamp at 0 until setTimestamp runs.
     */
    public FeedComment(int commentId, UserModel user, String content) {
        this.commentId = commentId;
        this.user = user;
        this.content = content;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}

/*
 * Gson-mapped comment record: the JSON keys commentid, nickname and commentstr fill the three
 * private fields, which plain getters and setters expose.
 */
package cn.dorbevik.toshow.model.follow;

import com.google.gson.annotations.SerializedName;

/**
 * 评论model
 */
public class CommentModel {
    @SerializedName("commentid")
    private int commentId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("commentstr")
    private String commentContent;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /**
     * Both strings are quoted, so a null nickname prints as nickname='null' rather than being left
     * out.
     */
    @Override
    public String toString() {
        return "CommentModel{" +
                "commentId=" + commentId +
                ", nickname='" + nickname + '\'' +
                ", commentContent='" + commentContent + '\'' +
                '}';
    }
}

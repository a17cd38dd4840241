/*
 * Read-only Gson model of a user in a comment-related list. Its avatar address is built from
 * ApiPaths.fileHost(), the stored headPic path and the "@180w_1wh.jpeg" suffix.
 */
package cn.dorbevik.toshow.model.comment;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

public class CommentUser {
    @SerializedName("uid")
    private int userId;
    @SerializedName("headpic")
    private String headPic;
    @SerializedName("roletype")
    private int roleType;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("isfollow")
    private int following;

    public int getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return ApiPaths.fileHost() + headPic + "@180w_1wh.jpeg";
    }

    public int getRoleType() {
        return roleType;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * isfollow is stored as an int and only 1 maps to true, so 0, 2 or any other value reads as
     * not following.
     */
    public boolean isFollowing() {
        return following == 1;
    }
}

package cn.dorbevik.toshow.model.comment;

import com.google.a.a.c;

public class CommentUser {
    @c(a = "uid")
    private int userId;
    @c(a = "headpic")
    private String headPic;
    @c(a = "roletype")
    private int roleType;
    @c(a = "nickname")
    private String nickname;
    @c(a = "isfollow")
    private int following;

    public int getUserId() {
        return userId;
    }

    /**
     * headPic must begin with '/', because the host has no trailing slash.
     */
    public String getAvatarUrl() {
        return "http://img.paintshare.example" + headPic + "@180w_1wh.jpeg";
    }

    public int getRoleType() {
        return roleType;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Only 1 counts as following.
     */
    public boolean isFollowing() {
        return following == 1;
    }
}

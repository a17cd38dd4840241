package cn.dorbevik.toshow.model.blacklist;

import com.google.a.a.c;

public class User {
    @c(a = "uid")
    private int userId;
    @c(a = "headpic")
    private String headPic;
    @c(a = "roletype")
    private int roleType;
    @c(a = "nickname")
    private String nickname;
    @c(a = "createtime")
    private long createTime;

    public int getUserId() {
        return userId;
    }

    /**
     * Prefixes the host and adds a fixed suffix. headPic must begin with '/'.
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

    public long getCreateTime() {
        return createTime;
    }
}

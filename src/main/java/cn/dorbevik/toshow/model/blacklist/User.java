/*
 * Read-only Gson model of a listed user: it has no setters, so its fields come only from
 * deserialization. getAvatarUrl prefixes ApiPaths.fileHost() to the stored headPic path and
 * appends "@180w_1wh.jpeg".
 */
package cn.dorbevik.toshow.model.blacklist;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("uid")
    private int userId;
    @SerializedName("headpic")
    private String headPic;
    @SerializedName("roletype")
    private int roleType;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("createtime")
    private long createTime;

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

    public long getCreateTime() {
        return createTime;
    }
}

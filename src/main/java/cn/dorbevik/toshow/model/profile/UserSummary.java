/*
 * Carries the short form of a user used in UserListResponse, mapped by Gson from uid, nickname,
 * headpic, isfollow, isfans, profiledescription and roletype. Like UserModel, it keeps the avatar
 * as a path and builds the full URL on demand. It exposes the integer follow and fan flags as
 * booleans that are true only for 1.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

/**
 * 用户简略信息对象
 */
public class UserSummary {
    @SerializedName("uid")
    private int userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("headpic")
    private String headPic;
    @SerializedName("isfollow")
    private int followState;
    @SerializedName("isfans")
    private int fansState;
    @SerializedName("profiledescription")
    private String description;
    @SerializedName("roletype")
    private int roleType;

    public int getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        // Uses the same rule as UserModel.getAvatarUrl: host, then stored path, then the fixed
        // suffix. Both classes therefore yield the same URL for the same headpic value, and a null
        // path yields the text "null" inside it.
        return ApiPaths.fileHost() + headPic + "@180w_1wh.jpeg";
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isFollowed() {
        // True only for followState 1, which setFollowState can change locally.
        return followState == 1;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getFollowState() {
        return followState;
    }

    public boolean isFans() {
        return this.fansState == 1;
    }

    public void setFansState(int fansState) {
        this.fansState = fansState;
    }

    public int getFansState() {
        return fansState;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * Holds a user's full profile as Gson maps it from JSON keys. It covers identity, avatar path,
 * role, profile text, location, sex, counters, follow and fan flags, and a balance kept as text.
 * The avatar is stored as a bare path: getAvatarUrl adds the file host and a fixed suffix, and
 * setAvatarFromUrl strips them again so a URL can be stored back as a path. The flags are integers
 * that the boolean helpers compare against 1.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户信息实体类
 */
public class UserModel implements Serializable {

    @SerializedName("uid")
    private int userId;
    @SerializedName("nickname")
    private String nickname;

    @SerializedName("headpic")
    private String avatarPath;

    /**
     * Mapped from "role_type", whereas UserSummary reads its role from "roletype".
     */
    @SerializedName("role_type")
    private int roleType;
    @SerializedName("profiledescription")
    private String description;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("sex")
    private int sex;
    @SerializedName("praisenum")
    private int praiseNum;
    @SerializedName("follownum")
    private int followNum;
    @SerializedName("fansnum")
    private int fansNum;
    @SerializedName("worknum")
    private int workNum;
    @SerializedName("collectionnum")
    private int collectionNum;
    @SerializedName("favoritenum")
    private int favoriteNum;
    /**
     * 1 means followed. isFollowed tests exactly that value, so any other value counts as not
     * followed.
     */
    @SerializedName("isfollow")
    private int followState;
    /**
     * 1 means this user is a fan, and isFans tests only for 1.
     */
    @SerializedName("isfans")
    private int fansState;
    @SerializedName("feednum")
    private int feedNum;
    @SerializedName("topicnum")
    private int topicNum;
    @SerializedName("ordernum")
    private int orderNum;
    /**
     * Kept as a String; the class does no numeric parsing or formatting of it.
     */
    @SerializedName("balance")
    private String balance;

    /**
     * The no-argument constructor leaves every field at 0 or null. The other constructors fill
     * only the fields they take.
     */
    public UserModel() {
    }

    public UserModel(String nickname) {
        this.nickname = nickname;
    }

    public UserModel(String nickname, int userId) {
        this.userId = userId;
        this.nickname = nickname;
    }

    public UserModel(int userId, String avatarPath, String nickname, int sex, int followState) {
        this.userId = userId;
        this.avatarPath = avatarPath;
        this.nickname = nickname;
        this.sex = sex;
        this.followState = followState;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return ApiPaths.fileHost() + avatarPath + "@180w_1wh.jpeg";
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarFromUrl(String avatarUrl) {
        // strips the image host prefix and the avatar or work image size suffix to get the stored path
        String url = avatarUrl;
        if (url.startsWith(ApiPaths.fileHost())) {
            url = url.substring(ApiPaths.fileHost().length(), url.length());
        }
        if (url.endsWith("@180w_1wh.jpeg") || url.endsWith("@280w_1wh.jpeg")) {
            // Cuts at the last '@', which is where either accepted suffix begins because neither
            // suffix contains a second '@'. Any earlier '@' in the path is kept.
            url = url.substring(0, url.lastIndexOf('@'));
        }
        this.avatarPath = url;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isMale() {
        // Only the sex value 1 counts as male; 0 or any other value returns false.
        return sex == 1;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getWorkNum() {
        return workNum;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public int getFansState() {
        return fansState;
    }

    public boolean isFollowed() {
        return followState == 1;
    }

    public void setFansState(int fansState) {
        this.fansState = fansState;
    }

    public boolean isFans() {
        return fansState == 1;
    }

    public int getFeedNum() {
        return feedNum;
    }

    public void setFeedNum(int feedNum) {
        this.feedNum = feedNum;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        // Prints the raw avatarPath under the label avatarUrl and followState under isFollow. It
        // leaves out fansState, feedNum, topicNum, orderNum and balance.
        return "UserModel{" +
                "uid=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarPath + '\'' +
                ", roleType=" + roleType +
                ", description='" + description + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", sex=" + sex +
                ", isFollow=" + followState +
                ", praiseNum=" + praiseNum +
                ", followNum=" + followNum +
                ", fansNum=" + fansNum +
                ", workNum=" + workNum +
                ", collectionNum=" + collectionNum +
                ", favoriteNum=" + favoriteNum +
                '}';
    }
}

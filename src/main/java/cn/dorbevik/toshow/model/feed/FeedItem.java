package cn.dorbevik.toshow.model.feed;

import cn.dorbevik.toshow.config.ApiPaths;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

/**
 * One search hit. A user hit fills the user keys, a work hit the work keys and "createby", a
 * topic hit the topic keys, a collection hit the collection keys, "uid" and "nickname". rawText
 * is only set for the header and footer rows the list adds itself.
 */
public class FeedItem {

    @SerializedName("uid")
    private int uid;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("headpic")
    private String headpic;
    @SerializedName("roletype")
    private int roleType;
    @SerializedName("profiledescription")
    private String profileDescription;
    @SerializedName("isfollow")
    private int isFollow;

    @SerializedName("workid")
    private int workId;
    @SerializedName("pngurl")
    private String pngUrl;
    @SerializedName("workdescription")
    private String workDescription;
    @SerializedName("createby")
    private UserModel createBy;

    @SerializedName("topicid")
    private int topicId;
    @SerializedName("topictitle")
    private String topicTitle;
    @SerializedName("topicworkcount")
    private int topicWorkCount;

    @SerializedName("collection_name")
    private String collectionName;
    @SerializedName("collectioncover")
    private String collectionCover;

    private String rawText;

    public FeedItem() {
    }

    public FeedItem(String rawText) {
        this.rawText = rawText;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getHeadpicUrl() {
        return ApiPaths.fileHost() + headpic + "@180w_1wh.jpeg";
    }

    public int getRoleType() {
        return roleType;
    }

    public String getProfileDescription() {
        return profileDescription;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getWorkId() {
        return workId;
    }

    /**
     * The full image address, or null when the hit has no image.
     */
    public String getPngUrl() {
        return pngUrl == null ? null : ApiPaths.fileHost() + pngUrl + "@280w_1wh.jpeg";
    }

    public String getWorkDescription() {
        return workDescription;
    }

    public UserModel getCreateBy() {
        return createBy;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public int getTopicWorkCount() {
        return topicWorkCount;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getCollectionCoverUrl() {
        return ApiPaths.fileHost() + collectionCover + "@280w_1wh.jpeg";
    }

    public String getRawText() {
        return rawText;
    }
}

/*
 * Describes one topic as it appears inside WorkDetail, with Gson filling each field from the key
 * named in its annotation. The stored image and JSON paths are relative. The banner and png
 * getters prefix ApiPaths.fileHost(), add a fixed suffix and return null when the path is empty,
 * while getJsonUrl prefixes without that check. The allowParticipate number is exposed both as a
 * boolean and as its raw value.
 */
package cn.dorbevik.toshow.model.topic2;

import cn.dorbevik.toshow.config.ApiPaths;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TopicInfo {
    @SerializedName("topicid")
    private int topicId;
    @SerializedName("feedid")
    private int feedId;
    @SerializedName("topicbanner")
    private String bannerUrl;
    @SerializedName("url")
    private String url;
    @SerializedName("topictitle")
    private String title;
    @SerializedName("uid")
    private int uid;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("pngurl")
    private String pngUrl;
    @SerializedName("jsonurl")
    private String jsonUrl;
    @SerializedName("commentcount")
    private int commentCount;
    @SerializedName("topicworkcount")
    private int topicWorkCount;
    @SerializedName("descriptionup")
    private String descriptionUp;
    @SerializedName("descriptiondown")
    private String descriptionDown;
    @SerializedName("text")
    private String text;
    @SerializedName("allowparticipate")
    private int allowParticipate;

    @SerializedName("workid")
    private int workId;

    public TopicInfo() {
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public String getBannerUrl() {
        if (TextUtils.isEmpty(bannerUrl)) {
            return null;
        }
        return ApiPaths.fileHost() + bannerUrl + "@700w_100sh_1wh.jpeg";
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Follows the same rule as getBannerUrl with its own suffix, so an empty pngUrl yields null
     * rather than a bare host.
     */
    public String getPngUrl() {
        if (TextUtils.isEmpty(pngUrl)) {
            return null;
        }
        return ApiPaths.fileHost() + pngUrl + "@100w_1wh.jpeg";
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    /**
     * Unlike the two image getters, this always concatenates, so the result starts with the host
     * even when jsonUrl is empty.
     */
    public String getJsonUrl() {
        return ApiPaths.fileHost() + jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getTopicWorkCount() {
        return topicWorkCount;
    }

    public void setTopicWorkCount(int topicWorkCount) {
        this.topicWorkCount = topicWorkCount;
    }

    public String getDescriptionUp() {
        return descriptionUp;
    }

    public void setDescriptionUp(String descriptionUp) {
        this.descriptionUp = descriptionUp;
    }

    public String getDescriptionDown() {
        return descriptionDown;
    }

    public void setDescriptionDown(String descriptionDown) {
        this.descriptionDown = descriptionDown;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Only the value 1 counts as allowed; 0 or any other number gives false.
     */
    public boolean isAllowParticipate() {
        return allowParticipate == 1;
    }

    public void setAllowParticipate(int allowParticipate) {
        this.allowParticipate = allowParticipate;
    }

    /**
     * Returns the raw number, for callers that need the exact value rather than the yes/no reading
     * above.
     */
    public int getAllowParticipateFlag() {
        return allowParticipate;
    }
    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }
}

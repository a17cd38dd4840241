/*
 * Holds the full detail of one work as mapped from JSON, and turns raw fields into values ready
 * for display. Author data is read through the nested UserModel, 0/1 flags become booleans, and
 * server paths become full URLs under ApiPaths.fileHost(). pngUrl and workJsonUrl have setters but
 * no plain getters, so they are read back only through the URL builders.
 */
package cn.dorbevik.toshow.model.workdetail;

import cn.dorbevik.toshow.config.ApiPaths;

import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.model.topic2.TopicItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkDetail {

    @SerializedName("workid")
    private int workId;

    @SerializedName("user")
    private UserModel user;

    @SerializedName("ispraise")
    private int praised;

    @SerializedName("pngurl")
    private String pngUrl;

    @SerializedName("workjsonurl")
    private String workJsonUrl;

    /**
     * Declared long here, while WorkSummary and WorkBrief read the same "createtime" key into an
     * int.
     */
    @SerializedName("createtime")
    private long createTime;

    @SerializedName("praisenum")
    private int praiseNum;

    @SerializedName("commentnum")
    private int commentNum;

    @SerializedName("workdescription")
    private String description;

    @SerializedName("collections")
    private List<String> collections;

    @SerializedName("topic")
    private TopicItem topic;

    @SerializedName("forwardnum")
    private int forwardNum;

    @SerializedName("istopicbg")
    private int topicBg;

    @SerializedName("hide")
    private int hide;

    @SerializedName("diyurl")
    private String diyUrl;

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    /**
     * This and the next three user accessors read straight through user with no null check, so
     * they throw NullPointerException when the "user" key was absent.
     */
    public int getUserId() {
        return user.getUserId();
    }

    public String getUserName() {
        return user.getNickname();
    }

    public String getUserAvatar() {
        return user.getAvatarUrl();
    }

    /**
     * Returns the UserModel role type under the name level; no conversion is applied.
     */
    public int getUserLevel() {
        return user.getRoleType();
    }

    /**
     * Only exactly 1 counts as praised. Any other number, including the 0 that a missing key
     * leaves, reads as false.
     */
    public boolean isPraised() {
        return praised == 1;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public String getImageUrl() {
        return ApiPaths.fileHost() + pngUrl + "@700w_1wh.jpeg";
    }

    /**
     * getResourceUrl and getCdnUrl build the same string: the host plus workJsonUrl, with no
     * suffix.
     */
    public String getResourceUrl() {
        return ApiPaths.fileHost() + workJsonUrl;
    }

    public String getCdnUrl() {
        return ApiPaths.fileHost() + workJsonUrl;
    }

    public void setWorkJsonUrl(String workJsonUrl) {
        this.workJsonUrl = workJsonUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getCollections() {
        return collections;
    }

    public void setCollections(List<String> collections) {
        this.collections = collections;
    }

    /**
     * True when collections is null or has no elements. && binds tighter than ||, so this reads as
     * (non-null and size 0) or null.
     */
    public boolean isCollectionsEmpty() {
        return collections != null && collections.size() == 0 || collections == null;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getPraised() {
        return praised;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public TopicItem getTopic() {
        return topic;
    }

    public void setTopic(TopicItem topic) {
        this.topic = topic;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public int getTopicBg() {
        return topicBg;
    }

    public void setTopicBg(int topicBg) {
        this.topicBg = topicBg;
    }

    public int getHide() {
        return hide;
    }

    /**
     * Only hide == 1 means hidden; getHide returns the raw value for every other case.
     */
    public boolean isHidden() {
        return hide == 1;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    /**
     * False for null and for the empty string. A string of spaces still counts as present.
     */
    public boolean hasDiyUrl() {
        return (diyUrl != null && !diyUrl.equals(""));
    }

    public String getDiyUrl() {
        return diyUrl;
    }

    public void setDiyUrl(String diyUrl) {
        this.diyUrl = diyUrl;
    }
}

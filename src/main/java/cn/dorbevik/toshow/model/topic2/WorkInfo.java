/*
 * Describes one work in a WorkDetail list, filled by Gson from the keys in its annotations,
 * including the owning user and the TopicItem it belongs to. The image path is stored relative:
 * getImageUrl expands it to a full address, while getPngUrl and getPngPath both return it
 * unchanged. The praise state can be read three ways: as a boolean through isPraised, or as the
 * raw number through either of two getters.
 */
package cn.dorbevik.toshow.model.topic2;

import cn.dorbevik.toshow.config.ApiPaths;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkInfo {

    @SerializedName("workid")
    private int workId;
    @SerializedName("pngurl")
    private String pngUrl;
    @SerializedName("workdescription")
    private String description;
    @SerializedName("praisenum")
    private int praiseNum;
    @SerializedName("workjsonurl")
    private String workJsonUrl;
    @SerializedName("createtime")
    private int createTime;
    @SerializedName("ispraise")
    private int praiseState;
    @SerializedName("commentnum")
    private int commentNum;
    @SerializedName("collections")
    private List<String> collections;
    @SerializedName("topic")
    private TopicItem topic;
    @SerializedName("user")
    private UserModel user;

    public WorkInfo() {
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getImageUrl() {
        return ApiPaths.fileHost() + pngUrl + "@280w_1wh.jpeg";
    }
    public String getPngUrl() {
        return pngUrl;
    }

    public String getPngPath() {
        return pngUrl;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * True only when the stored value is exactly 1; 0 or any other number reads as not praised.
     */
    public boolean isPraised() {
        return praiseState == 1;
    }

    public int getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(int praiseState) {
        this.praiseState = praiseState;
    }

    public String getWorkJsonUrl() {
        return workJsonUrl;
    }

    public void setWorkJsonUrl(String workJsonUrl) {
        this.workJsonUrl = workJsonUrl;
    }

    /**
     * Returns the same value as getPraiseState.
     */
    public int getPraiseFlag() {
        return this.praiseState;
    }

    /**
     * createTime comes from "createtime" as an int and is returned unconverted.
     */
    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<String> getCollections() {
        return collections;
    }

    public void setCollections(List<String> collections) {
        this.collections = collections;
    }

    public TopicItem getTopic() {
        return topic;
    }

    public void setTopic(TopicItem topic) {
        this.topic = topic;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
}

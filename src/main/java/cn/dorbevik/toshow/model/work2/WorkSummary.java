/*
 * Holds one work as it appears in a list, with each field mapped from a JSON key: its id, author,
 * image and JSON paths, praise state and count, comment count, creation time, collections and
 * topic. Several accessors expose the same field in different forms. The image path comes back raw
 * or as a full URL, and the praise flag comes back as an int or as a boolean. There are setters
 * for every field, so callers can update counts or praise state in place after parsing.
 */
package cn.dorbevik.toshow.model.work2;

import cn.dorbevik.toshow.config.ApiPaths;

import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.model.topic2.TopicItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkSummary {

    @SerializedName("workid")
    private int workId;

    @SerializedName("user")
    private UserModel user;

    @SerializedName("pngurl")
    private String pngUrl;

    @SerializedName("workjsonurl")
    private String workJsonUrl;

    /**
     * Raw "ispraise" value. isPraised treats only 1 as praised, so 0, 2 or -1 all read as not
     * praised, while getPraised and getPraisedValue return the int unchanged.
     */
    @SerializedName("ispraise")
    private int praised;

    @SerializedName("createtime")
    private int createTime;

    @SerializedName("workdescription")
    private String description;

    @SerializedName("praisenum")
    private int praiseNum;

    @SerializedName("commentnum")
    private int commentNum;

    @SerializedName("collections")
    private List<String> collections;

    @SerializedName("topic")
    private TopicItem topic;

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

    /**
     * Returns the same stored pngUrl as getPngUrl, with no host or suffix added.
     */
    public String getImagePath() {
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
     * Exactly 1 means praised; a missing key leaves 0, which reads as false.
     */
    public boolean isPraised() {
        return praised == 1;
    }

    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public String getWorkJsonUrl() {
        return workJsonUrl;
    }

    public void setWorkJsonUrl(String workJsonUrl) {
        this.workJsonUrl = workJsonUrl;
    }

    public int getPraisedValue() {
        return praised;
    }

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

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public TopicItem getTopic() {
        return topic;
    }

    public void setTopic(TopicItem topic) {
        this.topic = topic;
    }
}

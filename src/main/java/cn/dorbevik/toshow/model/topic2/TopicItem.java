/*
 * Represents one topic entry in topic lists and groups, and implements Serializable. Gson fills
 * the annotated fields from their server keys, and remark and status, which carry no annotation,
 * from keys of the same name. Besides the full constructor, a second one sets only status and
 * leaves every other field at its default. The works list holds WorkBrief entries, and each of
 * those can in turn point back to a TopicItem.
 */
package cn.dorbevik.toshow.model.topic2;

import cn.dorbevik.toshow.config.ApiPaths;

import android.text.TextUtils;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TopicItem implements Serializable {

    private String remark;
    private int status;

    @SerializedName("workid")
    private int workId;
    @SerializedName("topictitle")
    private String title;
    @SerializedName("pngurl")
    private String pngUrl;
    @SerializedName("topicworkcount")
    private int workCount;
    @SerializedName("topicid")
    private int topicId;
    @SerializedName("timestamp")
    private int timestamp;
    @SerializedName("user")
    private UserModel user;

    public TopicItem(int workId, String title, String pngUrl,
                     int workCount, int topicId, int timestamp, UserModel user) {
        this.workId = workId;
        this.title = title;
        this.pngUrl = pngUrl;
        this.workCount = workCount;
        this.topicId = topicId;
        this.timestamp = timestamp;
        this.user = user;
    }

    /**
     * Creates an item that carries nothing but a status, with workId, topicId and the counts at
     * zero and the references null.
     */
    public TopicItem(int status) {
        this.status = status;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        if (TextUtils.isEmpty(pngUrl)) {
            return null;
        }
        return ApiPaths.fileHost() + pngUrl + "@180w_1wh.jpeg";
    }

    public String getPngUrl() {
        return pngUrl;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Widens the stored int to long, so a timestamp of 1500 comes back as 1500L; values beyond the
     * int range cannot be held.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @SerializedName("works")
    List<WorkBrief> works;

    public List<WorkBrief> getWorks() {
        return works;
    }

    public void setWorks(List<WorkBrief> works) {
        this.works = works;
    }
}

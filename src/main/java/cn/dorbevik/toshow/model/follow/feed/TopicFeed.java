/*
 * Gson-mapped action payload naming a user, a work and a topic, together with the topic's title,
 * work count, image path and a list of WorkBrief entries. getImageUrl and getPngUrl differ: the
 * first prepends ApiPaths.fileHost() and appends a size suffix, while the second returns the
 * stored path unchanged.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.config.ApiPaths;

import cn.dorbevik.toshow.model.work2.WorkBrief;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicFeed {
    @SerializedName("uid")
    int userId;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("workid")
    int workId;
    @SerializedName("topicid")
    int topicId;
    @SerializedName("topictitle")
    String topicTitle;
    /**
     * Stored apart from topicWorks, so it need not equal that list's size.
     */
    @SerializedName("topicworkcount")
    int topicWorkCount;
    @SerializedName("pngurl")
    String pngUrl;
    @SerializedName("topicworks")
    List<WorkBrief> topicWorks;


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

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getTopicWorkCount() {
        return topicWorkCount;
    }

    public void setTopicWorkCount(int topicWorkCount) {
        this.topicWorkCount = topicWorkCount;
    }

    /**
     * With a stored path p, the result is fileHost() followed by p and the fixed suffix; a null
     * path puts the text null in the middle.
     */
    public String getImageUrl() {
        return ApiPaths.fileHost() + pngUrl + "@500w_1wh.jpeg";
    }

    public String getPngUrl() {
        return pngUrl;
    }

    /**
     * The URL is rebuilt on every getImageUrl call, so a new path shows up there at once.
     */
    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public List<WorkBrief> getTopicWorks() {
        return topicWorks;
    }

    public void setTopicWorks(List<WorkBrief> topicWorks) {
        this.topicWorks = topicWorks;
    }

}

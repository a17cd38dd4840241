/*
 * Summarises one work inside a TopicItem's works list: its id, image path, hide flag and the topic
 * it belongs to. getThumbnailUrl joins fileHost(), the stored path and a fixed suffix with no
 * empty check. isHidden returns the raw int from "hide" rather than a boolean.
 */
package cn.dorbevik.toshow.model.topic2;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

public class WorkBrief implements java.io.Serializable {
    @SerializedName("workid")
    int workId;
    @SerializedName("pngurl")
    String pngUrl;
    @SerializedName("hide")
    int hidden;
    @SerializedName("topic")
    TopicItem topic;

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getThumbnailUrl() {
        return ApiPaths.fileHost() + pngUrl + "@180w_1wh.jpeg";
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public int isHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public TopicItem getTopic() {
        return topic;
    }

    public void setTopic(TopicItem topic) {
        this.topic = topic;
    }
}

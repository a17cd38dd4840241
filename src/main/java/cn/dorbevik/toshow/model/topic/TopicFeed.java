/*
 * Gson pair linking a topicid to a feedid. Both stay 0 when their JSON keys are absent, and the
 * setters allow building one by hand.
 */
package cn.dorbevik.toshow.model.topic;

import com.google.gson.annotations.SerializedName;

public class TopicFeed {
    @SerializedName("topicid")
    int topicId;

    @SerializedName("feedid")
    int feedId;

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
}

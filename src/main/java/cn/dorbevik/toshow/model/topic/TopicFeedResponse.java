/*
 * Gson wrapper that reads the JSON "result" object into one TopicFeed, which stays null when the
 * key is missing.
 */
package cn.dorbevik.toshow.model.topic;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class TopicFeedResponse extends BaseResponse2 {
    @SerializedName("result")
    TopicFeed topicFeed;

    public TopicFeed getTopicFeed() {
        return topicFeed;
    }

    public void setTopicFeed(TopicFeed topicFeed) {
        this.topicFeed = topicFeed;
    }
}

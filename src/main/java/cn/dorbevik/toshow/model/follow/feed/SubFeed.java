/*
 * Gson-mapped nested feed holding its own id, author, text and TopicFeed action, read and set
 * through plain accessors; FeedItem embeds one under the subfeed key.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

public class SubFeed {
    @SerializedName("feedid")
    int feedId;
    @SerializedName("user")
    UserModel user;
    @SerializedName("text")
    String text;
    @SerializedName("action")
    TopicFeed action;

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TopicFeed getAction() {
        return action;
    }

    public void setAction(TopicFeed action) {
        this.action = action;
    }
}

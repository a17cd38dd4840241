/*
 * Gson-mapped feed entry holding counts, text, an author, a few inline comments, an optional
 * nested SubFeed and a TopicFeed action. The praised and hidden ints are exposed as booleans that
 * are true only for the value 1, while getPraised keeps the raw int. The fields are
 * package-visible, so classes in this package can set them directly.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedItem {
    @SerializedName("type")
    int type;
    @SerializedName("feedid")
    int feedId;
    @SerializedName("feedid_from")
    int feedIdFrom;
    @SerializedName("user")
    UserModel user;
    @SerializedName("praisecount")
    int praiseCount;
    @SerializedName("ispraise")
    int praised; // 是否赞过
    @SerializedName("commentcount")
    int commentCount;
    /**
     * Separate from commentCount; nothing here keeps the list size and the count in step.
     */
    @SerializedName("comments")
    List<FeedComment> comments;
    @SerializedName("forwardcount")
    int forwardCount;
    @SerializedName("text")
    String text;
    @SerializedName("timestamp")
    int timestamp;
    @SerializedName("subfeed")
    SubFeed subFeed;
    @SerializedName("action")
    TopicFeed action;
    /**
     * Has no setter and is read only through isHidden.
     */
    @SerializedName("hide")
    int hidden;

    public List<FeedComment> getComments() {
        return comments;
    }

    public void setComments(List<FeedComment> comments) {
        this.comments = comments;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getFeedIdFrom() {
        return feedIdFrom;
    }

    public void setFeedIdFrom(int feedIdFrom) {
        this.feedIdFrom = feedIdFrom;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * Independent of the praised flag; a caller changing one must update the other itself.
     */
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public SubFeed getSubFeed() {
        return subFeed;
    }

    public void setSubFeed(SubFeed subFeed) {
        this.subFeed = subFeed;
    }

    public TopicFeed getAction() {
        return action;
    }

    public void setAction(TopicFeed action) {
        this.action = action;
    }

    /**
     * Only 1 counts as praised; 0, 2 or any other value gives false.
     */
    public boolean isPraised() {
        return praised == 1;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public int getPraised() {
        return praised;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    /**
     * Same rule as isPraised: only 1 means hidden, and any other value shows the item.
     */
    public boolean isHidden() {
        return hidden == 1;
    }
}

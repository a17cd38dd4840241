/*
 * Gson fills the six counts from the unread count answer, and there are no setters, so the counts
 * change only when a new answer is fetched. A key missing from the JSON leaves its count at 0, the
 * int default, which reads the same as nothing unread.
 */
package cn.dorbevik.toshow.model.message;

import com.google.gson.annotations.SerializedName;

/**
 * Unread notifications of each kind the message screen lists (likes, comments, reposts, topics,
 * system notices) and unread chat messages.
 */
public class UnreadCounts {

    @SerializedName("praisecount")
    private int praiseCount;

    @SerializedName("commentcount")
    private int commentCount;

    @SerializedName("forwardcount")
    private int forwardCount;

    @SerializedName("topiccount")
    private int topicCount;

    @SerializedName("noticecount")
    private int noticeCount;

    @SerializedName("chatcount")
    private int chatCount;

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public int getChatCount() {
        return chatCount;
    }
}

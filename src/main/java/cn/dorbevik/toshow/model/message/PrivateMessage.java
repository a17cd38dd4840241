package cn.dorbevik.toshow.model.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One chat message. "type" is the app's message type (0 text, 1 emoji, 2 work, 3 topic, 4 user
 * card, 5 image); work, topic and user cards carry JSON in "content". The time is in seconds.
 */
public class PrivateMessage implements Serializable {

    @SerializedName("fromuid")
    private int senderId;

    @SerializedName("touid")
    private int receiverId;

    @SerializedName("content")
    private String content;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("type")
    private int type;

    public PrivateMessage(int senderId, int receiverId, String content, long timestamp, int type) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.content = content;
        this.timestamp = timestamp;
        this.type = type;
    }

    public int getSenderId() {
        return senderId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

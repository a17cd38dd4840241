// Stand-in for RongCloud IMLib 2.x Message (io.rong.imlib.model): a received IM message.
package io.rong.imlib.model;

public class Message {
    private String senderUserId;
    private MessageContent content;
    private long sentTime;

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    /** Milliseconds since the epoch. */
    public long getSentTime() {
        return sentTime;
    }
}

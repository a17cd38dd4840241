package cn.dorbevik.toshow.model.message;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

/**
 * A conversation with one user: the other user, the unread count, the last message and when it
 * came (seconds).
 */
public class ChatSession {

    @SerializedName("chatuser")
    private UserModel chatUser;

    @SerializedName("unreadchatcnt")
    private int unreadChatCnt;

    @SerializedName("lastmsg")
    private String lastMsg;

    @SerializedName("updatetime")
    private long updateTime;

    public UserModel getChatUser() {
        return chatUser;
    }

    public int getUnreadChatCnt() {
        return unreadChatCnt;
    }

    public void setUnreadChatCnt(int unreadChatCnt) {
        this.unreadChatCnt = unreadChatCnt;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}

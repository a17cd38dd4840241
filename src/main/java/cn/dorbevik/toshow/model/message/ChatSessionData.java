/*
 * Holds the chat session answer's sessions and user, and lets more sessions be appended to the
 * same list.
 */
package cn.dorbevik.toshow.model.message;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat sessions of the logged-in user ("user"). The session list is never null.
 */
public class ChatSessionData {

    @SerializedName("chatsessionlist")
    private List<ChatSession> chatSessionList = new ArrayList<>();

    @SerializedName("user")
    private UserModel user;

    public List<ChatSession> getChatSessionList() {
        return chatSessionList;
    }

    /**
     * Appends after the current sessions in the given order, without checking for duplicates; a
     * null list changes nothing.
     */
    public void addChatSessions(List<ChatSession> sessions) {
        if (sessions != null) {
            chatSessionList.addAll(sessions);
        }
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
}

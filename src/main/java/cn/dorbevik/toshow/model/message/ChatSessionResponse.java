package cn.dorbevik.toshow.model.message;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the chat session list: the "result" object holds the sessions.
 */
public class ChatSessionResponse extends BaseResponse2 {

    @SerializedName("result")
    private ChatSessionData result;

    public ChatSessionData getResult() {
        return result;
    }
}

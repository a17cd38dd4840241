package cn.dorbevik.toshow.model.message;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of chat history, as the "result" array.
 */
public class PrivateMessageListResponse extends BaseResponse2 {

    @SerializedName("result")
    private List<PrivateMessage> result;

    public List<PrivateMessage> getResult() {
        return result;
    }
}

package cn.dorbevik.toshow.model.message;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

/**
 * A single string under "result", such as the chat token.
 */
public class StringResult extends BaseResponse2 {

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}

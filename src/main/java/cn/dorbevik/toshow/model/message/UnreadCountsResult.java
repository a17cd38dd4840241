package cn.dorbevik.toshow.model.message;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the unread count call: the counts are the "result" object.
 */
public class UnreadCountsResult extends BaseResponse2 {

    @SerializedName("result")
    private UnreadCounts result;

    public UnreadCounts getResult() {
        return result;
    }
}

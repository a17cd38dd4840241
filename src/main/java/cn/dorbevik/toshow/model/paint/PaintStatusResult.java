package cn.dorbevik.toshow.model.paint;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the drawing parameters call: the "result" object is the account's PaintStatus.
 */
public class PaintStatusResult extends BaseResponse2 {

    @SerializedName("result")
    private PaintStatus paintStatus;

    public PaintStatus getPaintStatus() {
        return paintStatus;
    }
}

/*
 * Reads the integer under "result" and reports success only when it equals 1. A missing key leaves
 * 0, and any other value such as 2 also reads as failure.
 */
package cn.dorbevik.toshow.model.workdetail;

import cn.dorbevik.toshow.model.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse extends BaseResponse2 {

    @SerializedName("result")
    private int result;

    public boolean isSuccess() {
        return result == 1;
    }
}

/*
 * BaseResponse2 subtype mapping the JSON result object to a PayInfo, or null when result is
 * absent.
 */
package cn.dorbevik.toshow.model.pay;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class PayResponse extends BaseResponse2 {
    @SerializedName("result")
    private PayInfo result;

    public PayInfo getResult() {
        return result;
    }
}

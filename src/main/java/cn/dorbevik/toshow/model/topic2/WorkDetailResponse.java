/*
 * Adds to BaseResponse2 a single WorkDetail read from the JSON key "result", which stays null if
 * that key is absent.
 */
package cn.dorbevik.toshow.model.topic2;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class WorkDetailResponse extends BaseResponse2 {

    @SerializedName("result")
    WorkDetail result;

    public WorkDetailResponse() {
    }

    public WorkDetail getResult() {
        return result;
    }

    public void setResult(WorkDetail result) {
        this.result = result;
    }
}

/*
 * Gson model whose result object becomes the single Work returned by getWork.
 */
package cn.dorbevik.toshow.model.work3;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class WorkResponse extends BaseResponse2 {

    @SerializedName("result")
    Work work;

    public Work getWork() {
        return work;
    }

}

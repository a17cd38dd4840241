/*
 * Wraps the WorkDetail under the JSON "result" key; getWork returns null when that key is missing.
 */
package cn.dorbevik.toshow.model.workdetail;

import cn.dorbevik.toshow.model.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class WorkResponse extends BaseResponse2 {

    @SerializedName("result")
    private WorkDetail work;

    public WorkDetail getWork() {
        return work;
    }

    public void setWork(WorkDetail work) {
        this.work = work;
    }
}

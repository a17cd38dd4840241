/*
 * Wraps the list of WorkSummary items under the JSON "result" key; the list is null, not empty,
 * when the key is absent.
 */
package cn.dorbevik.toshow.model.work2;

import cn.dorbevik.toshow.model.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<WorkSummary> works;

    public List<WorkSummary> getWorks() {
        return works;
    }

    public void setWorks(List<WorkSummary> works) {
        this.works = works;
    }
}

/*
 * Holds a Gson-parsed response extending BaseResponse2. Its "result" array becomes the list of
 * WorkModel entries.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkListResponse extends BaseResponse2 {
    @SerializedName("result")
    List<WorkModel> works;

    public List<WorkModel> getWorks() {
        return works;
    }

    public void setWorks(List<WorkModel> works) {
        this.works = works;
    }
}

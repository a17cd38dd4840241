/*
 * Gson wrapper that reads the JSON "result" array into a list of Work objects; it has no setter.
 */
package cn.dorbevik.toshow.model.work;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkListResponse extends BaseResponse2 {
    @SerializedName("result")
    List<Work> works;

    public List<Work> getWorks() {
        return works;
    }
}

/*
 * Gson wrapper that reads the JSON "result" array as a list of Integer ids; the list stays null
 * when the key is absent.
 */
package cn.dorbevik.toshow.model.banner;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IdListResponse extends BaseResponse2 {
    @SerializedName("result")
    List<Integer> ids;

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}

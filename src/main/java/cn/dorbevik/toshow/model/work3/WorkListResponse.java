/*
 * Gson model whose result array is held in a raw List and returned typed as a list of strings.
 */
package cn.dorbevik.toshow.model.work3;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkListResponse extends BaseResponse2 {

    @SerializedName("result")
    List items;

    public List<String> getItems() {
        return items;
    }

}

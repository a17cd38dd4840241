/*
 * Carries the TopicItem list found under the JSON key "result", with the shared reply fields in
 * BaseResponse2; the list is null if the key is absent.
 */
package cn.dorbevik.toshow.model.topic2;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<TopicItem> result;

    public TopicListResponse() {
    }

    public List<TopicItem> getResult() {
        return result;
    }

    public void setResult(List<TopicItem> result) {
        this.result = result;
    }
}

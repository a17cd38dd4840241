/*
 * Wraps the TopicGroup list found under the JSON key "result" on top of BaseResponse2, and the
 * constructor also lets a response be built directly from a list.
 */
package cn.dorbevik.toshow.model.collection;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<TopicGroup> result;

    public GroupListResponse(List<TopicGroup> result) {
        this.result = result;
    }

    public List<TopicGroup> getResult() {
        return result;
    }

    public void setResult(List<TopicGroup> result) {
        this.result = result;
    }

}

/*
 * Wraps the list of Draft objects under the JSON "result" key, next to whatever BaseResponse2
 * declares; the list is null, not empty, when the key is absent.
 */
package cn.dorbevik.toshow.model.draft2;

import cn.dorbevik.toshow.model.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DraftListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<Draft> drafts;

    public List<Draft> getDrafts() {
        return drafts;
    }

    public void setDrafts(List<Draft> drafts) {
        this.drafts = drafts;
    }
}

/*
 * Wraps a single Draft read from the JSON "result" key, next to whatever BaseResponse2 declares.
 */
package cn.dorbevik.toshow.model.draft2;

import cn.dorbevik.toshow.model.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class DraftResponse extends BaseResponse2 {

    @SerializedName("result")
    Draft draft;

    public Draft getDraft() {
        return draft;
    }

    public void setDraft(Draft draft) {
        this.draft = draft;
    }
}

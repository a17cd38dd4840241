/*
 * Wraps a list of BannerItem under the JSON key "result", with the rest of the reply handled by
 * BaseResponse2; the list stays null when the key is absent.
 */
package cn.dorbevik.toshow.model.collection;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<BannerItem> result;

    public BannerListResponse() {
    }

    public List<BannerItem> getResult() {
        return result;
    }

    public void setResult(List<BannerItem> result) {
        this.result = result;
    }
}

/*
 * Gson wrapper extending BaseResponse2 that reads a single BannerInfo object from the JSON
 * "result" key.
 */
package cn.dorbevik.toshow.model.banner;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class BannerResponse extends BaseResponse2 {
    @SerializedName("result")
    BannerInfo banner;

    public BannerInfo getBanner() {
        return banner;
    }

    public void setBanner(BannerInfo banner) {
        this.banner = banner;
    }
}

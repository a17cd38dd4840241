/*
 * Gson model for a banner record: each field is filled from the JSON key named in its
 * @SerializedName, and the nested "extra" object is parsed into a FromMessage. The picture getters
 * do not return the stored paths; they prefix ApiPaths.fileHost() to them, so the JSON carries
 * paths relative to that host.
 */
package cn.dorbevik.toshow.model.banner;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

public class BannerInfo {
    @SerializedName("headpic")
    String headPic;

    @SerializedName("role_type")
    int roleType;

    @SerializedName("descriptionup")
    String descriptionUp;

    @SerializedName("descriptiondown")
    String descriptionDown;

    /**
     * Parsed from the nested "extra" JSON object; it stays null when that key is absent, and the
     * getter returns it without a check.
     */
    @SerializedName("extra")
    FromMessage extra;

    @SerializedName("text")
    String text;

    @SerializedName("banner_url")
    String bannerUrl;

    @SerializedName("url")
    String url;

    public String getDescriptionUp() {
        return descriptionUp;
    }

    public void setDescriptionUp(String descriptionUp) {
        this.descriptionUp = descriptionUp;
    }

    public String getDescriptionDown() {
        return descriptionDown;
    }

    public void setDescriptionDown(String descriptionDown) {
        this.descriptionDown = descriptionDown;
    }

    public String getHeadPicUrl() {
        return ApiPaths.fileHost() + headPic + "@180w_1wh.jpeg";
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public FromMessage getExtra() {
        return extra;
    }

    public void setExtra(FromMessage extra) {
        this.extra = extra;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * Host-prefixed like getHeadPicUrl but with no suffix appended; there is no getter for the raw
     * bannerUrl.
     */
    public String getBannerUrl() {
        return ApiPaths.fileHost()+ bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returned exactly as stored, with no host prefix, unlike bannerUrl.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Gson model nested in BannerInfo.extra, naming a source user and work plus two file paths. Its
 * URL getters build absolute addresses by prefixing ApiPaths.fileHost(), so the stored relative
 * paths cannot be read back through this class.
 */
package cn.dorbevik.toshow.model.banner;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

public class FromMessage {
    @SerializedName("fromuid")
    int fromUid;

    @SerializedName("fromnickname")
    String fromNickname;

    @SerializedName("fromworkid")
    int fromWorkId;

    /**
     * Has a getter but no setter, so it can be filled only by deserialization.
     */
    @SerializedName("rework")
    int rework;

    @SerializedName("jsonurl")
    String jsonUrl;

    @SerializedName("pngurl")
    String pngUrl;

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public int getFromUid() {
        return fromUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public int getFromWorkId() {
        return fromWorkId;
    }

    public void setFromWorkId(int fromWorkId) {
        this.fromWorkId = fromWorkId;
    }

    public String getJsonUrl() {
        return ApiPaths.fileHost()+ jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public int getRework() {
        return rework;
    }

    public String getPngUrl() {
        return ApiPaths.fileHost() + pngUrl + "@180w_1wh.jpeg";
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }
}

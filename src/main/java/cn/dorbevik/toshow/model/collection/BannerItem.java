/*
 * Holds one banner entry read from JSON through Gson, each field bound to a server key by its
 * SerializedName annotation. The stored banner path is relative, and the class exposes it only
 * through getBannerFullUrl, which joins it to ApiPaths.fileHost(). The other fields pass through
 * plain getters and setters.
 */
package cn.dorbevik.toshow.model.collection;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

public class BannerItem {
    @SerializedName("bannerid")
    int bannerId;

    @SerializedName("banner_url")
    String bannerUrl;

    @SerializedName("collection_name")
    String collectionName;

    @SerializedName("uid")
    int uid;

    @SerializedName("work_id")
    int workId;

    @SerializedName("topicid")
    int topicId;

    @SerializedName("weburl")
    String webUrl;

    @SerializedName("type")
    int type;



    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    /**
     * Joins the file host and the stored path with no check, so a path "b/1.png" becomes
     * fileHost() followed by "b/1.png"; the raw path has no getter of its own.
     */
    public String getBannerFullUrl() {
        return ApiPaths.fileHost() + bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

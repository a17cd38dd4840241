/*
 * Holds only a work's id and image path from the workid and pngurl keys. It builds the image URL
 * the same way WorkModel.getImageUrl does.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

public class WorkThumbnail {
    @SerializedName("workid")
    private int workId;
    @SerializedName("pngurl")
    private String pngUrl;

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getImageUrl() {
        return ApiPaths.fileHost() + pngUrl + "@280w_1wh.jpeg";
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }
}

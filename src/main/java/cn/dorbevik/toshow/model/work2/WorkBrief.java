/*
 * Holds a short work entry mapped from JSON, as listed inside UserProfile: its id, image path,
 * praise flag and count, creation time and description. It implements Serializable. Every field is
 * a primitive or a String, so an instance can be written whole with Java serialization.
 */
package cn.dorbevik.toshow.model.work2;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkBrief implements Serializable {

    @SerializedName("workid")
    int workId;

    @SerializedName("pngurl")
    String pngUrl;

    /**
     * Kept as the raw int from "ispraise". Unlike WorkSummary, this class has no boolean helper
     * for it.
     */
    @SerializedName("ispraise")
    int praised;

    @SerializedName("createtime")
    int createTime;

    @SerializedName("workdescription")
    String description;

    @SerializedName("praisenum")
    int praiseNum;

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getPngUrl() {
        return pngUrl;
    }

    public String getImageUrl() {
        return ApiPaths.fileHost() + pngUrl + "@280w_1wh.jpeg";
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }
}

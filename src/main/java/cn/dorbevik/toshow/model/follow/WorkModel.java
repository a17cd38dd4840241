/*
 * Gson-mapped work record with owner, image path, description, praise state and upload time.
 * getImageUrl builds a sized image URL from the stored path. The praised flag stays an int that
 * isPraised reads as true only when it equals 1.
 */
package cn.dorbevik.toshow.model.follow;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

/**
 * 画作model
 */
public class WorkModel {
    @SerializedName("workid")
    private int workId;
    @SerializedName("uid")
    private int userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("pngurl")
    private String pngUrl;
    @SerializedName("descriptions")
    private String description;
    @SerializedName("ispraise")
    private int praised;
    @SerializedName("praisenum")
    private int praiseNum;
    /**
     * Kept as the int received; no unit conversion is done here.
     */
    @SerializedName("uploadtime")
    private int uploadTime;

    /**
     * Fills every field except userId and nickname, which stay 0 and null until their setters run.
     */
    public WorkModel(int workId, String pngUrl, String description, int praised, int praiseNum, int uploadTime) {
        this.workId = workId;
        this.pngUrl = pngUrl;
        this.description = description;
        this.praised = praised;
        this.praiseNum = praiseNum;
        this.uploadTime = uploadTime;
    }

    public int getWorkId() {
        return workId;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Same host-plus-path form as the other models, but with its own size suffix.
     */
    public String getImageUrl() {
        return ApiPaths.fileHost() + pngUrl + "@220w_1wh.jpeg";
    }

    public String getDescription() {
        return description;
    }

    /**
     * Any value other than 1, such as 0 or 2, reads as not praised; getPraised returns the raw
     * int.
     */
    public boolean isPraised() {
        return praised == 1;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getUploadTime() {
        return uploadTime;
    }

    /**
     * setPraised and setPraiseNum are independent, so a caller toggling praise must adjust the
     * count separately.
     */
    public void setPraised(int praised) {
        this.praised = praised;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPraised() {
        return praised;
    }

    public void setUploadTime(int uploadTime) {
        this.uploadTime = uploadTime;
    }
}

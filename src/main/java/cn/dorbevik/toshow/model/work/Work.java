/*
 * Gson model of a work with its image path, description, praise count and creator UserModel.
 * getPngUrl returns the raw pngUrl unchanged, while getImageUrl builds a full address from it. The
 * praise flag is stored as an int and exposed as a boolean. The two constructors build either a
 * full work or just an id and a path.
 */
package cn.dorbevik.toshow.model.work;

import cn.dorbevik.toshow.config.ApiPaths;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

public class Work {
    @SerializedName("workid")
    private int workId;
    @SerializedName("pngurl")
    private String pngUrl;
    @SerializedName("workdescription")
    private String description;
    @SerializedName("praisenum")
    private int praiseNum;
    @SerializedName("createby")
    private UserModel creator;
    /**
     * Kept as an int to match the JSON. isPraised treats only 1 as praised, and setPraised takes
     * the raw int, so passing 2 reads back as false.
     */
    @SerializedName("ispraise")
    private int isPraise;
    @SerializedName("lastpraise")
    private int lastPraise;

    /**
     * lastPraise is not a parameter here and stays 0 until it is set or parsed.
     */
    public Work(int workId, String pngUrl, String description, int praiseNum, UserModel creator, int isPraise) {
        this.workId = workId;
        this.pngUrl = pngUrl;
        this.description = description;
        this.praiseNum = praiseNum;
        this.creator = creator;
        this.isPraise = isPraise;
    }

    /**
     * Leaves description and creator null and the counters at 0, so getCreator returns null for a
     * work built this way.
     */
    public Work(int workId, String pngUrl) {
        this.workId = workId;
        this.pngUrl = pngUrl;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getImageUrl() {
        return ApiPaths.fileHost() + pngUrl + "@280w_1wh.jpeg";
    }

    public String getPngUrl() {
        return pngUrl;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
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

    public UserModel getCreator() {
        return creator;
    }

    public void setCreator(UserModel creator) {
        this.creator = creator;
    }

    public boolean isPraised() {
        return isPraise == 1;
    }

    public void setPraised(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getLastPraise() {
        return lastPraise;
    }

    public void setLastPraise(int lastPraise) {
        this.lastPraise = lastPraise;
    }
}

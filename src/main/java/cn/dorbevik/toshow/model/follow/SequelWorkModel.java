/*
 * Gson-mapped record holding a work id, a nickname and an image path; getImageUrl turns the stored
 * path into a full URL on the file host.
 */
package cn.dorbevik.toshow.model.follow;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

/**
 * 续集画作model
 */
public class SequelWorkModel {
    @SerializedName("workid")
    private int workId;
    @SerializedName("sequelnickname")
    private String sequelNickname;
    @SerializedName("pngurl")
    private String pngUrl;

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getSequelNickname() {
        return sequelNickname;
    }

    public void setSequelNickname(String sequelNickname) {
        this.sequelNickname = sequelNickname;
    }

    /**
     * Prepends ApiPaths.fileHost() to the raw path and appends a fixed suffix; with a null path
     * the result contains the text null in the middle.
     */
    public String getImageUrl() {
        return ApiPaths.fileHost() + pngUrl + "@180w_1wh.jpeg";
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    /**
     * Prints the stored path, not the URL that getImageUrl builds.
     */
    @Override
    public String toString() {
        return "SequelWorkModel{" +
                "workId=" + workId +
                ", sequelNickname='" + sequelNickname + '\'' +
                ", pngUrl='" + pngUrl + '\'' +
                '}';
    }
}

/*
 * Serializable Gson model of one work: its id, a flag that reads 1 as true, and two relative paths
 * that the getters join to ApiPaths.fileHost() to form full URLs.
 */
package cn.dorbevik.toshow.model.work3;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Work implements Serializable {

    @SerializedName("work_id")
    int workId;

    @SerializedName("diy")
    int diy;

    @SerializedName("pngurl")
    String pngUrl;

    @SerializedName("workjsonurl")
    String workJsonUrl;

    /**
     * diy stays 0 here, so isDiy is false until setDiy(1) is called.
     */
    public Work(int workId, String pngUrl, String workJsonUrl) {
        this.workId = workId;
        this.pngUrl = pngUrl;
        this.workJsonUrl = workJsonUrl;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    /**
     * The stored path is joined to the file host and a fixed suffix is appended; setPngUrl takes
     * the relative path, not this full URL.
     */
    public String getImageUrl() {
        return ApiPaths.fileHost() + pngUrl + "@500w_1wh.jpeg";
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public String getWorkJsonUrl() {
        return ApiPaths.fileHost() + workJsonUrl;
    }

    public void setWorkJsonUrl(String workJsonUrl) {
        this.workJsonUrl = workJsonUrl;
    }

    /**
     * Only 1 counts as true; 0 or any other value reads false.
     */
    public boolean isDiy() {
        return diy == 1;
    }

    public void setDiy(int diy) {
        this.diy = diy;
    }

}

/*
 * Holds a Gson-parsed response in a class extending BaseResponse2. Its "result" array is mapped to
 * the list of WorkThumbnail entries.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkThumbnailListResponse extends BaseResponse2 {
    @SerializedName("result")
    List<WorkThumbnail> thumbnails;

    public List<WorkThumbnail> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<WorkThumbnail> thumbnails) {
        this.thumbnails = thumbnails;
    }
}

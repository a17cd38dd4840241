/*
 * Gson wrapper for a single VideoInfo under "result"; the video address inside it is used as
 * stored, without a host prefix.
 */
package cn.dorbevik.toshow.model.video;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class VideoResponse extends BaseResponse2 {
    @SerializedName("result")
    private VideoInfo video;

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }
}

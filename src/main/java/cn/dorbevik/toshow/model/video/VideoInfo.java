package cn.dorbevik.toshow.model.video;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a video address and its md5 string. Both stay null until set, and getUrl adds no host
 * prefix.
 */
public class VideoInfo {
    @SerializedName("vediourl")
    private String videoUrl;
    @SerializedName("md5")
    private String md5;

    public String getUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}

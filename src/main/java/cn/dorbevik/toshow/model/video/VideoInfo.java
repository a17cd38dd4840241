package cn.dorbevik.toshow.model.video;

import com.google.a.a.c;

/**
 * Holds a video address and its md5 string. Both stay null until set, and getVideoUrl adds no host
 * prefix.
 */
public class VideoInfo {
    @c(a = "vediourl")
    private String videoUrl;
    @c(a = "md5")
    private String md5;

    public String getVideoUrl() {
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

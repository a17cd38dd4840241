package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.video.VideoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享页面
 * 
 */
public class ShareApi extends BaseApi {

    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_DISABLED = 0;

    /**
     * 请求作品的video变量
     * 
     * @param workId
     * @param handler
     */
    public void getShareVideo(int workId, ResultHandler<VideoResponse> handler) {
        String url = "api/share/getvideo?workid=" + workId;
        // Unlike the other readers in this package, this one goes through the long-timeout
        // http.getLarge, not http.get, as WorkApi2.getShareVideo does for the same path.
        http.getLarge(url, VideoResponse.class, handler);
    }

    public void cancelShareVideo() {
        http.cancel("api/share/getvideo");
    }

    public void forwardFeed(int feedId, int workId, String text,
            boolean alsoComment, ResultHandler<BaseResponse2> handler) {
        String url = "api/feed/forward";
        Map<String, Object> params = new HashMap<>();
        params.put("feedid", feedId);
        params.put("workid", workId);
        params.put("text", text);
        // alsoComment goes into the map as a Boolean object, not as the int used by FLAG_ENABLED
        // and FLAG_DISABLED.
        params.put("alsocomment", alsoComment);
        http.post(url, BaseResponse2.class, params, handler);
    }

    public void cancelForwardFeed() {
        http.cancel("api/feed/forward");
    }

}

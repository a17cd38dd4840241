/*
 * Sends favorite, report, share-info, video and delete requests for one work, feed or topic whose
 * ids are fixed when the instance is built. The static factories set one or two of workId, feedId
 * and topicId and leave the rest at 0. Instance methods read those fields rather than taking ids,
 * so a method called on an instance built for another id sends 0; for example, reportFeed on
 * forWorkId(7) posts feedid 0. Share requests instead take every id as an argument. The six
 * shareToTarget methods all funnel into requestShareInfo and differ only in the SHARE_TARGET code
 * sent as wheretoshare.
 */
package cn.dorbevik.toshow.api;

import android.text.TextUtils;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.share.ShareResponse;
import cn.dorbevik.toshow.model.workdetail.SuccessResponse;
import cn.dorbevik.toshow.model.video.VideoResponse;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WorkApi2 extends BaseApi {

    /**
     * These are assigned only by the private constructor, so after construction they never change.
     */
    private int workId;
    private int feedId;
    private int topicId;

    /**
     * Holds 1, the same value as SHARE_TARGET_1.
     */
    public final static int SHARE_TARGET_1B = 1;

    public static WorkApi2 forTopicId(int topicId) {
        return new WorkApi2(0, 0, topicId);
    }

    /**
     * Produces the same state as forWorkId: workId is set, and feedId and topicId are 0.
     */
    public static WorkApi2 forWorkIdAlt(int workId) {
        return new WorkApi2(workId, 0, 0);
    }

    public static WorkApi2 forWorkId(int workId) {
        return new WorkApi2(workId, 0, 0);
    }

    public static WorkApi2 forWorkAndFeed(int workId, int feedId) {
        return new WorkApi2(workId, feedId, 0);
    }

    public static WorkApi2 empty() {
        return new WorkApi2(0, 0, 0);
    }

    /**
     * Leaves workId, feedId and topicId at 0, the same state empty() builds.
     */
    public WorkApi2() {}

    private WorkApi2(int workId, int feedId, int topicId) {
        this.workId = workId;
        this.feedId = feedId;
        this.topicId = topicId;
    }

    /**
     * favorite passes type 1 and unfavorite passes type 0. workid comes from the instance field,
     * so the instance must carry a work id or 0 is sent.
     */
    private void sendFavorite(int type, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("workid", this.workId);
        data.put("type", type);
        http.post("api/work/favoriteworks", BaseResponse2.class, data, callback);
    }

    /**
     * 收藏
     * @param callback
     */
    public void favorite(ResultHandler<BaseResponse2> callback) {
        sendFavorite(1, callback);
    }

    /**
     * 取消收藏
     * @param callback
     */
    public void unfavorite(ResultHandler<BaseResponse2> callback) {
        sendFavorite(0, callback);
    }


    /**
     * 举报作品
     * @param type
     * @param callback
     */
    public void reportWork(String type, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("workid", this.workId);
        // type is posted as the content text. reportWork, reportFeed and reportTopic all post to
        // explore/report and differ only in which id key they fill: workid, feedid or topicid.
        data.put("content", type);
        http.post("api/explore/report", BaseResponse2.class, data, callback);
    }

    /**
     * 举报实况
     * @param type
     * @param callback
     */
    public void reportFeed(String type, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("feedid", this.feedId);
        data.put("content", type);
        http.post("api/explore/report", BaseResponse2.class, data, callback);
    }

    /**
     * 举报话题
     * @param type
     * @param callback
     */
    public void reportTopic(String type, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        // topicId is nonzero only for instances built with forTopicId.
        data.put("topicid", this.topicId);
        data.put("content", type);
        http.post("api/explore/report", BaseResponse2.class, data, callback);
    }

    /**
     * 举报合集
     * @param collectionName
     * @param report
     * @param ofUid
     * @param callback
     */
    public void reportCollection(String collectionName, String report, int ofUid, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("collectionname", collectionName);
        data.put("content", report);
        // ofUid is turned into a string, so 42 is posted as "42". No instance field is read, so
        // any instance works here.
        data.put("ofuid", ofUid + "");

        http.post("api/collection/reportcollection", BaseResponse2.class, data, callback);
    }


    /**
     * 检测收藏
     * @param callback
     */
    public void checkFavorite(ResultHandler<SuccessResponse> callback) {
        // Uses the instance workId, so forWorkId(7) requests checkfavorite?workid=7.
        http.get("api/work/checkfavorite?workid=" + this.workId, SuccessResponse.class, callback);
    }

    /**
     * These codes are sent as wheretoshare by requestShareInfo. Each shareToTargetN uses
     * SHARE_TARGET_N, and SHARE_TARGET_0 has no wrapper in this class.
     */
    public final static int SHARE_TARGET_0 = 0;

    public final static int SHARE_TARGET_1 = 1;
    public final static int SHARE_TARGET_2 = 2;
    public final static int SHARE_TARGET_3 = 3;
    public final static int SHARE_TARGET_4 = 4;
    public final static int SHARE_TARGET_5 = 5;
    public final static int SHARE_TARGET_6 = 6;

    /**
     * where is one of the SHARE_TARGET codes. Collection and url are URL-encoded, each only when
     * non-empty; if encoding throws, the raw value is sent. A null collection or url is
     * concatenated as the text "null".
     */
    private void requestShareInfo(int where, int feedId, int workId, int topicId, String collection, int offerUid, String url, int diyWorkId, ResultHandler<ShareResponse> callback) {
        if (!TextUtils.isEmpty(collection)) {
            try {
                collection = URLEncoder.encode(collection, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (!TextUtils.isEmpty(url)) {
            try {
                url = URLEncoder.encode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For example, where 2, workId 7, collection "My set", offerUid 3, an empty url and all
        // other ids 0 give
        // wheretoshare=2&feedid=0&workid=7&topicid=0&collectionname=My+set&uid=3&url=&diyworkid=0.
        // The empty url is skipped by the encoder and stays empty.
        String httpRequest = "api/share/getshareinfo1?wheretoshare=" + where + "&feedid=" + feedId + "&workid=" + workId + "&topicid=" + topicId +
                "&collectionname=" + collection + "&uid=" + offerUid + "&url=" + url + "&diyworkid=" + diyWorkId;
        http.get(httpRequest, ShareResponse.class, callback);
    }

    /**
     * The last argument is named diyUid here but is forwarded as diyWorkId and sent as diyworkid.
     * The same holds for every shareToTarget method.
     */
    public void shareToTarget1(int feedId, int workId, int topicId, String collection, int offerUid, String url, int diyUid, ResultHandler<ShareResponse> callback) {
        requestShareInfo(SHARE_TARGET_1, feedId, workId, topicId, collection, offerUid, url, diyUid, callback);
    }


    public void shareToTarget2(int feedId, int workId, int topicId, String collection, int offerUid, String url, int diyUid, ResultHandler<ShareResponse> callback) {
        requestShareInfo(SHARE_TARGET_2, feedId, workId, topicId, collection, offerUid, url, diyUid, callback);
    }

    public void shareToTarget3(int feedId, int workId, int topicId, String collection, int offerUid, String url, int diyUid, ResultHandler<ShareResponse> callback) {
        requestShareInfo(SHARE_TARGET_3, feedId, workId, topicId, collection, offerUid, url, diyUid, callback);
    }

    public void shareToTarget4(int feedId, int workId, int topicId, String collection, int offerUid, String url, int diyUid, ResultHandler<ShareResponse> callback) {
        requestShareInfo(SHARE_TARGET_4, feedId, workId, topicId, collection, offerUid, url, diyUid, callback);
    }

    public void shareToTarget5(int feedId, int workId, int topicId, String collection, int offerUid, String url, int diyUid, ResultHandler<ShareResponse> callback) {
        requestShareInfo(SHARE_TARGET_5, feedId, workId, topicId, collection, offerUid, url, diyUid, callback);
    }

    public void shareToTarget6(int feedId, int workId, int topicId, String collection, int offerUid, String url, int diyUid, ResultHandler<ShareResponse> callback) {
        requestShareInfo(SHARE_TARGET_6, feedId, workId, topicId, collection, offerUid, url, diyUid, callback);
    }


    public void getShareVideo(int workId, ResultHandler<VideoResponse> callback) {
        // Uses the workId argument, not the instance field, and goes through getLarge.
        // cancelShareVideo names its getvideo base path.
        http.getLarge("api/share/getvideo?workid=" + workId, VideoResponse.class, callback);
    }

    public void cancelShareVideo() {
        http.cancel("api/share/getvideo");
    }


    /**
     *  删除作品
     * @param callback
     */
    public void deleteWork(ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        // The empty-string prefix posts the id as text, so 7 becomes "7".
        data.put("work_id", "" + this.workId);
        http.post("api/work/delete_work", BaseResponse2.class, data, callback);
    }

    /**
     * 删除实况
     * @param callback
     */
    public void deleteFeed(ResultHandler<BaseResponse2> callback) {
        // feedId comes from the instance, so only forWorkAndFeed instances send a nonzero value.
        http.get("api/feed/deletefeed?feedid=" + this.feedId, BaseResponse2.class, callback);
    }

}

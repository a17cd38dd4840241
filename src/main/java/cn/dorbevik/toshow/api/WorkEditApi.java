/*
 * Builds requests for publishing and editing works, editing their descriptions, handling
 * collections and topics, and reading work details and comments, all through the inherited http
 * helper. Work bodies go through postLarge, with coordinates added only when nonzero. Other writes
 * post a field map under the server's key names, and reads append ids and paging values to a GET
 * path. getCollectionHints cancels any earlier hint request before sending a new one, and each
 * cancel method passes only the base path of its request.
 */
package cn.dorbevik.toshow.api;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.banner.IdListResponse;
import cn.dorbevik.toshow.model.comment.CommentListResponse;
import cn.dorbevik.toshow.model.profile.CollectionResponse;
import cn.dorbevik.toshow.model.topic.CountResponse;
import cn.dorbevik.toshow.model.topic.TopicFeedResponse;
import cn.dorbevik.toshow.model.topic2.WorkDetailResponse;
import cn.dorbevik.toshow.model.work3.WorkListResponse;
import cn.dorbevik.toshow.model.work3.WorkResponse;

public class WorkEditApi extends BaseApi {

    public void publishWork(int topicId, String workData, int duration, double lon, double lat, ResultHandler<WorkResponse> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("topicid", topicId);
        data.put("imgjsonstr", workData);
        data.put("creatingduration", duration);

        // A coordinate of exactly 0 is left out rather than sent. With lon 0 and lat 31.2, only
        // lat is posted, as the string "31.2".
        if (lon != 0) {
            data.put("lng", lon + "");
        }

        if (lat != 0) {
            data.put("lat", lat + "");
        }

        http.postLarge("api/work/publish_work1", WorkResponse.class, data, callback);
    }

    /**
     * Same body rules as publishWork, but keyed by workid and posted to editwork.
     * cancelPublishWork does not name this path.
     */
    public void editWork(int workId, String workData, int duration, double lon, double lat, ResultHandler<WorkResponse> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("workid", workId);
        data.put("imgjsonstr", workData);
        data.put("creatingduration", duration);

        if (lon != 0) {
            data.put("lng", lon + "");
        }

        if (lat != 0) {
            data.put("lat", lat + "");
        }

        http.postLarge("api/work/editwork", WorkResponse.class, data, callback);
    }

    public void cancelPublishWork() {
        http.cancel("api/work/publish_work1");
    }


    public void editDescription(int workId, String description, int ifPrivate, int diy, List<String> collection, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("workid", workId);
        data.put("description", description);
        // ifPrivate is sent under hide, and the whole collection list goes under a single
        // collections key.
        data.put("hide", ifPrivate);
        data.put("diy", diy);
        data.put("collections", collection);

        http.post("api/work/edit_description1", BaseResponse2.class, data, callback);
    }


    public void cancelEditDescription() {
        http.cancel("api/work/edit_description1");
    }

    public void deleteWork(int workId, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("work_id", workId);
        http.post("api/work/delete_work", BaseResponse2.class, data, callback);
    }

    public void cancelDeleteWork() {
        http.cancel("api/work/delete_work");
    }


    public void getCollectionHints(String title, final ResultHandler<WorkListResponse> callback) {
        try {
            // Each call cancels any request on the hints base path before issuing its own.
            cancelCollectionHints();
            String httpRequest = "api/collection/collectionhints";
            // A null or empty title requests the bare path with no name parameter. Otherwise "a b"
            // becomes ?name=a+b. If encoding throws, no request is sent and the callback is not
            // invoked.
            if (!TextUtils.isEmpty(title)) {
                title = URLEncoder.encode(title, "UTF-8");

                httpRequest = httpRequest + "?name=" + title;
            }

            http.get(httpRequest, WorkListResponse.class, callback);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    public void cancelCollectionHints() {
        http.cancel("api/collection/collectionhints");
    }

    /**
     * The callback comes first and workId second here. The response type is the workdetail
     * WorkResponse, not the work3 WorkResponse imported above.
     */
    public void getWorkInfo(ResultHandler<cn.dorbevik.toshow.model.workdetail.WorkResponse> callback, int workId) {
        String httpRequest = "api/work/getworkinfo1?workid=" + workId;
        http.get(httpRequest, cn.dorbevik.toshow.model.workdetail.WorkResponse.class, callback);
    }

    public void cancelWorkInfo() {
        http.cancel("api/work/getworkinfo1");
    }


    public void getWorkComments(int workId, int hasCount, int requestCount, ResultHandler<CommentListResponse> callback) {
        String httpRequest = "api/work/commentlist?workid=" + workId + "&hascount=" + hasCount + "&requestcount=" + requestCount;
        http.get(httpRequest, CommentListResponse.class, callback);
    }

    public void cancelWorkComments() {
        http.cancel("api/work/commentlist");
    }

    public void deleteComment(int commentId, int workId, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        // Both ids are posted as strings, for example cid "15" and workid "7".
        data.put("cid", "" + commentId);
        data.put("workid", "" + workId);

        http.post("api/work/deletecomment", BaseResponse2.class, data, callback);
    }

    public void createCollection(String collection, List<Integer> workId, ResultHandler<CollectionResponse> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("collectionname", collection);
        // The list of work ids is posted whole under workids, alongside the collection name.
        data.put("workids", workId);
        http.post("api/v2/collection/createcollection", CollectionResponse.class, data, callback);
    }

    public void cancelCreateCollection() {
        http.cancel("api/v2/collection/createcollection");
    }

    public void createTopic(String topicTitle, String topicText, int workId, ResultHandler<TopicFeedResponse> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("topictitle", topicTitle);
        data.put("text", topicText);
        data.put("workid", workId);

        http.post("api/topic/createtopic", TopicFeedResponse.class, data, callback);
    }

    public void editTopic(int topicId, String title, String text, ResultHandler<CountResponse> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("topicid", topicId);
        data.put("topictitle", title);
        data.put("text", text);

        // Responds with a CountResponse, whereas createTopic responds with a TopicFeedResponse.
        http.post("api/topic/edittopic", CountResponse.class, data, callback);
    }

    public void cancelCreateTopic() {
        http.cancel("api/topic/createtopic");
    }

    public void getTopic(int topicId, ResultHandler<WorkDetailResponse> callback) {
        // Paging and ordering are fixed at zero, so only topicId varies, and it is sent under the
        // camel-case key topicId.
        http.get("api/topic/topic?topicId=" + topicId + "&hascount=0&requestcount=0&orderby=0", WorkDetailResponse.class, callback);
    }

    public void cancelGetTopic() {
        http.cancel("api/topic/topic");
    }

    public void getWorkIdsFromCollection(String collection, ResultHandler<IdListResponse> callback) {
        try {
            // Encoding happens inline, so if it throws, no request is sent and the callback never
            // hears back.
            http.get("api/collection/getworkidfromcollection?collectionname=" + URLEncoder.encode(collection, "UTF-8"), IdListResponse.class, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void updateCollection(List<Integer> workIdList, String collection, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        // Uses the same keys as createCollection but posts to the unversioned updatecollection
        // path.
        data.put("workids", workIdList);
        data.put("collectionname", collection);

        http.post("api/collection/updatecollection", BaseResponse2.class, data, callback);
    }
}

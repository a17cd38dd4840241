/*
 * Issues profile, content-list, search, comment and feed requests against the user, work,
 * collection, topic, explore and feed endpoints through the inherited http helper. Reads are GETs
 * whose ids and paging values are appended to the path, and free-text values are UTF-8 URL-encoded
 * first. Deletes and writes either append an id to a GET or post a field map. List methods take
 * hasCount and requestCount as paging values, though some endpoints receive hasCount under another
 * parameter name. Each cancel method passes only the base path of its request.
 */
package cn.dorbevik.toshow.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.CommentListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.model.userlist.ProfileListResponse;
import cn.dorbevik.toshow.model.profile.CollectionListResponse;
import cn.dorbevik.toshow.model.profile.UserListResponse;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.model.profile.WorkListResponse;
import cn.dorbevik.toshow.model.profile.WorkThumbnailListResponse;
import cn.dorbevik.toshow.model.topic2.TopicListResponse;

public class ProfileApi extends BaseApi {

    public void getProfileById(int uid, ResultHandler<UserResponse> callback) {
        http.get("api/user/getprofile?uid=" + uid, UserResponse.class, callback);
    }

    public void getProfileByNickname(String nickname, ResultHandler<UserResponse> callback) {
        try {
            // Encoding keeps spaces and non-ASCII characters intact in the query, for example "a
            // b" becomes "a+b". If encoding throws, the raw nickname is sent.
            nickname = URLEncoder.encode(nickname, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        http.get("api/user/getprofile?nickname=" + nickname, UserResponse.class, callback);
    }

    /**
     * The one path serves both getProfileById and getProfileByNickname, since they share the
     * getprofile base.
     */
    public void cancelGetProfile() {
        http.cancel("api/user/getprofile");
    }

    public void getWorkListByUid(int uid, int hasCount, int requestCount, int isAdmin, ResultHandler<WorkListResponse> callback) {
        // isAdmin is sent as nottopic and requestCount as workscount, so uid 5, hasCount 20,
        // requestCount 10 and isAdmin 0 give uid=5&hascount=20&workscount=10&nottopic=0.
        http.get("api/work/getworklistbyuid1?uid=" + uid + "&hascount=" + hasCount + "&workscount=" + requestCount + "&nottopic=" + isAdmin, WorkListResponse.class, callback);
    }

    public void cancelWorkList() {
        http.cancel("api/work/getworklistbyuid1");
    }

    public void getCollectionList(int uid, int hasCount, int requestCount, ResultHandler<CollectionListResponse> callback) {
        http.get("api/collection/getcollectionlist?uid=" + uid + "&hascount=" + hasCount + "&workscount=" + requestCount, CollectionListResponse.class, callback);
    }

    public void cancelCollectionList() {
        http.cancel("api/collection/getcollectionlist");
    }

    public void getTopicList(int uid, int hasCount, int requestCount, ResultHandler<TopicListResponse> callback) {
        // Here hasCount travels under the name lasttopicid and requestCount under requestcount.
        http.get("api/user/topic?uid=" + uid + "&lasttopicid=" + hasCount + "&requestcount=" + requestCount, TopicListResponse.class, callback);
    }

    public void cancelTopicList() {
        http.cancel("api/user/topic");
    }

    public void deleteTopic(int topicId, ResultHandler<BaseResponse2> callback) {
        http.get("api/topic/deletetopic?topicid=" + topicId, BaseResponse2.class, callback);
    }

    public void cancelDeleteTopic() {
        http.cancel("api/topic/deletetopic");
    }

    public void getFavoriteList(int uid, int hasCount, int requestCount, ResultHandler<WorkThumbnailListResponse> callback) {
        http.get("api/work/getfavoritlistbyuid?uid=" + uid + "&hascount=" + hasCount + "&workscount=" + requestCount, WorkThumbnailListResponse.class, callback);
    }

    public void cancelFavoriteList() {
        http.cancel("api/work/getfavoritlistbyuid");
    }

    public void searchFans(int uid, String keyword, int hasCount, int requestCount, ResultHandler<UserListResponse> callback) {
        // A null keyword becomes the empty string before encoding, so the query carries keyword=
        // with no value instead of the text "null".
        if (keyword == null) {
            keyword = "";
        }
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        String httpRequest = "api/explore/searchfans?uid=" + uid + "&keyword=" + keyword + "&hascount=" + hasCount + "&requestcount=" + requestCount;
        http.get(httpRequest, UserListResponse.class, callback);
    }

    public void searchFollow(int uid, String keyword, int hasCount, int requestCount, ResultHandler<UserListResponse> callback) {
        // Same null handling and encoding as searchFans, sent to the searchfollow path.
        if (keyword == null) {
            keyword = "";
        }
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        String httpRequest = "api/explore/searchfollow?uid=" + uid + "&keyword=" + keyword + "&hascount=" + hasCount + "&requestcount=" + requestCount;
        http.get(httpRequest, UserListResponse.class, callback);
    }

    public void deleteWork(int workId, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        // workId goes into the map as an int, while WorkApi2.deleteWork posts the same work_id
        // field as a string.
        data.put("work_id", workId);
        http.post("api/work/delete_work", BaseResponse2.class, data, callback);
    }

    public void cancelDeleteWork() {
        http.cancel("api/work/delete_work");
    }


    public void deleteCollection(String collection, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        // Map values are posted as given, and only query-string values in this class are
        // URL-encoded.
        data.put("collectionname", collection);

        http.post("api/v2/collection/delectcollection", BaseResponse2.class, data, callback);
    }

    public void cancelDeleteCollection() {
        http.cancel("api/v2/collection/delectcollection");
    }

    public void favoriteWork(final int workId, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("workid", workId);
        // Posts to the same favoriteworks endpoint as WorkApi2.sendFavorite, with type fixed at 0.
        data.put("type", 0);

        http.post("api/work/favoriteworks", BaseResponse2.class, data, callback);
    }

    public void getFeed(int uid, int hasCount, int requestCount, ResultHandler<FeedListResponse> callback) {
        // hasCount is sent as the timestamp parameter, so the paging value for the feed is
        // whatever the caller passes there.
        http.get("api/user/feed?uid=" + uid + "&timestamp=" + hasCount + "&requestcount=" + requestCount, FeedListResponse.class, callback);
    }

    public void getCommentList(int feedId, int hasCount, int requestCount, ResultHandler<CommentListResponse> callback) {
        http.get("api/feed/commentlist?feedid=" + feedId + "&hascount=" + hasCount + "&requestcount=" + requestCount, CommentListResponse.class, callback);
    }

    /**
     * Only the user feed path is named, and commentlist requests use a different base.
     */
    public void cancelGetFeed() {
        http.cancel("api/user/feed");
    }

    public void addComment(int feedId, String comment, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("feedid", feedId);
        // The comment text is posted under content and the id under feedid.
        data.put("content", comment);

        http.post("api/feed/comment", BaseResponse2.class, data, callback);
    }

    public void cancelAddComment() {
        http.cancel("api/feed/comment");
    }


    public void deleteComment(int commentId, ResultHandler<BaseResponse2> callback) {
        http.get("api/feed/deletecomment?cid=" + commentId, BaseResponse2.class, callback);
    }

    public void cancelDeleteComment() {
        http.cancel("api/feed/deletecomment");
    }

    public void deleteFeed(int feedId, ResultHandler<BaseResponse2> callback) {
        http.get("api/feed/deletefeed?feedid=" + feedId, BaseResponse2.class, callback);
    }

    public void cancelDeleteFeed() {
        http.cancel("api/feed/deletefeed");
    }

    public void quickSearch(String keyword, ResultHandler<ProfileListResponse> callback) {
        try {
            // The keyword is UTF-8 URL-encoded and sent as nickname. If encoding throws, the raw
            // keyword is used.
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {}
        http.get("api/user/quicksearch?nickname=" + keyword, ProfileListResponse.class, callback);
    }

    public void cancelQuickSearch() {
        http.cancel("api/user/quicksearch");
    }
}

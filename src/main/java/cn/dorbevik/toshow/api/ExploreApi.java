/*
 * Builds relative endpoint URLs for the explore, geolocation, collection, topic, feed and chat
 * features. Each URL goes to the inherited http helper together with the response class to parse
 * into and the caller's handler. Readers put paging in the query string as a hascount/requestcount
 * offset pair, a page number, a last id or a timestamp, while writers that carry text post a
 * parameter map instead. Each cancel method passes a bare path, with no query, that one of the
 * request methods here also uses. Free text in GET queries, meaning collection names and search
 * keywords, is URL-encoded as UTF-8 first.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.banner.BannerResponse;
import cn.dorbevik.toshow.model.collection.BannerListResponse;
import cn.dorbevik.toshow.model.collection.GroupListResponse;
import cn.dorbevik.toshow.model.feed.FeedResult;
import cn.dorbevik.toshow.model.follow.feed.CommentListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedDetailResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.model.message.ChatSessionResponse;
import cn.dorbevik.toshow.model.topic2.WorkDetailResponse;
import cn.dorbevik.toshow.model.work2.UserProfileListResponse;
import cn.dorbevik.toshow.model.work2.WorkListResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 发现页面
 * 
 */
public class ExploreApi extends BaseApi {

    /**
     * 精选作品1 分页读取
     * 
     * @param currPage
     * @param requestCount
     * @param handler
     */
    public void getWorkListByPage(int currPage, int requestCount,
            ResultHandler<WorkListResponse> handler) {
        // The page-based variant pairs page with type=1. For example, page 2 with count 20 gives
        // "api/explore/worklist1?page=2&type=1&requestcount=20".
        String url = "api/explore/worklist1?page=" + currPage + "&type=1"
                + "&requestcount=" + requestCount;
        http.get(url, WorkListResponse.class, handler);
    }

    /**
     * 精选作品1 依据id读取
     * 
     * @param lastId
     * @param requestCount
     * @param handler
     */
    public void getWorkListByLast(int lastId, int requestCount,
            ResultHandler<WorkListResponse> handler) {
        // The cursor variant on the same path pairs last with type=0, so callers pass the id of
        // the last work they hold instead of a page number. cancelWorkList covers both variants.
        String url = "api/explore/worklist1?last=" + lastId + "&type=0"
                + "&requestcount=" + requestCount;
        http.get(url, WorkListResponse.class, handler);
    }

    public void cancelWorkList() {
        http.cancel("api/explore/worklist1");
    }

    /**
     * 精选用户1
     * 
     * @param type
     * @param hasCount
     * @param requestCount
     * @param handler
     */
    public void getExploreUsers(int type, int hasCount, int requestCount,
            ResultHandler<UserProfileListResponse> handler) {
        // The type argument is sent under the key "simple", the same flag the nearby endpoint
        // takes as 0 or 1.
        String url = "api/explore/user?simple=" + type + "&hascount="
                + hasCount + "&requestcount=" + requestCount;
        http.get(url, UserProfileListResponse.class, handler);
    }

    public void cancelExploreUsers() {
        http.cancel("api/explore/user");
    }

    /**
     * 上传地址
     * 
     * @param lat
     * @param lng
     * @param handler
     */
    public void updateLocation(double lat, double lng,
            ResultHandler<BaseResponse2> handler) {
        // The doubles are concatenated via Double.toString, so 31.23 gives "lat=31.23", but a
        // value below 0.001 such as 0.0001 gives "1.0E-4".
        String url = "api/geolocation/updatelocation?lat=" + lat + "&lng="
                + lng;
        http.get(url, BaseResponse2.class, handler);
    }

    public void cancelUpdateLocation() {
        http.cancel("api/geolocation/updatelocation");
    }

    /**
     * 附近的人完整模式 (simple=0)
     * 
     * @param hasCount
     * @param requestCount
     * @param gender
     * @param handler
     */
    public void getNearbyUsers(int hasCount, int requestCount, int gender,
            ResultHandler<UserProfileListResponse> handler) {
        // Full mode fixes simple=0 and adds paging and a gender filter. The simple variant below
        // sends only simple=1, and both share cancelNearbyUsers.
        String url = "api/geolocation/nearby?simple=0&hascount=" + hasCount
                + "&requestcount=" + requestCount + "&gender=" + gender;
        http.get(url, UserProfileListResponse.class, handler);
    }

    /**
     * 附近的人简单模式 (simple=1)
     * 
     * @param handler
     */
    public void getNearbyUsersSimple(ResultHandler<UserProfileListResponse> handler) {
        String url = "api/geolocation/nearby?simple=1";
        http.get(url, UserProfileListResponse.class, handler);
    }

    public void cancelNearbyUsers() {
        http.cancel("api/geolocation/nearby");
    }

    /**
     * 删除坐标
     * 
     * @param handler
     */
    public void deleteLocation(ResultHandler<BaseResponse2> handler) {
        String url = "api/geolocation/deletelocation";
        http.get(url, BaseResponse2.class, handler);
    }

    /**
     * 获取私有画册中的作品
     */
    public void getPrivateCollection(String collectionName, int uid,
            int hasCount, int requestCount,int orderBy,
            ResultHandler<cn.dorbevik.toshow.model.work.WorkListResponse> handler) {
        // Only the collection name is URL-encoded; the numeric fields are appended directly. A
        // null collectionName makes URLEncoder.encode throw NullPointerException, which this try
        // does not catch.
        try {
            String url = "api/work/getprivatecollection2?collectionname="
                    + URLEncoder.encode(collectionName, "UTF-8") + "&uid="
                    + uid + "&hascount=" + hasCount + "&requestcount="
                    + requestCount + "&orderby=" + orderBy;
            // Parses into model.work.WorkListResponse, written fully qualified because the
            // imported WorkListResponse is the model.work2 class used by the work-list readers.
            http.get(url, cn.dorbevik.toshow.model.work.WorkListResponse.class, handler);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not expected to run. If it did, no
            // request would be sent and the handler would never be called.
            e.printStackTrace();
        }
    }

    /**
     * 更改画册封面
     * 
     * @param workId
     * @param collectionname
     * @param handler
     */
    public void changeCollectionCover(int workId, String collectionname,
            ResultHandler<BaseResponse2> handler) {
        // The cover change is sent as a POST body rather than a query, carrying the collection
        // name and the work id.
        Map<String, Object> params = new HashMap<>();
        params.put("collectionname", collectionname);
        params.put("workid", workId);
        // The path uses a capital C in "Collection". cancelChangeCollectionCover passes the
        // identical string, so keep the two in step if either changes.
        String url = "api/Collection/changeowncollectioncover";
        http.post(url, BaseResponse2.class, params, handler);
    }

    public void cancelChangeCollectionCover() {
        http.cancel("api/Collection/changeowncollectioncover");
    }

    public void cancelPrivateCollection() {
        http.cancel("api/work/getprivatecollection2");
    }

    /**
     * 获取画册信息
     * 
     * @param collectionName
     * @param uid
     * @param userRequest
     * @param handler
     */
    public void getCollectionInfo(String collectionName, int uid,
            int userRequest, ResultHandler<BannerResponse> handler) {
        try {
            // The userRequest argument is sent under the key "workid". For example, name "A B",
            // uid 7 and userRequest 0 give collectionname=A+B&uid=7&workid=0.
            String url = "api/collection/getcollectioninfo2?collectionname="
                    + URLEncoder.encode(collectionName, "UTF-8") + "&uid="
                    + uid + "&workid=" + userRequest;
            http.get(url, BannerResponse.class, handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void cancelCollectionInfo() {
        http.cancel("api/collection/getcollectioninfo2");
    }

    /**
     * 获取指定主题的作品
     * 
     * @param topicId
     * @param hasCount
     *            已读取的作品个数
     * @param requestCount
     *            请求作品个数
     * @param orderBy
     * @param handler
     */
    public void getTopic(int topicId, int hasCount, int requestCount,
            int orderBy, ResultHandler<WorkDetailResponse> handler) {
        // Per the parameter docs, hascount is how many works the caller already holds and
        // requestcount how many more to fetch. For example, 20 held, 20 more and orderBy 1 give
        // hascount=20&requestcount=20&orderby=1.
        String url = "api/topic/topic" + "?topicId=" + topicId + "&hascount="
                + hasCount + "&requestcount=" + requestCount + "&orderby="
                + orderBy;
        http.get(url, WorkDetailResponse.class, handler);
    }

    public void cancelTopic() {
        http.cancel("api/topic/topic");
    }

    /**
     * 获取Banner的信息
     * 
     * @param handler
     */
    public void getBanners(ResultHandler<BannerListResponse> handler) {
        String url = "api/explore/banner";
        http.get(url, BannerListResponse.class, handler);
    }

    public void cancelBanners() {
        http.cancel("api/explore/banner");
    }

    /**
     * 获取所有主题分组信息
     * 
     * @param handler
     */
    public void getTopicGroups(ResultHandler<GroupListResponse> handler) {
        // Shares the topicgroup1 path with getTopicGroupPageSimple but sends no query parameters
        // at all.
        String url = "api/explore/topicgroup1";
        http.get(url, GroupListResponse.class, handler);
    }

    /**
     * 获取分组下对应的主题列表
     * 
     * @param group
     * @param hasCount
     * @param requestCount
     * @param handler
     */
    public void getTopicGroupPage(int group, int hasCount, int requestCount,
            ResultHandler<GroupListResponse> handler) {
        // Full variant on the topicgroup path; the simple variant below sends the same query to
        // topicgroup1 instead. cancelTopicGroupPage passes only the topicgroup path.
        String url = "api/explore/topicgroup?group=" + group + "&hascount="
                + hasCount + "&requestcount=" + requestCount;
        http.get(url, GroupListResponse.class, handler);
    }

    public void getTopicGroupPageSimple(int group, int hasCount,
            int requestCount, ResultHandler<GroupListResponse> handler) {
        String url = "api/explore/topicgroup1?group=" + group + "&hascount="
                + hasCount + "&requestcount=" + requestCount;
        http.get(url, GroupListResponse.class, handler);

    }

    public void cancelTopicGroupPage() {
        http.cancel("api/explore/topicgroup");
    }

    /**
     * 精选搜索api1
     * 
     * @param keyword
     *            搜索关键词
     * @param type
     *            搜索内容类型
     * @param hasCount
     * @param requestCount
     * @param handler
     */
    public void searchExplore(String keyword, int type, int hasCount,
            int requestCount, ResultHandler<FeedResult> handler) {

        try {
            // The keyword is URL-encoded as UTF-8, so "a b&c" goes out as s=a+b%26c and cannot
            // split into extra query parameters. A null keyword makes encode throw
            // NullPointerException.
            String url = "api/explore/search1?s="
                    + URLEncoder.encode(keyword, "UTF-8") + "&type=" + type
                    + "&hascount=" + hasCount + "&requestcount=" + requestCount;
            http.get(url, FeedResult.class, handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void cancelSearch() {
        http.cancel("api/explore/search1");
    }
    /**
     * 关注页面获取更多关注
     * @param timestamp
     * @param requestCount
     * @param handler
     */
    public void getFeed(int timestamp, int requestCount, ResultHandler<FeedListResponse> handler) {
        // Feed paging passes an int timestamp instead of a hascount offset, alongside
        // requestcount.
        String url = "api/feed/getfeed?timestamp=" + timestamp + "&requestcount=" + requestCount;
        http.get(url, FeedListResponse.class, handler);
    }

    /**
     * 删除关注消息
     * @param feedid
     * @param handler
     */
    public void deleteFeed(int feedid, ResultHandler<BaseResponse2> handler) {
        // Deletion, like praise, unpraise and comment deletion, is a GET with the id in the query
        // rather than a POST.
        String url="api/feed/deletefeed?feedid=" + feedid;
        http.get(url, BaseResponse2.class, handler);
    }

    public void cancelGetFeed() {
        http.cancel("api/feed/getfeed");
    }

    public void commentFeed(int feedId, String content,
            ResultHandler<BaseResponse2> handler) {
        String url = "api/feed/comment";
        // Comment text goes in the POST parameter map, so unlike the search keyword it is not
        // URL-encoded here.
        Map<String, Object> params = new HashMap<>();
        params.put("feedid", feedId);
        params.put("content", content);
        http.post(url, BaseResponse2.class, params, handler);
    }

    public void cancelCommentFeed() {
        http.cancel("api/feed/comment");
    }

    public void deleteComment(int cid, ResultHandler<BaseResponse2> handler) {
        String url = "api/feed/deletecomment?cid=" + cid;
        http.get(url, BaseResponse2.class, handler);
    }

    public void cancelDeleteComment() {
        http.cancel("api/feed/deletecomment");
    }

    /**
     * 点赞
     * 
     * @param feedid
     * @param handler
     */
    public void praiseFeed(int feedid, ResultHandler<BaseResponse2> handler) {
        // Praise and unpraise differ only in their path segment, and both send the feed id as
        // feedid.
        String url = "api/feed/praisefeed?feedid=" + feedid;
        http.get(url, BaseResponse2.class, handler);
    }

    /**
     * 取消赞
     * 
     * @param feedid
     * @param handler
     */
    public void unpraiseFeed(int feedid, ResultHandler<BaseResponse2> handler) {
        String url = "api/feed/unpraisefeed?feedid=" + feedid;
        http.get(url, BaseResponse2.class, handler);
    }

    /**
     * 获取关注消息的详细信息
     */
    public void getFeedDetail(int feedid,
            ResultHandler<FeedDetailResponse> handler) {
        String url = "api/feed/feeddetail?feedid=" + feedid;
        http.get(url, FeedDetailResponse.class, handler);
    }

    public void cancelFeedDetail() {
        http.cancel("api/feed/feeddetail");
    }

    public void getCommentList(int feedid, int hasCount, int requestCount,
            ResultHandler<CommentListResponse> handler) {
        // Comments are paged by hascount/requestcount within one feed. For example, the second
        // page of 10 for feed 5 is feedid=5&hascount=10&requestcount=10.
        String url = "api/feed/commentlist?feedid=" + feedid + "&hascount="
                + hasCount + "&requestcount=" + requestCount;
        http.get(url, CommentListResponse.class, handler);
    }

    public void cancelCommentList() {
        http.cancel("api/feed/commentlist");
    }


    /**
     * 获取聊天列表
     * 
     * @param hasCount
     *            已读个数
     * @param requestCount
     *            请求个数
     * @param handler
     */
    public void getChatSessions(int hasCount, int requestCount,
            ResultHandler<ChatSessionResponse> handler) {
        // Chat sessions use the same offset paging; the first page of 20 is
        // hascount=0&requestcount=20.
        String url = "api/im/chatsessionlist?hascount=" + hasCount
                + "&requestcount=" + requestCount;
        http.get(url, ChatSessionResponse.class, handler);
    }

    public void cancelChatSessions() {
        http.cancel("api/im/chatsessionlist");
    }


}

/*
 * Wraps the praise and comment endpoints of a work. The list calls are GETs that carry the work id
 * and paging values in the query string. The comment changes are POSTs with string parameters. All
 * of them go through the inherited RequestManager.
 */
package cn.dorbevik.toshow.api;

import java.util.HashMap;
import java.util.Map;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.comment.CommentListResponse;
import cn.dorbevik.toshow.model.comment.CommentUserListResponse;

public class WorkApi extends BaseApi {

    public void getPraiseList(int workId, int hasCount, int requestCount,
                              ResultHandler<CommentUserListResponse> callback) {
        // For example, workId 5, hasCount 20 and requestCount 10 give
        // api/work/praiselist?workid=5&hascount=20&requestcount=10.
        String url = "api/work/praiselist?workid=" + workId + "&hascount="
                + hasCount + "&requestcount=" + requestCount;
        http.get(url, CommentUserListResponse.class, callback);
    }

    public void cancelPraiseList() {
        // Passes only the path, without the query string that getPraiseList appends to its URL.
        http.cancel("api/work/praiselist");
    }

    public void getCommentList(int workId, int hasCount, int requestCount,
                               ResultHandler<CommentListResponse> callback) {
        String url = "api/work/commentlist?workid=" + workId + "&hascount="
                + hasCount + "&requestcount=" + requestCount;
        http.get(url, CommentListResponse.class, callback);
    }

    public void cancelCommentList() {
        // As with cancelPraiseList, the tag is the bare path without the query string.
        http.cancel("api/work/commentlist");
    }

    public void commentWork(int workId, String commentStr,
                            ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        // The work id is sent as a string, and commentStr is put as given.
        params.put("workid", "" + workId);
        params.put("commentstr", commentStr);
        http.post("api/work/commentwork", BaseResponse2.class, params, callback);
    }

    public void cancelCommentWork() {
        http.cancel("api/work/commentwork");
    }

    public void deleteComment(int cid, int workId,
                              ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        // Both the comment id and the work id are sent, each as a string.
        params.put("cid", "" + cid);
        params.put("workid", "" + workId);
        http.post("api/work/deletecomment", BaseResponse2.class, params, callback);
    }

}

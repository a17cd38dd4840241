/*
 * Shows one feed item's detail along with its paged comment list, using ExploreApi and a
 * FeedDetailView. refresh starts two independent requests, getFeedDetail and the first comment
 * page, and their results may arrive in either order. The field total counts the comments received
 * and serves as the offset for loadMore. loadItem sends deleteComment and reports the response.
 * detach cancels and then clears the view, so late callbacks do nothing.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.FeedDetailView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.CommentListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedComment;
import cn.dorbevik.toshow.model.follow.feed.FeedDetailResponse;
import java.util.List;

public class FollowPresenter implements RecordContract {
    public static final int PAGE_SIZE = 15;
    private ExploreApi repository;
    private FeedDetailView view;
    /**
     * Passed unchanged as the id to both getFeedDetail and getCommentList.
     */
    private int userId;
    /**
     * Comments received so far, used as the next offset. For example, a first page of 15 followed
     * by a loadMore of 15 leaves it at 30.
     */
    private int total = 0;


    public FollowPresenter(FeedDetailView view, ExploreApi repository, int userId) {
        this.view = view;
        this.repository = repository;
        this.userId = userId;
    }

    @Override
    public void refresh() {
        // Both requests start without waiting for each other. On success, only the detail callback
        // signals onLoadingFinished.
        loadFollowCount();
        refresh2();
    }

    @Override
    public void cancel() {
        // Covers the comment list and detail requests. The deleteComment request from loadItem is
        // not cancelled here.
        repository.cancelCommentList();
        repository.cancelFeedDetail();
    }

    public void loadFollowCount() {
        repository.getFeedDetail(userId, new ResultHandler<FeedDetailResponse>() {


            @Override
            public void onSuccess(FeedDetailResponse result) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onFeed(result);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onApiError(error);
                }
            }
        });
    }

    public void refresh2() {
        // Reset so that the first page is requested from offset 0.
        total = 0;

        repository.getCommentList(userId, total, PAGE_SIZE, new ResultHandler<CommentListResponse>() {

            @Override
            public void onSuccess(CommentListResponse result) {
                if (view != null) {
                    List<FeedComment> comments = result.getComments();
                    if (comments != null) {
                        // Assigned rather than added, so counts from earlier pages are dropped on
                        // refresh.
                        total = comments.size();
                    }
                    view.onComments(result);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onApiError(error);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        repository.getCommentList(userId, total, PAGE_SIZE, new ResultHandler<CommentListResponse>() {

            @Override
            public void onSuccess(CommentListResponse result) {
                if (view != null) {
                    List<FeedComment> comments = result.getComments();
                    if (comments != null) {
                        // A null comment list adds nothing, so the next loadMore requests the same
                        // offset again.
                        total += comments.size();
                    }
                    view.onComments(result);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    /**
     * Sends deleteComment for commentid and passes the response to onResult. It does not reload
     * the comment list or change total.
     */
    public void loadItem(int commentid) {
        repository.deleteComment(commentid, new ResultHandler<BaseResponse2>() {

            @Override
            public void onSuccess(BaseResponse2 result) {
                if (view != null) {

                    view.onResult(result);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (view != null) {

                    view.onApiError(error);
                }
            }
        });
    }


    @Override
    public void detach() {
        cancel();
        view = null;
    }
}

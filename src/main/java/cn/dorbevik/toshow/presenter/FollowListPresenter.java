/*
 * Pages a user's feed with a timestamp cursor and runs comment and feed actions, reporting each
 * result to a FollowActionListener. refresh and loadMore share lastId: each success stores the
 * timestamp of the last item, and the next loadMore sends it back. The comment and delete actions
 * report success by asking the view to reload (onLoadMore) or refresh. detach cancels four request
 * kinds and clears the view, so later callbacks become no-ops.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.FollowActionListener;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.CommentListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import java.util.List;

public class FollowListPresenter implements RecordContract {

    /**
     * Items requested per feed page by refresh and loadMore.
     */
    public static final int PAGE_SIZE = 15;

    private ProfileApi repository;
    private FollowActionListener view;

    /**
     * Cursor for the next page: the timestamp of the last item received, 0 before the first page
     * and after each refresh.
     */
    private int lastId;
    private int userId;

    public FollowListPresenter(FollowActionListener view, ProfileApi repository, int userId) {
        this.view = view;
        this.repository = repository;
        this.userId = userId;
    }

    @Override
    public void refresh() {
        // Reset before the request so the first page is asked for with cursor 0.
        lastId = 0;
        repository.getFeed(userId, lastId, PAGE_SIZE, new ResultHandler<FeedListResponse>() {
            @Override
            public void onSuccess(FeedListResponse response) {
                if (view != null) {
                    List<FeedItem> list = response.getFeeds();
                    // An empty or null page leaves lastId unchanged, so a later loadMore repeats
                    // the same cursor.
                    if (list != null && !list.isEmpty()) {
                        final int size = list.size();
                        // Example: a page of 15 items whose last timestamp is 1200 sets lastId to
                        // 1200, and the next loadMore passes 1200 as the cursor.
                        lastId = list.get(size - 1).getTimestamp();
                    }
                    view.onFeeds(response);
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

    /**
     * Keeps lastId from the previous page, and its error path reports only onApiError, with no
     * onLoadingFinished.
     */
    @Override
    public void loadMore() {
        repository.getFeed(userId, lastId, PAGE_SIZE, new ResultHandler<FeedListResponse>() {
            @Override
            public void onSuccess(FeedListResponse response) {
                if (view != null) {
                    List<FeedItem> list = response.getFeeds();
                    if (list != null && !list.isEmpty()) {
                        final int size = list.size();
                        lastId = list.get(size - 1).getTimestamp();
                    }
                    view.onFeeds(response);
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
     * Posts message as a comment on topic; on success the view is asked to load more, and the
     * response itself is not passed on.
     */
    public void sendRequest(int topic, String message) {
        repository.addComment(topic, message, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onLoadMore();
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    public void loadRecommend(int topic) {
        // Fetches a fixed window of 5 comments from offset 0, independent of lastId.
        repository.getCommentList(topic, 0, 5, new ResultHandler<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse response) {
                if (view != null) {
                    view.onComments(response);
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
     * Deletes the comment with id topic; success is reported the same way as in sendRequest,
     * through onLoadMore.
     */
    public void unfollow(int topic) {
        repository.deleteComment(topic, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onLoadMore();
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    public void follow(int topic) {
        // Deletes the feed with id topic.
        repository.deleteFeed(topic, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    // The status is overwritten with 11 before the response reaches onResult, and
                    // then the view is told to refresh.
                    response.setStatus(11);
                    view.onResult(response);
                    view.onRefresh();
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    /**
     * Cancels feed, add-comment, delete-comment and delete-feed requests; the comment list request
     * from loadRecommend is not cancelled here.
     */
    @Override
    public void cancel() {
        repository.cancelGetFeed();
        repository.cancelAddComment();
        repository.cancelDeleteComment();
        repository.cancelDeleteFeed();
    }

    @Override
    public void detach() {
        // Cancel first, then clear view; callbacks still delivered afterwards, such as
        // loadRecommend's, see null and return.
        cancel();
        view = null;
    }
}

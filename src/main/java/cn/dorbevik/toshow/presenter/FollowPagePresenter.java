/*
 * Drives a feed screen through ExploreApi and reports results to a FollowActionListener. It covers
 * timestamp-keyed pages of feed items, a five-comment preview for one item, sending text through
 * commentFeed, and the deleteComment and deleteFeed calls. Paging relies on lastId, which holds
 * the timestamp of the last item in the newest non-empty page and is sent as the cursor on the
 * next getFeed call; refresh resets it to 0. After a successful change, the methods ask the view
 * to reload through onLoadMore or onRefresh. Callbacks ignore results once detach has cleared the
 * view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.FollowActionListener;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.CommentListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import java.util.List;

public class FollowPagePresenter implements RecordContract {
    public static final int PAGE_SIZE = 15;
    private FollowActionListener view;
    private ExploreApi repository;
    /**
     * Cursor for getFeed. If a page's last item has timestamp 5000, the next loadMore asks from
     * 5000.
     */
    private int lastId;

    public FollowPagePresenter(FollowActionListener view, ExploreApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void refresh() {
        // Zeroing the cursor makes a refresh start again from the newest items rather than from
        // the last page loaded.
        lastId = 0;
        repository.getFeed(lastId, PAGE_SIZE, new ResultHandler<FeedListResponse>() {


            @Override
            public void onSuccess(FeedListResponse result) {
                if (view != null) {
                    List<FeedItem> list = result.getFeeds();
                    // A null or empty page leaves the cursor where it was, so the next loadMore
                    // repeats the same cursor.
                    if (list != null && !list.isEmpty()) {
                        int size = list.size();
                        // The last element sits at index size - 1, so its timestamp marks where
                        // the next page begins.
                        lastId = list.get(size - 1).getTimestamp();
                    }
                    view.onFeeds(result);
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
        repository.getFeed(lastId, PAGE_SIZE, new ResultHandler<FeedListResponse>() {

            @Override
            public void onSuccess(FeedListResponse result) {
                if (view != null) {
                    List<FeedItem> list = result.getFeeds();
                    if (list != null && !list.isEmpty()) {
                        int size = list.size();
                        lastId = list.get(size - 1).getTimestamp();
                    }
                    // An empty or null page still reaches the view, which ends its pull-up.
                    view.onFeeds(result);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (view != null) {
                    // Unlike the error path in refresh, this one does not signal
                    // onLoadingFinished.
                    view.onApiError(error);
                }
            }
        });
    }


    /**
     * Sends the text for item id through commentFeed. On success it passes the response to the
     * view and then calls the view's onLoadMore.
     */
    public void search(int id, String text) {
        repository.commentFeed(id, text, new ResultHandler<BaseResponse2>() {

            @Override
            protected void onSuccess(BaseResponse2 result) {
                if (view != null) {
                    view.onResult(result);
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

    public void loadPreview(int id) {
        // Uses a fixed offset of 0 and a count of 5, independent of lastId and of the feed paging.
        repository.getCommentList(id, 0, 5, new ResultHandler<CommentListResponse>() {

            @Override
            public void onSuccess(CommentListResponse result) {
                if (view != null) {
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


    public void unfollow(int id) {

        // Calls deleteComment with id. On success it only calls onLoadMore and does not pass the
        // response to onResult.
        repository.deleteComment(id, new ResultHandler<BaseResponse2>() {

            @Override
            protected void onSuccess(BaseResponse2 result) {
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

    public void follow(int id) {

        // Calls deleteFeed with id. On success it passes the response to onResult and then asks
        // the view to refresh.
        repository.deleteFeed(id, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 result) {
                if (view != null) {

                    view.onResult(result);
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

    @Override
    public void cancel() {
        // Covers getFeed, commentFeed and deleteComment. The getCommentList and deleteFeed
        // requests are not cancelled here, so their callbacks depend on the null check after
        // detach.
        repository.cancelGetFeed();
        repository.cancelCommentFeed();
        repository.cancelDeleteComment();
    }

    @Override
    public void detach() {
        // Cancel comes before clearing the view so that pending requests stop first.
        cancel();
        view = null;
    }
}

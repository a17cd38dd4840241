/*
 * Loads a paged list of comments for one category into a PageView, and also posts and deletes
 * comments. refresh restarts from offset 0 and increments generation. onRefreshed fetches the next
 * page from loadedCount, and the loading flag blocks overlapping requests. A page callback whose
 * captured generation no longer matches was started before a later refresh, so it is ignored and
 * cannot add to the restarted count. detach cancels the list request and clears view.
 */
package cn.dorbevik.toshow.presenter;

import java.util.List;

import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.comment.Comment;
import cn.dorbevik.toshow.model.comment.CommentListResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.PageView;

public class ListPresenter implements ShareResultCallback {
    public static final int PAGE_SIZE = 15;
    private WorkApi repository;
    private PageView view;
    private int categoryId;
    /**
     * Offset for the next page, equal to the number of comments received since the last refresh.
     */
    private int loadedCount;
    /**
     * Only one page request runs at a time. Every callback path of a current request clears this
     * flag, including the detached path, and refresh clears it for superseded requests, so later
     * pages can still be requested.
     */
    private boolean loading = false;
    /**
     * Incremented by each refresh, and page callbacks compare it with the value captured when
     * their request started.
     */
    private int generation;

    public ListPresenter(WorkApi repository, PageView view, int categoryId) {
        this.repository = repository;
        this.view = view;
        this.categoryId = categoryId;
    }

    @Override
    public void onRefreshed() {
        if (!loading) {
            loading = true;
            // Captured so the callbacks can tell whether a refresh happened while this request was
            // in flight.
            final int requestGeneration = generation;
            repository.getCommentList(categoryId, loadedCount, PAGE_SIZE, new ResultHandler<CommentListResponse>() {
                @Override
                public void onSuccess(CommentListResponse response) {
                    // Stale result. loading is left alone here because refresh already cleared it
                    // and a newer request may now own it.
                    if (requestGeneration != generation) {
                        return;
                    }
                    if (view == null) {
                        loading = false;
                        return;
                    }
                    view.onLoadingFinished();
                    List<Comment> list = response.getComments();
                    if (list != null) {
                        // Example: after refresh loads 15, this page returns 7 and loadedCount
                        // becomes 22, which is the offset for the next call.
                        loadedCount += list.size();
                    }
                    view.onComments(response);
                    // Cleared only after the view has the page, so a call to onRefreshed made from
                    // inside onComments is still blocked.
                    loading = false;
                }

                @Override
                public void onError(ApiError response) {
                    if (requestGeneration != generation) {
                        return;
                    }
                    if (view == null) {
                        loading = false;
                        return;
                    }
                    view.onApiError(response);
                    loading = false;
                }
            });
        }
    }

    @Override
    public void refresh() {
        view.onLoadingStarted();
        // Restarts from the first page. This call supersedes any page request in flight.
        generation++;
        loading = false;
        loadedCount = 0;
        repository.getCommentList(categoryId, loadedCount, PAGE_SIZE, new ResultHandler<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse response) {
                if (view != null) {
                    view.onLoadingFinished();
                    List<Comment> list = response.getComments();
                    if (list != null) {
                        // Assigned, not added, because the first page sets the count afresh.
                        loadedCount = list.size();
                    }
                    view.onComments(response);
                }
            }

            @Override
            public void onError(ApiError response) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onApiError(response);
                }
            }
        });
    }

    @Override
    public void cancel() {
        repository.cancelCommentList();
    }

    @Override
    public void onMessage(String message) {
        // Sends message through commentWork for categoryId. On success the server's message goes
        // to view.onMessage, and on failure the error's message goes there instead.
        repository.commentWork(categoryId, message, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onMessage(response.getMessage());
                }
            }

            @Override
            public void onError(ApiError response) {
                if (view != null) {
                    view.onMessage(response.getMessage());
                }
            }
        });
    }

    @Override
    public void onCountLoaded(int totalCount) {
        // Passes totalCount as deleteComment's first argument, together with categoryId. Only a
        // success reaches the view, as a warning, and errors are dropped.
        repository.deleteComment(totalCount, categoryId, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onWarning(response.getMessage());
                }
            }

            @Override
            public void onError(ApiError response) {

            }
        });
    }

    @Override
    public void detach() {
        cancel();
        view = null;
    }
}

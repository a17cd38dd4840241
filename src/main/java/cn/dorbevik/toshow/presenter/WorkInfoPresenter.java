/*
 * Loads one work's info and its offset-paged comments through WorkEditApi into a WorkCommentView,
 * and deletes comments. The request flow matches WorkDetailPresenter, except that loadWorkInfo
 * here never calls onLoadingStarted and only reports onLoadingFinished. refresh starts both loads
 * together. loadComments resets the offset and assigns the count, and loadMore adds to it. detach
 * cancels the info and comment requests and then clears view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.callback.WorkCommentView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.comment.Comment;
import cn.dorbevik.toshow.model.comment.CommentListResponse;
import cn.dorbevik.toshow.model.workdetail.WorkResponse;

import java.util.List;

public class WorkInfoPresenter implements WorkInfoContract {
    public static final int PAGE_SIZE = 15;
    private WorkCommentView view;
    private WorkEditApi workEditApi;
    private int workId;
    /**
     * Offset of the next comment page; only the comment callbacks change it.
     */
    private int loadedCount = 0;

    public WorkInfoPresenter(WorkCommentView view, WorkEditApi workEditApi, int workId) {
        this.view = view;
        this.workEditApi = workEditApi;
        this.workId = workId;
    }

    @Override
    public void refresh() {
        // Runs both requests side by side, with no order between their callbacks.
        loadWorkInfo();
        loadComments();
    }

    @Override
    public void cancel() {
        // Cancels only the info and comment requests; a pending delete is not covered.
        workEditApi.cancelWorkInfo();
        workEditApi.cancelWorkComments();
    }

    /**
     * Passes the callback first and workId second to getWorkInfo.
     */
    @Override
    public void loadWorkInfo() {
        // onLoadingFinished() is called after the request completes, whether it succeeds or fails.
        workEditApi.getWorkInfo(new ResultHandler<WorkResponse>() {
            @Override
            public void onSuccess(WorkResponse response) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onWork(response);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onApiError(error);
                }
            }
        }, workId);
    }

    @Override
    public void loadComments() {
        // Resets before the request, so a reload starts from offset 0.
        loadedCount = 0;
        workEditApi.getWorkComments(workId, loadedCount, PAGE_SIZE, new ResultHandler<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse response) {
                if (view != null) {
                    List<Comment> comments = response.getComments();
                    if (comments != null) {
                        // Replaced rather than added. For example, a reload returning 12 comments
                        // sets the offset to 12, even if 30 were shown before.
                        loadedCount = comments.size();
                    }
                    // A null comment list still reaches the view, with the count unchanged.
                    view.onComments(response);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (view != null) {
                    // Calls onLoadingFinished on failure even though loadComments does not start a
                    // loading state.
                    view.onLoadingFinished();
                    view.onApiError(error);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        workEditApi.getWorkComments(workId, loadedCount, PAGE_SIZE, new ResultHandler<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse response) {
                if (view != null) {
                    List<Comment> comments = response.getComments();
                    if (comments != null) {
                        // For example, 12 then a page of 15 gives 27 as the next offset.
                        loadedCount += comments.size();
                    }
                    view.onComments(response);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (view != null) {
                    // Reports only the error, with no onLoadingFinished.
                    view.onApiError(error);
                }
            }
        });
    }

    @Override
    public void deleteComment(int commentId) {
        // Takes commentId first and workId second. After success, only the response message
        // reaches the view, and comments are not refetched.
        workEditApi.deleteComment(commentId, workId, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onMessage(response.getMessage());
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
        // Cancels first, then clears view.
        cancel();
        view = null;
    }
}

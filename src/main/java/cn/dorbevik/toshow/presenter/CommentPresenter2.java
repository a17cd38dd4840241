/*
 * Pages through a praise list from WorkApi and hands each page to a LikesView. The field total is
 * the offset for the next request: refresh sets it to zero and then to the first page's size, and
 * loadMore adds each page's size to it. Every callback checks that the view is still attached,
 * because detach cancels the pending request and clears the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.callback.LikesView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.comment.CommentUser;
import cn.dorbevik.toshow.model.comment.CommentUserListResponse;
import java.util.List;

public class CommentPresenter2 implements RecordContract {
    public static final int PAGE_SIZE = 15;
    private WorkApi repository;
    private LikesView view;
    private int userId;
    /**
     * Count of users received so far, sent as the offset. For example, a refresh returning 15
     * users and one loadMore returning 15 leave it at 30, so the next request starts at 30. A null
     * user list leaves it unchanged, so the same offset is asked for again.
     */
    private int total;

    public CommentPresenter2(WorkApi repository, LikesView view, int userId) {
        this.repository = repository;
        this.view = view;
        this.userId = userId;
    }

    @Override
    public void loadMore() {
        repository.getPraiseList(userId, total, PAGE_SIZE, new ResultHandler<CommentUserListResponse>() {


            @Override
            public void onSuccess(CommentUserListResponse result) {
                if (view != null) {
                    // onLoadingFinished is signalled before the list or error on both paths.
                    view.onLoadingFinished();
                    List<CommentUser> users = result.getUsers();
                    if (users != null) {
                        total = total + users.size();
                    }
                    view.onUsersLoaded(result);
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
    public void refresh() {
        view.onLoadingStarted();
        // Reset before the request so that the first page starts at offset 0.
        total = 0;
        repository.getPraiseList(userId, total, PAGE_SIZE, new ResultHandler<CommentUserListResponse>() {

            @Override
            public void onSuccess(CommentUserListResponse result) {
                if (view != null) {
                    view.onLoadingFinished();
                    List<CommentUser> users = result.getUsers();
                    if (users != null) {
                        // Assigned rather than added, so a refresh drops the counts from earlier
                        // pages.
                        total = users.size();
                    }
                    view.onUsersLoaded(result);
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
    public void cancel() {
        repository.cancelPraiseList();
    }

    @Override
    public void detach() {
        // Cancelling first stops the pending request. Nulling the view turns any callback that
        // still arrives into a no-op.
        cancel();
        view = null;
    }
}

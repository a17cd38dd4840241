/*
 * Loads the explore square: a list of featured users plus a work feed paged by the id of the last
 * work received. refresh resets the cursor and starts the user request and the first work page
 * side by side. When the first page succeeds, it at once chains a by-last request through
 * loadMoreWorks. lastId is the shared cursor and is written only when a by-last page comes back
 * non-empty. Every callback does nothing once detach has set view to null.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.SquareView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.work2.WorkListResponse;
import cn.dorbevik.toshow.model.work2.WorkSummary;
import cn.dorbevik.toshow.model.work2.UserProfileListResponse;

public class SquarePresenter implements RecordContract {
    private static final int PAGE_SIZE = 12;
    private SquareView view;
    private ExploreApi exploreApi;
    /**
     * Paging cursor sent to getWorkListByLast; it is 0 after refresh and is never set from
     * loadFirstWorks.
     */
    private int lastId;

    public SquarePresenter(SquareView view) {
        this.view = view;
        // Builds its own ExploreApi instead of taking one as a parameter, so callers cannot supply
        // a different one.
        exploreApi = new ExploreApi();
    }

    @Override
    public void refresh() {
        // Resets before the loads, so the request chained from the first page uses 0.
        lastId = 0;
        // The user and work requests are independent, and their responses can reach the view in
        // either order.
        loadExploreUsers();
        loadFirstWorks();
    }

    @Override
    public void loadMore() {
        loadMoreWorks();
    }

    public void loadFirstWorks() {
        // Always asks for page 0. Its response does not move lastId.
        exploreApi.getWorkListByPage(0, PAGE_SIZE,  new ResultHandler<WorkListResponse>() {

            @Override
            protected void onSuccess(WorkListResponse response) {
                if (view != null) {
                    view.onFeedLoaded(response);
                    // Runs only while a view is attached. The chained request uses whatever lastId
                    // holds at that moment, which is 0 right after refresh.
                    loadMoreWorks();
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

    public void loadMoreWorks() {
        exploreApi.getWorkListByLast(lastId, PAGE_SIZE,new ResultHandler<WorkListResponse>() {

            @Override
            protected void onSuccess(WorkListResponse response) {
                if (view != null) {
                    // The next page starts after the id of the last work in this response; an
                    // empty page (the end) keeps it.
                    if (!response.getWorks().isEmpty())
                        lastId = ((WorkSummary) response.getWorks().get(response.getWorks().size() - 1)).getWorkId();
                    // Empty pages still reach the view; only the cursor update is skipped for
                    // them.
                    view.onMoreFeedLoaded(response);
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

    public void loadExploreUsers() {
        exploreApi.getExploreUsers(0, 0, 0, new ResultHandler<UserProfileListResponse>() {
            @Override
            protected void onSuccess(UserProfileListResponse response) {
                if (view != null) {
                    // A null user list is dropped without telling the view, so it gets neither a
                    // result nor an error.
                    if (response.getUsers() != null)
                        view.onTopUsersLoaded(response);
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
        // Cancels the user request and the work-list requests; cancelWorkList is the only cancel
        // here that covers loadFirstWorks and loadMoreWorks.
        exploreApi.cancelExploreUsers();
        exploreApi.cancelWorkList();
    }

    @Override
    public void detach() {
        cancel();
        view = null;
    }
}

/*
 * Loads a work list by 1-based page number from an ExploreApi that the presenter creates itself,
 * and passes each page to a WorkListView. The field page holds the next page to request. It
 * advances only after a successful delivery to an attached view, so an error leaves it unchanged
 * and a retry asks for the same page.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.WorkListView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.work2.WorkListResponse;

public class PagedPresenter2 implements Presenter {
    private static final int PAGE_SIZE = 12;
    private ExploreApi repository;
    private WorkListView view;
    /**
     * Next page number. A refresh loads page 1 and leaves it at 2, and each loadMore then loads 2,
     * 3 and so on.
     */
    private int page = 1;


    public PagedPresenter2(WorkListView view) {
        this.view = view;
        repository = new ExploreApi();
    }

    @Override
    public void refresh() {
        // Reset before the request so a refresh always starts at page 1.
        this.page = 1;
        repository.getWorkListByPage(page, PAGE_SIZE, new ResultHandler<WorkListResponse>() {

            @Override
            protected void onSuccess(WorkListResponse result) {
                if (view != null) {
                    view.onWorkListLoaded(result);
                    // Incremented only inside the null check, so a success arriving after detach
                    // does not move the page.
                    ++page;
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

    public void loadMore() {
        repository.getWorkListByPage(page, PAGE_SIZE, new ResultHandler<WorkListResponse>() {
            @Override
            protected void onSuccess(WorkListResponse result) {
                if (view != null) {
                    view.onWorkListLoaded(result);
                    ++page;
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
        repository.cancelWorkList();
    }

    @Override
    public void detach() {
        cancel();
        view = null;
    }
}

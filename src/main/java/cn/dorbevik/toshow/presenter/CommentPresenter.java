/*
 * Pages through a collection of works for one key and changes that collection's cover, forwarding
 * each result or error to a CommentView. refresh and reload both call getPrivateCollection with
 * the running total as the offset. refresh first resets the total to zero, while reload continues
 * from where the last success left it. Callbacks check view before using it, so replies that
 * arrive after detach are dropped.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work.WorkListResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.CommentView;

public class CommentPresenter implements PageLoader {
    private static final int PAGE_SIZE = 15;
    /**
     * Number of works loaded so far, used as the offset of the next request. For example, refresh
     * receiving 15 works sets it to 15, and a following reload asks from offset 15.
     */
    private int total;
    private CommentView view;
    private ExploreApi repository;
    /**
     * Collection key sent with every collection and cover request.
     */
    private String key;

    public CommentPresenter(CommentView view, ExploreApi repository, String key) {
        this.view = view;
        this.repository = repository;
        this.key = key;
    }

    @Override
    public void refresh() {
        // Reset before the call so the request starts at offset 0.
        total = 0;
        view.onLoadingStarted();
        repository.getPrivateCollection(this.key, AppState.uid, total, PAGE_SIZE, 0, new ResultHandler<WorkListResponse>() {
            @Override
            public void onSuccess(WorkListResponse response) {
                if (view != null) {
                    // A null response leaves total unchanged but is still passed to onCoversLoaded.
                    if (response != null) {
                        // Assigned rather than added, because this page starts the list afresh.
                        total = response.getWorks().size();
                    }
                    view.onLoadingFinished();
                    view.onCoversLoaded(response);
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
    public void reload() {
        view.onLoadingStarted();
        // Unlike refresh, total is not reset, so this request continues after the works already
        // loaded.
        repository.getPrivateCollection(this.key, AppState.uid, total, PAGE_SIZE, 0, new ResultHandler<WorkListResponse>() {
            @Override
            public void onSuccess(WorkListResponse response) {
                if (view != null) {
                    if (response != null) {
                        // Adds the size of the page received, so 15 and then 4 more gives 19.
                        total += response.getWorks().size();
                    }
                    view.onLoadingFinished();
                    view.onCoversLoaded(response);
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

    /**
     * Changes the collection cover using id and key. Errors go to the view.
     */
    @Override
    public void loadPage(final int id) {
        repository.changeCollectionCover(id, key, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onCoverChanged(response);
                }
            }

            @Override
            public void onError(ApiError response) {
                if (view != null) {
                    view.onApiError(response);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Cancels both kinds of request this presenter starts.
        repository.cancelPrivateCollection();
        repository.cancelChangeCollectionCover();
    }

    @Override
    public void detach() {
        // Requests are cancelled first, and any callback that still runs finds view null and
        // returns without effect.
        cancel();
        view = null;
    }
}

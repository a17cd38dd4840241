/*
 * Fetches collection hints for a topic and forwards them to a CollectionView. submit brackets the
 * request with loading start and finish calls on the view. detach cancels the hints request and
 * drops the view, so any callback that arrives later is ignored.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.callback.CollectionView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.work3.WorkListResponse;

public class FeedbackPresenter implements SubmitPresenter{

    private WorkEditApi repository;
    private CollectionView view;

    public FeedbackPresenter(CollectionView view, WorkEditApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void cancel() {
        repository.cancelCollectionHints();
    }

    @Override
    public void submit(String topic) {
        // view must be non-null here. Paired with onLoadingFinished in both callbacks.
        view.onLoadingStarted();
        // The callbacks check view again because detach may clear it while the request is in
        // flight.
        repository.getCollectionHints(topic, new ResultHandler<WorkListResponse>() {

            @Override
            public void onSuccess(WorkListResponse response) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onWorkList(response);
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
    public void detach() {
        // Cancel comes before clearing view so the pending hints request is stopped; a callback
        // that still arrives sees null and does nothing.
        cancel();
        view = null;
    }
}

/*
 * Shared base for presenters whose lists let a work be liked or unliked. It sends praiseWork or
 * unpraiseWork and reports back to a BannerWorkView with the list position the caller passed.
 * Subclasses supply cancel and loadMore and use the protected view and exploreApi fields. detach
 * runs the subclass's cancel before clearing view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.BannerWorkView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;

public abstract class WorkLikePresenter implements WorkLikeContract {
    protected BannerWorkView view;
    protected ExploreApi exploreApi;

    public WorkLikePresenter(BannerWorkView view, ExploreApi exploreApi) {
        this.view = view;
        this.exploreApi = exploreApi;
    }

    @Override
    public void praise(int workId, final int position) {
        exploreApi.praiseWork(workId, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                // A null response is dropped quietly, with no error callback.
                if (view == null || response == null) return;
                view.onResult(response, position);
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
    public void unpraise(int workId, final int position) {
        exploreApi.unpraiseWork(workId, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                if (view == null || response == null) return;
                // An unlike goes to onRemoved, not onResult, with the same position.
                view.onRemoved(response, position);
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
    public void detach() {
        // cancel is supplied by the subclass; for TopicDetailPresenter it cancels the topic
        // request.
        cancel();

        view = null;
    }
}

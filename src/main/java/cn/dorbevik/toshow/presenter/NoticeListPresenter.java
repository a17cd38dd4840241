/*
 * Loads recommended profiles for a ProfileListView and sends follow requests whose results are
 * discarded. Only the recommendation request is tracked by cancel. detach clears the view, so a
 * late recommendation callback is dropped.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.UserApi2;
import cn.dorbevik.toshow.callback.ProfileListView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.account.ProfileListResult;

public class NoticeListPresenter implements Presenter {

    private UserApi2 repository;
    private ProfileListView view;

    public NoticeListPresenter(UserApi2 repository, ProfileListView view) {
        this.repository = repository;
        this.view = view;
    }

    @Override
    public void refresh() {
        // No loading start or finish calls are made; the view sees only the list or the error.
        repository.getRecommendFollows(new ResultHandler<ProfileListResult>() {
            @Override
            protected void onSuccess(ProfileListResult response) {
                if (view != null) {
                    view.onProfileList(response);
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
     * Follows the recommended user with this id (duration). This request is not cancelled by
     * cancel().
     */
    public void markRead(int duration) {
        // The result is not reported to the view
        repository.followUser(duration, new ResultHandler<BaseResponse2>() {
            // Both callbacks are empty, so success and failure of a follow look the same to the
            // caller.
            @Override
            protected void onSuccess(BaseResponse2 response) {

            }

            @Override
            protected void onError(ApiError error) {

            }
        });
    }

    @Override
    public void cancel() {
        repository.cancelRecommendFollows();
    }

    @Override
    public void detach() {
        // Cancel precedes clearing view so the recommendation request stops before the view
        // reference is dropped.
        cancel();
        view = null;
    }
}

/*
 * Loads one user profile, by id or by nickname, for a UserView, with loading start and finish
 * calls around each request. Both lookups share one cancellation, cancelGetProfile. detach clears
 * the view before cancelling, so no callback reaches the view afterwards.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.UserView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.profile.UserResponse;

public class ProfileInfoPresenter implements ProfileInfoContract {

    private ProfileApi repository;

    private UserView view;

    public ProfileInfoPresenter(UserView view, ProfileApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadProfile(int uid) {
        // view must be non-null here; calling after detach throws NullPointerException. Paired
        // with onLoadingFinished in both callbacks.
        view.onLoadingStarted();
        // Success and error both end loading before delivering, so the view leaves its loading
        // state on either reply.
        repository.getProfileById(uid, new ResultHandler<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onUser(response);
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
    public void loadProfileByName(String uid) {
        // Same pairing as loadProfile: onLoadingStarted now, onLoadingFinished on success or error.
        view.onLoadingStarted();
        // uid here is the nickname string passed to getProfileByNickname.
        repository.getProfileByNickname(uid, new ResultHandler<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onUser(response);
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
        repository.cancelGetProfile();
    }

    @Override
    public void detach() {
        // The view is cleared before cancel; any callback arriving later sees null and returns.
        view = null;
        cancel();
    }
}

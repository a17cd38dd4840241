/*
 * Connects an AccountView to the login and profile endpoints: each public call starts one
 * asynchronous request and forwards its result or ApiError to the view. The view is held until
 * detach sets it to null, and every callback checks for null so late responses are dropped. The
 * login calls are skipped entirely when no view is attached, while loadProfile sends its request
 * regardless.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.LoginApi;
import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.model.login.LoginResponse;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.AccountView;

public class AccountPresenterImpl implements AccountPresenter {
    private AccountView view;
    private LoginApi api;

    /**
     * view may later be cleared by detach; api is never reassigned.
     */
    public AccountPresenterImpl(AccountView view, LoginApi api) {
        this.view = view;
        this.api = api;
    }


    @Override
    public void login(String userName, String password) {
        // Nothing is sent once the view is detached. onLoadingStarted is called before the request
        // starts.
        if (view != null) {
            view.onLoadingStarted();
            api.login(userName, password, new ResultHandler<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse response) {
                    if (view != null) {
                        // On success this path only calls onLogin; the loading indicator started
                        // above is not finished here, unlike in loginOAuth and loadProfile.
                        view.onLogin(response);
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
    }

    @Override
    public void loginOAuth(String oauthId, String accessToken, String platform) {
        if (view != null) {
            view.onLoadingStarted();
            // All three arguments go to the API's loginOAuth. On success the view
            // gets onLoadingFinished first, then onRemoved.
            api.loginOAuth(oauthId, accessToken, platform, new ResultHandler<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse response) {
                    if (view != null) {
                        view.onLoadingFinished();
                        view.onRemoved(response);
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
    }

    @Override
    public void loadProfile(int userId) {
        // A new ProfileApi is created per call and shadows the api field, so profile loading does
        // not go through the LoginApi passed to the constructor.
        ProfileApi api = new ProfileApi();
        // There is no onLoadingStarted call and no view check before the request; only the
        // callbacks check view.
        api.getProfileById(userId, new ResultHandler<UserResponse>() {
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
                    // onLoadingFinished runs on both success and error.
                    view.onLoadingFinished();
                    view.onApiError(error);
                }
            }
        });
    }

    @Override
    public void refresh() {

    }

    /**
     * Nothing is cancelled, so after detach the requests above still complete, and their callbacks
     * drop the result through the null checks.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void detach() {
        view = null;
    }
}

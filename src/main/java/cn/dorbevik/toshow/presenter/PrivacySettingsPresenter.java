/*
 * Reads and updates push switch settings for a PushSwitchView. refresh fetches the current
 * switches, with loading calls around the request. Each setter sends one switch as the string "on"
 * or "off" and hands the returned PushSwitchResponse to onResult. cancel stops only the fetch, so
 * setter requests still complete after detach; their callbacks then find view null and return.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.callback.PushSwitchView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.setting.PushSwitchResponse;

public class PrivacySettingsPresenter implements PrivacySettingsContract {

    private UserApi repository;
    private PushSwitchView view;

    public PrivacySettingsPresenter(UserApi repository, PushSwitchView view) {
        this.repository = repository;
        this.view = view;
    }

    @Override
    public void refresh() {
        // view must be non-null here. Paired with onLoadingFinished in both callbacks; the setters
        // call neither.
        view.onLoadingStarted();
        repository.getPushSwitch(new ResultHandler<PushSwitchResponse>() {
            @Override
            protected void onSuccess(PushSwitchResponse response) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onResult(response);
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onApiError(error);
                }
            }
        });
    }

    @Override
    public void cancel() {
        repository.cancelPushSwitch();
    }

    @Override
    public void detach() {
        cancel();
        view = null;
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        // Maps to the praise-and-comment push switch: true sends "on", false sends "off".
        repository.setPraiseAndCommentPush(enabled ? "on" : "off", new ResultHandler<PushSwitchResponse>() {
            @Override
            protected void onSuccess(PushSwitchResponse response) {
                // Setters report through the same onResult as refresh, with no loading calls
                // around them.
                if (view != null) {
                    view.onResult(response);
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
    public void setVibrateEnabled(boolean enabled) {
        // Maps to the rework push switch, with the same "on"/"off" encoding.
        repository.setReworkPush(enabled ? "on" : "off", new ResultHandler<PushSwitchResponse>() {
            @Override
            protected void onSuccess(PushSwitchResponse response) {
                if (view != null) {
                    view.onResult(response);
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
    public void setPushEnabled(boolean enabled) {
        // Maps to the follow push switch, with the same "on"/"off" encoding.
        repository.setFollowPush(enabled ? "on" : "off", new ResultHandler<PushSwitchResponse>() {
            @Override
            protected void onSuccess(PushSwitchResponse response) {
                if (view != null) {
                    view.onResult(response);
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
    public void setPrivateEnabled(boolean enabled) {
        // Maps to the subscribe-and-favorite push switch, with the same "on"/"off" encoding.
        repository.setSubscribeAndFavoritePush(enabled ? "on" : "off", new ResultHandler<PushSwitchResponse>() {
            @Override
            protected void onSuccess(PushSwitchResponse response) {
                if (view != null) {
                    view.onResult(response);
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
    public void setOnlineStatusEnabled(boolean enabled) {
        // Maps to the forward push switch, with the same "on"/"off" encoding.
        repository.setForwardPush(enabled ? "on" : "off", new ResultHandler<PushSwitchResponse>() {
            @Override
            protected void onSuccess(PushSwitchResponse response) {
                if (view != null) {
                    view.onResult(response);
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
}

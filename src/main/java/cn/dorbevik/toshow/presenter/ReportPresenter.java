/*
 * Sends account requests through UserApi2 and forwards each result to a RegisterView: register,
 * validation code fetch, nickname check and code validation. Each method makes a single request
 * with a null-guarded callback. cancel does nothing, so detach only clears the view; requests in
 * flight still finish, but their callbacks return without effect.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.UserApi2;
import cn.dorbevik.toshow.callback.RegisterView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.workdetail.ResultCodeResponse;
import cn.dorbevik.toshow.model.login.LoginResponse;

public class ReportPresenter implements ReportContract {

    private UserApi2 repository;
    private RegisterView view;

    public ReportPresenter(RegisterView view, UserApi2 repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void submitReportDetail(String account, String user, String password, int type, String nickname) {
        // Parameter names differ from the contract's. Arguments pass to register in declared
        // order, so the contract's type, content, bean and img arrive as user, password, type and
        // nickname.
        repository.register(account, user, password, type, nickname, new ResultHandler<LoginResponse>() {

            @Override
            public void onSuccess(LoginResponse response) {
                if (view != null) {
                    view.onRegisterSuccess(response);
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

    @Override
    public void submitReport(String account) {
        // Requests a validation code for account with a fixed second argument of 0; success
        // carries no data to the view, only onEmpty.
        repository.getValidateCode(account, 0, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onEmpty();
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

    @Override
    public void checkReport(String nick) {
        // The ResultCodeResponse goes to onEmptyResult as is; the presenter does not read it.
        repository.checkNickname(nick, new ResultHandler<ResultCodeResponse>() {
            @Override
            public void onSuccess(ResultCodeResponse response) {
                if (view != null) {
                    view.onEmptyResult(response);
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

    @Override
    public void submitReportWithReason(String nick, String pwd) {
        // Validates code pwd for nick and passes the response to onResult.
        repository.validateCode(nick, pwd, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onResult(response);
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

    @Override
    public void detach() {
        // cancel is empty, so nothing in flight is stopped here.
        cancel();
        view = null;
    }
}

/*
 * Registration callbacks: a plain BaseResponse2 result, a ResultCodeResponse through
 * onEmptyResult, the LoginResponse on success, and onEmpty, which carries no data.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.workdetail.ResultCodeResponse;
import cn.dorbevik.toshow.model.login.LoginResponse;

public interface RegisterView extends BaseListener {

    void onResult(BaseResponse2 response);

    void onEmptyResult(ResultCodeResponse response);

    void onRegisterSuccess(LoginResponse response);

    void onEmpty();
}

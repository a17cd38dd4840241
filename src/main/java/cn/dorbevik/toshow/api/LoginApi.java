/*
 * Sends login and phone-check requests. Password and third-party logins each POST a parameter map
 * and deliver a LoginResponse, while the phone check is a GET whose result is a
 * ResultCodeResponse.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.workdetail.ResultCodeResponse;
import cn.dorbevik.toshow.model.login.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 * 
 */
public class LoginApi extends BaseApi {

    /**
     * 托秀账号密码登录
     *
     * @param username
     *            account
     * @param ppassword
     *            password
     * @param handler
     *            handle a response
     */
    public void login(String username, String ppassword,
                      ResultHandler<LoginResponse> handler) {
        String url = "api/token/login";
        Map<String, Object> params = new HashMap<>();
        // The username argument goes out under the key "phone", and the password is sent exactly
        // as passed in, with no processing here.
        params.put("phone", username);
        params.put("password", ppassword);
        http.post(url, LoginResponse.class, params, handler);
    }

    /**
     * 第三方账号登录
     * @param oauthId
     * @param accessToken
     * @param account
     * @param handler
     */
    public void loginOAuth(String oauthId, String accessToken,
            String account, ResultHandler<LoginResponse> handler) {
        String url = "api/token/login_oauth";
        Map<String, Object> params = new HashMap<>();
        // oauthId is sent as "usid" and the account argument as "platformName", so callers must
        // pass the platform name in account.
        params.put("usid", oauthId);
        params.put("accessToken", accessToken);
        params.put("platformName", account);
        http.post(url, LoginResponse.class, params, handler);        
    }

    /**
     * 校验手机号码
     *
     * @param phone 手机号码
     * @param handler
     */
    public void checkPhone(String phone, ResultHandler<ResultCodeResponse> handler) {
        // The number is appended as given, without URL-encoding, unlike the name and keyword
        // queries in ExploreApi.
        String url = "api/user/checkphone?phonenum=" + phone;
        http.get(url, ResultCodeResponse.class, handler);
    }

}

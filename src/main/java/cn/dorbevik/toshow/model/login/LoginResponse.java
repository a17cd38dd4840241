package cn.dorbevik.toshow.model.login;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of login, third-party login, registration and the password calls: the "result" object
 * holds the uid and the token.
 */
public class LoginResponse extends BaseResponse2 {

    @SerializedName("result")
    private LoginInfo result;

    public LoginInfo getResult() {
        return result;
    }
}

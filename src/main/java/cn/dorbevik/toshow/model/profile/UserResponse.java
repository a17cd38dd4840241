/*
 * Wraps one UserModel that Gson parses from the "result" object of a BaseResponse2-derived
 * response.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class UserResponse extends BaseResponse2 {
    @SerializedName("result")
    private UserModel user;

    public UserModel getUser() {
        return user;
    }
}

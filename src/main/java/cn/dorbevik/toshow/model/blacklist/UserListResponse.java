/*
 * Gson wrapper whose "result" array becomes a list of blacklist User objects, exposed only through
 * a getter.
 */
package cn.dorbevik.toshow.model.blacklist;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListResponse extends BaseResponse2 {
    @SerializedName("result")
    List<User> users;

    public List<User> getUsers() {
        return users;
    }
}

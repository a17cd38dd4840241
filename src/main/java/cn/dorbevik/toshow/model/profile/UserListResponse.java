/*
 * Holds a Gson-parsed response extending BaseResponse2. Its "result" array becomes the list of
 * UserSummary entries.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListResponse extends BaseResponse2 {
    @SerializedName("result")
    List<UserSummary> users;

    public List<UserSummary> getUsers() {
        return users;
    }
}

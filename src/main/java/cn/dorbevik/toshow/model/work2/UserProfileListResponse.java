/*
 * Wraps the list of UserProfile entries under the JSON "result" key; the list is null, not empty,
 * when the key is missing.
 */
package cn.dorbevik.toshow.model.work2;

import cn.dorbevik.toshow.model.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfileListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<UserProfile> users;

    public List<UserProfile> getUsers() {
        return users;
    }

    public void setUsers(List<UserProfile> users) {
        this.users = users;
    }
}

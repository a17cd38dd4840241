package cn.dorbevik.toshow.model.userlist;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Users whose nickname matches a quick search, as the "result" array.
 */
public class ProfileListResponse extends BaseResponse2 {

    @SerializedName("result")
    private List<UserModel> result;

    public List<UserModel> getResult() {
        return result;
    }
}

package cn.dorbevik.toshow.model.account;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Recommended users to follow, as the "result" array.
 */
public class ProfileListResult extends BaseResponse2 {

    @SerializedName("result")
    private List<ProfileFlags> result;

    public List<ProfileFlags> getResult() {
        return result;
    }
}

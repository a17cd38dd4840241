/*
 * Gson wrapper that reads the JSON "result" array into CommentUser objects; the list is null when
 * the key is missing.
 */
package cn.dorbevik.toshow.model.comment;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentUserListResponse extends BaseResponse2 {
    @SerializedName("result")
    private List<CommentUser> users;

    public List<CommentUser> getUsers() {
        return users;
    }
}

package cn.dorbevik.toshow.model.comment;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.a.a.c;

import java.util.List;

/**
 * The getter returns the stored list itself, not a copy.
 */
public class CommentUserListResponse extends BaseResponse2 {
    @c(a = "result")
    private List<CommentUser> users;

    public List<CommentUser> getUsers() {
        return users;
    }
}

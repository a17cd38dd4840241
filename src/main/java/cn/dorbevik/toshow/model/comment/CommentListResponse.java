package cn.dorbevik.toshow.model.comment;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.a.a.c;

import java.util.List;

/**
 * The getter returns the stored list itself, not a copy.
 */
public class CommentListResponse extends BaseResponse2 {
    @c(a = "result")
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}

/*
 * Delivers a CommentUserListResponse through onUsersLoaded, plus BaseListener's loading and error
 * hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.comment.CommentUserListResponse;

public interface LikesView extends BaseListener {
    void onUsersLoaded(CommentUserListResponse response);
}

/*
 * Delivers a comment list and separate message and warning strings, alongside BaseListener's
 * loading and error hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.comment.CommentListResponse;

public interface PageView extends BaseListener {
    void onMessage(String message);

    void onComments(CommentListResponse response);

    void onWarning(String message);
}

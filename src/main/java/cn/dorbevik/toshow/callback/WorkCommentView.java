/*
 * Work comment callbacks: the workdetail WorkResponse, a comment list and a message string, plus
 * BaseListener's loading and error hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.comment.CommentListResponse;
import cn.dorbevik.toshow.model.workdetail.WorkResponse;

public interface WorkCommentView extends BaseListener {
    void onMessage(String message);

    void onWork(WorkResponse response);

    void onComments(CommentListResponse response);
}

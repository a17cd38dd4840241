/*
 * Adds work-info loading, comment loading and comment deletion to RecordContract.
 */
package cn.dorbevik.toshow.presenter;

public interface WorkDetailContract extends RecordContract {
    void loadWorkInfo();
    void loadComments();
    void deleteComment(int commentId);
}

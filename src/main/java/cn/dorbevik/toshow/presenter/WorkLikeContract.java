/*
 * Adds praise and unpraise by work id and list position, plus loadMore, to Presenter.
 */
package cn.dorbevik.toshow.presenter;

public interface WorkLikeContract extends Presenter {
    void praise(int workId, int position);
    void unpraise(int workId, int position);
    void loadMore();
}

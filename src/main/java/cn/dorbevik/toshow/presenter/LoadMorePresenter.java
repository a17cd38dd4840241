/*
 * Declares paging with loadMore and the loading of collection info.
 */
package cn.dorbevik.toshow.presenter;

public interface LoadMorePresenter extends Presenter {

    /**
     * 加载更多
     */
    void loadMore();

    /**
     * 加载集合信息
     */
    void loadStats();
}

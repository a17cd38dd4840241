package cn.dorbevik.toshow.presenter;

/**
 * 分页加载。
 */
public interface PagedPresenter extends Presenter {


    /**
     * 加载指定分页数据
     */
    void loadPage(int offset, int limit);

    /**
     * 加载更多数据
     */
    void loadMore();
}

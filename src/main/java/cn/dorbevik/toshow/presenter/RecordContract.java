package cn.dorbevik.toshow.presenter;

/**
 * Adds paging to the base Presenter lifecycle; implemented by RecordPresenter and
 * FollowPagePresenter.
 */
public interface RecordContract extends Presenter {
    /**
     * Loads the next page of results.
     */
    void loadMore();
}

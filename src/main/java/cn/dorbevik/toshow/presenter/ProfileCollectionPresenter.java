/*
 * Declares paging, manual offset adjustment and a follow action for a user's profile collections.
 */
package cn.dorbevik.toshow.presenter;

public interface ProfileCollectionPresenter extends Presenter {

    /**
     * 加载更多
     */
    void loadMore();

    /**
     * 偏移量 ＋1
     */
    void advanceOffset();

    void followUser(String collectionName, int position);
}

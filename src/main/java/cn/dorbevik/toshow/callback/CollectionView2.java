package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.profile.CollectionListResponse;

/**
 * onCount passes a bare int, and onRefresh carries no data at all.
 */
public interface CollectionView2 extends BaseListener {

    void onCollections(CollectionListResponse response);

    void onRefresh();

    void onCount(int count);
}

package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.profile.CollectionListResponse;

/**
 * onCollectionDeleted passes the deleted position, and onRefresh carries no data at all.
 */
public interface CollectionView2 extends BaseListener {

    void onCollectionsLoaded(CollectionListResponse response);

    void onRefresh();

    void onCollectionDeleted(int position);
}

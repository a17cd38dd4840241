package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.work3.WorkListResponse;

/**
 * Implementers also get onStart2, onFinish and onError3 through BaseListener.
 */
public interface CollectionView extends BaseListener {
    void onWorkList(WorkListResponse response);
}

package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.work3.WorkListResponse;

/**
 * Implementers also get onLoadingFinished, onLoadingStarted and onApiError through BaseListener.
 */
public interface CollectionView extends BaseListener {
    void onWorkList(WorkListResponse response);
}

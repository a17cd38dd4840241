/*
 * Delivers a work2 WorkListResponse through onWorkListLoaded, plus BaseListener's loading and
 * error hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.work2.WorkListResponse;

public interface WorkListView extends BaseListener {
    void onWorkListLoaded(WorkListResponse response);
}

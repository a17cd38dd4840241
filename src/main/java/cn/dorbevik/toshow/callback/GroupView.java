/*
 * One callback that delivers a group list, plus BaseListener's loading and error hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.collection.GroupListResponse;

public interface GroupView extends BaseListener {
    void onGroups(GroupListResponse response);
}

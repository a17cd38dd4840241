/*
 * Delivers a profile UserListResponse through onUsers, plus BaseListener's loading and error
 * hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.profile.UserListResponse;

public interface UserListView extends BaseListener {
    void onUsers(UserListResponse response);
}

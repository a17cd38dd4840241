package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.blacklist.UserListResponse;

/**
 * Delivers blacklisted users as one UserListResponse; other hooks come from BaseListener.
 */
public interface BlacklistView extends BaseListener {
    void onListLoaded(UserListResponse response);
}

package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.blacklist.BlacklistResponse;

/**
 * Delivers blacklisted users as one BlacklistResponse; other hooks come from BaseListener.
 */
public interface BlacklistView extends BaseListener {
    void onUsers(BlacklistResponse response);
}

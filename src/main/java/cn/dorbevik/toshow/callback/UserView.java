/*
 * Delivers a single UserResponse through onUser, plus BaseListener's loading and error hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.profile.UserResponse;

public interface UserView extends BaseListener {

    void onUser(UserResponse response);
}

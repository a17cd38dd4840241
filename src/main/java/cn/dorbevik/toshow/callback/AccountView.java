/*
 * Callbacks for account screens: a login result, a loaded user, and a removal reported as a
 * LoginResponse.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.login.LoginResponse;
import cn.dorbevik.toshow.model.profile.UserResponse;

public interface AccountView extends BaseListener {
    void onLogin(LoginResponse response);

    void onUser(UserResponse response);

    void onRemoved(LoginResponse response);
}

package cn.dorbevik.toshow;

import android.content.Context;
import android.content.Intent;

import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.ToastUtils;

/**
 * Shows a failed request to the user. An answer saying the request needs a login that the token no
 * longer gives drops the stale login and opens the login screen.
 */
public class ErrorHandler {
    /** Status of such an answer. */
    private static final int NEED_LOGIN = -11;

    private Context context;

    public ErrorHandler(Context context) {
        this.context = context;
    }

    public void handleError(ApiError error) {
        ToastUtils.show(context, error.getMessage());
        if (error.getCode() == NEED_LOGIN) {
            UserPreferences.clearUser(context);
            AppState.uid = 0;
            AppState.token = "";
            // Named by class name, so that this helper, which every screen uses, does not need
            // the login screen and everything it uses in order to compile.
            Intent intent = new Intent().setClassName(context, "cn.dorbevik.toshow.mainui.LoginActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

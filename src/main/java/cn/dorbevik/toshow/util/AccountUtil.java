package cn.dorbevik.toshow.util;

import android.content.Context;
import android.text.TextUtils;

import cn.dorbevik.toshow.prefs.UserPreferences;

/**
 * The login state and the user agent the app's web pages see.
 */
public class AccountUtil {

    /** The system's user agent followed by " toshow/" and the app version. */
    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent", "");
        return agent + " toshow/" + AppUtils.getVersionName(context);
    }

    /** True while a login token is stored. */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(UserPreferences.getToken(context));
    }
}

// Stand-in for UMeng share's UMShareAPI (com.umeng.socialize). Plain stand-in: nothing leaves the
// machine. A sign-in (doOauthVerify) completes with the identity that the system properties
// toshow.oauth.<platform>.openid and toshow.oauth.<platform>.access_token give (platform in lower
// case, e.g. toshow.oauth.weixin.openid), or reports an error when none is set; removing a
// sign-in always completes.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String key = "toshow.oauth." + platform.name().toLowerCase(java.util.Locale.ROOT) + ".";
        final String openId = System.getProperty(key + "openid");
        final String token = System.getProperty(key + "access_token", openId == null ? null : "token-" + openId);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (openId == null || openId.isEmpty()) {
                    listener.onError(platform, ACTION_AUTHORIZE,
                            new IllegalStateException("no " + platform + " identity set on this machine"));
                    return;
                }
                Map<String, String> data = new HashMap<String, String>();
                data.put("openid", openId);
                data.put("uid", openId);
                data.put("access_token", token);
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
                }
            }
        });
    }

    /** No QQ request is ever pending here, so there is nothing to hand back. */
    public void HandleQQError(Activity activity, int requestCode, UMAuthListener listener) {
    }

    /** Sign-ins complete without a round trip through another app, so there is nothing to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

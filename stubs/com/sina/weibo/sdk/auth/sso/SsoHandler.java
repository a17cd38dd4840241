// Stand-in for the Sina Weibo SDK 3.x SsoHandler (com.sina.weibo.sdk.auth.sso). Plain stand-in:
// nothing leaves the machine. authorize() completes, on the main thread, with the identity that
// the system properties toshow.oauth.sina.uid and toshow.oauth.sina.access_token give (keys "uid"
// and "access_token"), or reports a WeiboException when none is set.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        final String uid = System.getProperty("toshow.oauth.sina.uid");
        final String token = System.getProperty("toshow.oauth.sina.access_token", uid == null ? null : "token-" + uid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (uid == null || uid.isEmpty()) {
                    listener.onWeiboException(new WeiboException("no Sina Weibo identity set on this machine"));
                    return;
                }
                Bundle values = new Bundle();
                values.putString("uid", uid);
                values.putString("access_token", token);
                listener.onComplete(values);
            }
        });
    }

    /** The sign-in completes without a round trip through another app, so there is nothing to read. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Runs the Weibo SDK's single-sign-on flow for one Activity: the constructor builds AuthInfo and
 * an SsoHandler, authorize starts the flow with a listener wrapping the current callback, and the
 * Activity must forward onActivityResult so the SDK can finish. Outcomes reach AuthCallback only
 * through a weak reference, so a callback with no other strong reference may be collected and its
 * result dropped. setAuthCallback has to run before authorize, because the listener captures the
 * callback at that moment.
 */
package cn.dorbevik.toshow.share2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.lang.ref.WeakReference;

public class WeiboAuthHelper {

    private SsoHandler ssoHandler;

    private AuthCallback callback;

    public interface AuthCallback {
        void onSuccess(String uid, String token);

        void onFailure(WeiboException e);

        void onCancel2();
    }

    /**
     * Static, so the listener handed to the SDK holds no reference to the helper or its Activity.
     */
    private static class AuthListener implements WeiboAuthListener {

        private WeakReference<AuthCallback> callback;

        public AuthListener(AuthCallback callback) {
            this.callback = new WeakReference<>(callback);
        }

        @Override
        public void onComplete(Bundle bundle) {
            AuthCallback callback = this.callback.get();
            if (callback != null) {
                // uid and access_token come from the result Bundle; getString returns null for a
                // missing key.
                callback.onSuccess(bundle.getString("uid"), bundle.getString("access_token"));
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            AuthCallback callback = this.callback.get();
            if (callback != null) {
                callback.onFailure(e);
            }
        }

        @Override
        public void onCancel() {
            AuthCallback callback = this.callback.get();
            if (callback != null) {
                callback.onCancel2();
            }
        }
    }

    public WeiboAuthHelper(Activity activity) {
        // AuthInfo takes the app key, the redirect URL and the requested scope.
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                "http://sns.whalecloud.com/sina2/callback", "follow_app_official_microblog");
        ssoHandler = new SsoHandler(activity, authInfo);
    }

    public void setAuthCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback is captured here, so a later setAuthCallback is not seen by a flow already
     * started.
     */
    public void authorize() {
        ssoHandler.authorize(new AuthListener(callback));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK finishes the flow only when the Activity forwards its result here.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}

// Stand-in for the Sina Weibo SDK 3.x WeiboShareSDK (com.sina.weibo.sdk.api.share). Plain
// stand-in: nothing leaves the machine. The client counts as installed; a sent share succeeds and
// its reply comes back to the sending activity's onNewIntent, as the client's reply would, where
// handleWeiboResponse hands it to the handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class WeiboShareSDK {
    private static final String EXTRA_ERR_CODE = "com.sina.weibo.sdk.EXTRA_ERR_CODE";
    private static final String EXTRA_TRANSACTION = "com.sina.weibo.sdk.EXTRA_TRANSACTION";

    /**
     * The context is ignored in this stub, while the SDK's factory builds its share API around it.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new LocalShareAPI(appKey);
    }

    private static final class LocalShareAPI implements IWeiboShareAPI {
        private final String appKey;
        private boolean registered;

        LocalShareAPI(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = true;
            return true;
        }

        @Override
        public boolean sendRequest(final Activity activity, SendMultiMessageToWeiboRequest request) {
            if (!registered || request == null || request.multiMessage == null) {
                return false;
            }
            Log.i("WeiboShareSDK", "share " + request.transaction + ": "
                    + (request.multiMessage.textObject != null ? request.multiMessage.textObject.text : ""));
            final Intent reply = new Intent(activity, activity.getClass());
            reply.putExtra(EXTRA_ERR_CODE, 0);
            reply.putExtra(EXTRA_TRANSACTION, request.transaction);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        new Instrumentation().callActivityOnNewIntent(activity, reply);
                    }
                }
            });
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return true;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            // Fixed true in this stub, whereas the SDK checks whether the installed Weibo client
            // supports the share API.
            return true;
        }
    }
}

// Stand-in for the Meitu Meipai SDK's MeipaiAPIFactory (com.meitu.meipaimv.sdk.openapi). Plain
// stand-in: nothing leaves the machine. The client counts as there when its package
// com.meitu.meipaimv is installed (as the app itself checks); then a request is taken (and
// logged), otherwise the error callback hears that it is not installed.
package com.meitu.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;

public class MeipaiAPIFactory {
    private static final String CLIENT_PACKAGE = "com.meitu.meipaimv";

    public static IMeipaiAPI createMeipaiApi(Context context, String appKey) {
        return new LocalMeipaiAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static final class LocalMeipaiAPI implements IMeipaiAPI {
        private final Context context;
        private IErrrorCallback errorCallback;

        LocalMeipaiAPI(Context context) {
            this.context = context;
        }

        @Override
        public void setIErrorCallbackInterface(IErrrorCallback callback) {
            this.errorCallback = callback;
        }

        @Override
        public boolean sendRequest(Activity activity, MeipaiSendMessageRequest request) {
            if (!isMeipaiAppSupportAPI()) {
                if (errorCallback != null) {
                    errorCallback.errorCall("Meipai is not installed");
                }
                return false;
            }
            String video = request != null && request.getMessage() != null && request.getMessage().getMediaObject() != null
                    ? request.getMessage().getMediaObject().videoPath : null;
            Log.i("MeipaiAPI", "send " + (request != null ? request.getTransaction() : null) + ": " + video);
            return true;
        }

        @Override
        public boolean isMeipaiAppSupportAPI() {
            try {
                context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}

/*
 * Sends a text-plus-image post through the Weibo share API bound to one Activity. The constructor
 * creates and registers the API client; shareTextAndImage first checks that the Weibo app is
 * installed and supports the API, showing a toast when it does not, then packs both objects into
 * one multi-message request. The reply comes back as an Intent that the Activity passes to
 * handleResponse, which routes it to onResponse; that method takes no action for any error code.
 */
package cn.dorbevik.toshow.share2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.util.ToastUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShareHelper implements IWeiboHandler.Response {

    private Activity activity;

    private IWeiboShareAPI api;

    public WeiboShareHelper(Activity activity) {
        this.activity = activity;

        api = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        // Registration happens once per helper, before any request is sent.
        api.registerApp();
    }

    public void shareTextAndImage(String text, Bitmap bitmap) {
        if (!isWeiboSupported()) {
            ToastUtils.show(activity, activity.getString(R.string.weibo_not_support));
        } else {
            TextObject textObject = new TextObject();
            textObject.text = text;

            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);

            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = textObject;
            message.imageObject = imageObject;

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The transaction is the current time in milliseconds as text, so two requests in the
            // same millisecond share it.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;

            api.sendRequest(activity, request);
        }
    }

    public void handleResponse(Intent intent) {
        api.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only the default branch exists, so every error code is ignored.
        switch (baseResponse.errCode) {
            default:
                break;
        }
    }

    private boolean isWeiboSupported() {
        // Both the app and its API support must be present; otherwise shareTextAndImage only shows
        // a toast.
        return api.isWeiboAppInstalled() && api.isWeiboAppSupportAPI();
    }

}

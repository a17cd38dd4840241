// Stand-in for the Meitu Meipai SDK's IMeipaiAPI (com.meitu.meipaimv.sdk.openapi).
package com.meitu.meipaimv.sdk.openapi;

import android.app.Activity;

import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;

public interface IMeipaiAPI {
    void setIErrorCallbackInterface(IErrrorCallback callback);

    boolean sendRequest(Activity activity, MeipaiSendMessageRequest request);

    boolean isMeipaiAppSupportAPI();
}

// Stand-in for the Meitu Meipai SDK's IErrrorCallback (com.meitu.meipaimv.sdk.openapi; the name's
// spelling is the one the app uses).
package com.meitu.meipaimv.sdk.openapi;

public interface IErrrorCallback {
    void errorCall(String message);
}

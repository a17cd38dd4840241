/*
 * Connects the app to the RongIM messaging service. It reuses a chat token stored in prefs under
 * "tokenIM", or fetches one through MessageApi when none is stored. connect() is the entry point,
 * and both paths end in connectRong. connectRong registers the custom message types, installs this
 * object as the status listener and starts the connection. When the service rejects a token, the
 * connect callback calls requestToken again, which fetches a new token, connects with it and
 * writes it to prefs.
 */
package cn.dorbevik.toshow.communication;

import android.content.Context;
import android.util.Log;

import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.message.EmojiMessage;
import cn.dorbevik.toshow.model.message.ImageMessage;
import cn.dorbevik.toshow.model.message.StringResult;
import cn.dorbevik.toshow.model.message.TopicMessage;
import cn.dorbevik.toshow.model.message.UserMessage;
import cn.dorbevik.toshow.model.message.WorkMessage;
import cn.dorbevik.toshow.util.Prefs;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;

public class ConnectionManager implements RongIMClient.ConnectionStatusListener {
    /**
     * Used only to read and write prefs.
     */
    private Context context;

    public ConnectionManager(Context context) {
        this.context = context;
    }

    public void connect() {
        // A null result here means no token is stored, and it is the only case that triggers a
        // network request.
        String token = (String) Prefs.get(context, "tokenIM", null);
        if (token != null) {
            connectRong(token);
        } else {
            requestToken();
        }
    }

    private void requestToken() {
        MessageApi messageApi = new MessageApi();
        messageApi.getChatToken(new ResultHandler<StringResult>() {
            @Override
            public void onSuccess(StringResult result) {
                // A negative status counts as failure, and nothing is connected or written.
                if (result.getStatus() >= 0) {
                    String mToken = result.getResult();
                    if (mToken != null) {
                        connectRong(mToken);
                    }
                    // Runs after the connect call and whether or not the token is null, so every
                    // response with a non-negative status writes its result to prefs.
                    Prefs.put(context, "tokenIM", mToken);
                }
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    private void connectRong(String token) {
        try {
            // Custom message classes are registered before connecting so that incoming messages of
            // these types can be decoded. An annotation error is only printed, and the connection
            // still goes ahead.
            RongIMClient.registerMessageType(EmojiMessage.class);
            RongIMClient.registerMessageType(UserMessage.class);
            RongIMClient.registerMessageType(TopicMessage.class);
            RongIMClient.registerMessageType(WorkMessage.class);
            RongIMClient.registerMessageType(ImageMessage.class);
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }
        RongIMClient.setConnectionStatusListener(this);
        RongIMClient.connect(token, new TokenConnectCallback(this));
    }

    public void onChanged(ConnectionStatus connectionStatus) {
        if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
        }
    }

    /**
     * Static, with a weak reference, so a pending callback does not keep the manager alive. Once
     * the manager is collected, a token rejection is ignored.
     */
    private static class TokenConnectCallback extends RongIMClient.ConnectCallback {
        private WeakReference<ConnectionManager> managerRef;

        public TokenConnectCallback(ConnectionManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onSuccess(String s) {

        }

        // Requests a fresh token when the stored one is rejected
        public void onTokenIncorrect() {
            ConnectionManager manager = managerRef.get();
            if (manager != null) {
                manager.requestToken();
            }
        }

        public void onError(RongIMClient.ErrorCode errorCode) {
            Log.d("Debug", errorCode.getMessage());

        }
    }
}

// Stand-in for RongCloud IMLib 2.x RongIMClient (io.rong.imlib) with the nested types the app uses
// (ConnectCallback, ConnectionStatusListener, OnReceiveMessageListener). Plain stand-in: there is no IM server, so nothing leaves the
// machine and no message arrives; connecting with a token succeeds (an empty token is refused as
// incorrect), on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.LinkedHashSet;
import java.util.Set;

public class RongIMClient {
    private static final Set<Class<? extends MessageContent>> messageTypes = new LinkedHashSet<Class<? extends MessageContent>>();
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;

    private RongIMClient() {
    }

    public static void init(Context context) {
    }

    public static synchronized void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        if (type == null) {
            throw new AnnotationNotFoundException("no message type given");
        }
        messageTypes.add(type);
    }

    public static synchronized void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectionStatusListener listener;
                synchronized (RongIMClient.class) {
                    listener = statusListener;
                }
                if (token == null || token.isEmpty()) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
                if (callback != null) {
                    callback.onSuccess("");
                }
            }
        });
    }

    public enum ErrorCode {
        UNKNOWN("unknown error");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ConnectCallback {
        /** onSuccess, with the IM user id. */
        public abstract void onSuccess(String userId);

        /** onTokenIncorrect */
        public abstract void onTokenIncorrect();

        /** onError */
        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        /** onChanged */
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public interface OnReceiveMessageListener {
        /** onReceived: the message and how many are still to come. */
        boolean onReceived(Message message, int left);
    }
}

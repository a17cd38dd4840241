/*
 * Receives RongIM messages and routes each one by app state. While the app is in the background,
 * it posts a system notification that opens MainActivity. Otherwise it hands the message to the
 * MessageListener given at construction.
 */
package cn.dorbevik.toshow.communication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.util.AppUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MessageNotifier implements RongIMClient.OnReceiveMessageListener {
    private Context context;
    private MessageListener listener;

    public interface MessageListener {
        /**
         * Triggered when a {@link Message} is received when the application in foreground.
         *
         * @param message An entity of {@link Message}
         */
        void onMessage(Message message);
    }

    /**
     * @param listener Message will be dispatched to the MessageListener
     *                 when the application is in the foreground.
     */
    public MessageNotifier(Context context, MessageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns true for every message. The listener must be non-null whenever a message arrives
     * while the app is in the foreground.
     */
    public boolean onReceived(Message message, int i) {
        if (AppUtils.isAppInBackground(context)) {
            // The notification carries only the fixed app-name and new-message strings, with no
            // message content.
            showNotification();
        } else {
            listener.onMessage(message);
        }
        return true;
    }

    private void showNotification() {
        Notification.Builder builder = new Notification.Builder(context);
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.toshow_logo)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.newmsg));


        // Builder.build() exists from API 16 on, and older versions need the deprecated
        // getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        // Assigned after building, so it replaces any defaults the builder set, and only the sound
        // default applies.
        notification.defaults = Notification.DEFAULT_SOUND;
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new message replaces the previous notification instead of
        // stacking.
        manager.notify(0, notification);
    }
}

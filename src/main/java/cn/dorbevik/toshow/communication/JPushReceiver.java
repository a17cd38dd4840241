/*
 * Handles JPush broadcasts. A custom message is relayed as an app-internal broadcast. A tapped
 * notification either launches the screen described by its payload through ActivityLauncher or
 * falls back to MainActivity.
 */
package cn.dorbevik.toshow.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.dorbevik.toshow.api.ActivityLauncher;
import cn.dorbevik.toshow.model.push.PushAction;
import cn.dorbevik.toshow.mainui.MainActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The relayed broadcast carries no extras, so receivers learn only that a message
            // arrived.
            Intent i = new Intent("com.toshow.MainActivity.MESSAGE_RECEIVED_ACTION");
            context.sendBroadcast(i);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extra = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
            // "{}" or a payload without "pushaction" means no action: MainActivity opens instead.
            PushAction action = "{}".equals(extra) ? null : parsePushPayload(extra);
            if (action != null) {
                ActivityLauncher.launchActivity(context, action);
            } else {
                Intent i = new Intent();
                // NEW_TASK is required when starting an activity from a receiver's context.
                // CLEAR_TOP drops any activities above an existing MainActivity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setClass(context, MainActivity.class);
                context.startActivity(i);
            }
        }
    }

    /**
     * Parses in two steps. The extras object must hold a "pushaction" field whose value is itself
     * a JSON string, which Gson then maps to PushAction, as in {"pushaction":"{...}"}. Null or
     * empty extras return null.
     */
    private PushAction parsePushPayload(String extra) {
        PushAction pushAction = null;
        if (!TextUtils.isEmpty(extra)) {
            JsonObject payload = new JsonParser().parse(extra).getAsJsonObject();
            if (payload.has("pushaction")) {
                String jsonObject = payload.get("pushaction").getAsString();
                Gson gson = new Gson();
                pushAction = gson.fromJson(jsonObject, PushAction.class);
            }
        }
        return pushAction;
    }
}

/*
 * Shows a short toast, dropping calls that have a null context or an empty message.
 */
package cn.dorbevik.toshow.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts. An empty message shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context keeps the toast from holding on to the calling screen.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }
}

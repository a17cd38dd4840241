package cn.dorbevik.toshow.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Screen size and the device id sent as the X-Device header.
 */
public class ScreenUtils {

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** An id of this device made from its build facts: the same on every call and every start. */
    public static String getDeviceId() {
        String facts = Build.BRAND + "/" + Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.DEVICE
                + "/" + Build.BOARD + "/" + Build.HARDWARE + "/" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(facts.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getUserId() {
        return getDeviceId();
    }
}

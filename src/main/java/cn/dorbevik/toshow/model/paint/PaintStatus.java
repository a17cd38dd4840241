package cn.dorbevik.toshow.model.paint;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

/**
 * Drawing tools the account has unlocked, as the server sends them, plus the drawing settings kept
 * on the device. The last answer is kept too, so a logged-out session uses it.
 */
public class PaintStatus {
    private static final String prefsName = "cn.dorbevik.toshow.paint.status";
    private static final String keyEraser = ".eraser";
    private static final String keyReverse = ".reverse";
    private static final String keyReverseDayLeft = ".reverse_day_left";
    private static final String keyGrid = ".grid";
    private static final String keySmooth = ".smooth";

    /**
     * 1 when the eraser is unlocked.
     */
    @SerializedName("iseraser")
    private int eraser;

    /**
     * 1 when reversing the colours is unlocked.
     */
    @SerializedName("isreverse")
    private int reverse;

    @SerializedName("reversedayleft")
    private int reverseDayLeft;

    public boolean isEraserOn() {
        return eraser == 1;
    }

    public boolean isReverseOn() {
        return reverse == 1;
    }

    public int getReverseDayLeft() {
        return reverseDayLeft;
    }

    /**
     * Nothing stored gives everything locked and 0 days left.
     */
    public static PaintStatus load(Context context) {
        SharedPreferences prefs = getPrefs(context);
        PaintStatus status = new PaintStatus();
        status.eraser = prefs.getInt(keyEraser, 0);
        status.reverse = prefs.getInt(keyReverse, 0);
        status.reverseDayLeft = prefs.getInt(keyReverseDayLeft, 0);
        return status;
    }

    public static void save(Context context, PaintStatus status) {
        getPrefs(context).edit()
                .putInt(keyEraser, status.eraser)
                .putInt(keyReverse, status.reverse)
                .putInt(keyReverseDayLeft, status.reverseDayLeft)
                .apply();
    }

    /**
     * 1 shows the grid when zoomed in, 2 always, 3 never.
     */
    public static void saveGridSwitch(Context context, int mode) {
        getPrefs(context).edit().putInt(keyGrid, mode).apply();
    }

    /**
     * 1 (grid when zoomed in) until another mode is saved.
     */
    public static int getGridSwitch(Context context) {
        return getPrefs(context).getInt(keyGrid, 1);
    }

    public static void saveSmoothSwitch(Context context, boolean on) {
        getPrefs(context).edit().putBoolean(keySmooth, on).apply();
    }

    /**
     * Smoothing is on until it is switched off.
     */
    public static boolean isSmoothSwitchOn(Context context) {
        return getPrefs(context).getBoolean(keySmooth, true);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}

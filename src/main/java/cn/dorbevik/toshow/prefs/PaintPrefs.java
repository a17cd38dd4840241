/*
 * Stores the pen size as an int in its own private SharedPreferences file, returning 4 until a
 * size has been saved.
 */
package cn.dorbevik.toshow.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 画图相关的设置
 */
public class PaintPrefs {
    private static final String prefsName = "cn.dorbevik.toshow.paint.preference";

    /**
     * Unlike the file name, this key has no prefix; it is stored exactly as written, so changing
     * it hides previously saved sizes.
     */
    private static final String keyPenSize = ".pen_size";

    public static void setPenSize(Context context, int penSize) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyPenSize, penSize);
        editor.apply();
    }

    public static int getPenSize(Context context) {
        return getPrefs(context).getInt(keyPenSize, 4);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }
}

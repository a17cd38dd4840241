/*
 * Stores the device width and height as ints in a private SharedPreferences file. Each getter
 * returns 0 for a value that was never saved.
 */
package cn.dorbevik.toshow.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class DevicePreferences
{
    private static final String prefName = "cn.dorbevik.toshow.device.preference";

    private static final String keyWidth = "cn.dorbevik.toshow.device.preference.width";
    private static final String keyHeight = "cn.dorbevik.toshow.device.preference.height";

    public static void setWidth(Context context, int width)
    {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyWidth, width);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getWidth right after this sees the new value.
        editor.apply();
    }

    public static int getWidth(Context context)
    {
        return getPreferences(context).getInt(keyWidth, 0);
    }

    public static void setHeight(Context context, int height)
    {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyHeight, height);
        editor.apply();
    }

    public static int getHeight(Context context)
    {
        return getPreferences(context).getInt(keyHeight, 0);
    }

    private static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context)
    {
        return getPreferences(context).edit();
    }
}

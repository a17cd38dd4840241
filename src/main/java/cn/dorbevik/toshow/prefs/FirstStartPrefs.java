/*
 * Persists a set of named boolean flags in one private SharedPreferences file, with one setter and
 * one getter per flag. Every key is the file name plus a suffix. Every getter falls back to true,
 * so a flag reads true until its setter has stored false. Setters go through getEditor and commit
 * with apply, and getters read through getPrefs; both open the same file, so a value written by
 * any setter is visible to the matching getter.
 */
package cn.dorbevik.toshow.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储是否是第一次启动。
 */
public class FirstStartPrefs {
    /**
     * Used both as the SharedPreferences file name and as the prefix of every key below, so
     * renaming it moves the file and changes all keys at once.
     */
    private static final String prefsName = "cn.dorbevik.toshow.firststart.preference";
    private static final String keyWorkDetail = prefsName + ".workDetail";
    private static final String keyCreateTopic = prefsName + ".createTopic";
    private static final String keyDrawing = prefsName + ".drawing";
    private static final String keyPaintScale = prefsName + ".paintScale";
    private static final String keyPaintMore = prefsName + ".paintMore";
    /**
     * Each key string is what is actually written to storage; changing any suffix, such as this
     * one, leaves values saved under the old key unreachable, and the getter then returns its
     * default again.
     */
    private static final String keyPaintErase = prefsName + ".paintEarse";
    private static final String keyPaintGrid = prefsName + ".paintGrid";
    private static final String keyPaintReversal = prefsName + ".paintReversal";
    private static final String keyDiySwitch = prefsName + ".diySwitch";


    public static void setWorkDetail(Context context, boolean value) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean(keyWorkDetail, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getWorkDetail call already sees the new value; the same holds for every
        // setter here.
        e.apply();
    }

    public static boolean getWorkDetail(Context context) {
        // Default true: with nothing stored yet, for example on a fresh install or after the app
        // data is cleared, this returns true.
        return getPrefs(context).getBoolean(keyWorkDetail, true);
    }

    public static void setPaintScale(Context context, boolean value) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean(keyPaintScale, value);
        e.apply();
    }

    public static boolean getPaintScale(Context context) {
        return getPrefs(context).getBoolean(keyPaintScale, true);
    }

    public static void setCreateTopic(Context context, boolean value) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean(keyCreateTopic, value);
        e.apply();
    }

    public static boolean getCreateTopic(Context context) {
        return getPrefs(context).getBoolean(keyCreateTopic, true);
    }

    public static void setDrawing(Context context, boolean value) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean(keyDrawing, value);
        e.apply();
    }

    public static boolean getDrawing(Context context) {
        return getPrefs(context).getBoolean(keyDrawing, true);
    }

    public static void setPaintMore(Context context, boolean value) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean(keyPaintMore, value);
        e.apply();
    }

    public static boolean getPaintMore(Context context) {
        return getPrefs(context).getBoolean(keyPaintMore, true);
    }

    public static void setPaintErase(Context context, boolean value) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean(keyPaintErase, value);
        e.apply();
    }

    public static boolean getPaintErase(Context context) {
        return getPrefs(context).getBoolean(keyPaintErase, true);
    }

    public static void setPaintGrid(Context context, boolean value) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean(keyPaintGrid, value);
        e.apply();
    }

    public static boolean getPaintGrid(Context context) {
        return getPrefs(context).getBoolean(keyPaintGrid, true);
    }

    public static void setPaintReversal(Context context, boolean value) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean(keyPaintReversal, value);
        e.apply();
    }

    public static boolean getPaintReversal(Context context) {
        return getPrefs(context).getBoolean(keyPaintReversal, true);
    }


    /**
     * 设置DIY开关状态。
     */
    public static void setDiySwitch(Context context, boolean value) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean(keyDiySwitch, value);
        e.apply();
    }

    /**
     * 获取DIY开关状态。
     */
    public static boolean getDiySwitch(Context context) {
        return getPrefs(context).getBoolean(keyDiySwitch, true);
    }


    /**
     * Context.MODE_PRIVATE keeps the file private to this app; every accessor reopens it by name
     * through this helper rather than caching an instance.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }
}

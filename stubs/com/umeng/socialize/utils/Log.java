// Stand-in for UMeng share's Log helper (com.umeng.socialize.utils).
package com.umeng.socialize.utils;

public class Log {

    /** Logs an error message under the tag. */
    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }
}

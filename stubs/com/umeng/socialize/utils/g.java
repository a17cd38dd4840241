// Stand-in for UMeng share's Log helper (com.umeng.socialize.utils), under the name the app uses.
package com.umeng.socialize.utils;

import android.util.Log;

public class g {

    /** Logs an error message under the tag. */
    public static void b(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}

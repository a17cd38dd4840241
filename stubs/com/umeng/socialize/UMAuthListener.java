// Stand-in for UMeng share's UMAuthListener (com.umeng.socialize): the result of a sign-in or of
// removing one. The app implements it with the platform under either of its names
// (bean.SHARE_MEDIA or the machine-made c.c); the stand-in reports through the SHARE_MEDIA
// methods, which hand on to the c.c ones unless they are overridden.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.c.c;

import java.util.Map;

public interface UMAuthListener {
    default void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        onComplete(asC(platform), action, data);
    }

    default void onError(SHARE_MEDIA platform, int action, Throwable t) {
        onError(asC(platform), action, t);
    }

    default void onCancel(SHARE_MEDIA platform, int action) {
        onCancel(asC(platform), action);
    }

    default void onComplete(c platform, int action, Map<String, String> data) {
    }

    default void onError(c platform, int action, Throwable t) {
    }

    default void onCancel(c platform, int action) {
    }

    /** The same platform under the machine-made name, or null. */
    static c asC(SHARE_MEDIA platform) {
        if (platform != null) {
            for (c each : c.values()) {
                if (each.name().equals(platform.name())) {
                    return each;
                }
            }
        }
        return null;
    }
}

// Stand-in for UMeng share's UMShareListener (com.umeng.socialize): the result of a share.
// The app implements it with the platform under either of its names (bean.SHARE_MEDIA or the
// machine-made c.c); the stand-in reports through the SHARE_MEDIA methods, which hand on to the
// c.c ones unless they are overridden.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.c.c;

public interface UMShareListener {
    default void onResult(SHARE_MEDIA platform) {
        onResult(UMAuthListener.asC(platform));
    }

    default void onError(SHARE_MEDIA platform, Throwable t) {
        onError(UMAuthListener.asC(platform), t);
    }

    default void onCancel(SHARE_MEDIA platform) {
        onCancel(UMAuthListener.asC(platform));
    }

    default void onResult(c platform) {
    }

    default void onError(c platform, Throwable t) {
    }

    default void onCancel(c platform) {
    }
}

// Stand-in for the Sina Weibo SDK 3.x ImageObject (com.sina.weibo.sdk.api).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}

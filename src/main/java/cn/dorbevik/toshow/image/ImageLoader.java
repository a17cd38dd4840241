/*
 * Abstracts loading an image from a URL string into an ImageView.
 */
package cn.dorbevik.toshow.image;

import android.widget.ImageView;

public interface ImageLoader {
    public void load(String url, ImageView imageView);
}

package cn.dorbevik.toshow.image;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.ac;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.bumptech.glide.load.b.c_2;
import com.bumptech.glide.q;

public class GlideImageLoader implements ImageLoader {
    /**
     * Chosen once by whichever constructor is used and reused by every load call below.
     */
    private final q requestManager;

    public GlideImageLoader(Context context) {
        requestManager = l.c(context);
    }

    public GlideImageLoader(Fragment fragment) {
        requestManager = l.a(fragment);
    }

    public GlideImageLoader(android.support.v4.app.Fragment fragment) {
        requestManager = l.a(fragment);
    }

    public GlideImageLoader(ac activity) {
        requestManager = l.a(activity);
    }

    @Override
    public void load(String url, ImageView imageView) {
        requestManager
                .a(url)
                .d()
                .a(c_2.SOURCE)
                .a(imageView);
    }

    /**
     * Same chain as load(String, ImageView), but the source is a Uri.
     */
    public void load(Uri uri, ImageView imageView) {
        requestManager
                .a(uri)
                .d()
                .a(c_2.SOURCE)
                .a(imageView);
    }

    /**
     * size is passed for both dimensions, so the thumbnail request is square, for example 120 by
     * 120.
     */
    public void loadThumbnail(String url, ImageView imageView, int size) {
        requestManager
                .a(url)
                .e(size, size)
                .e()
                .a(c_2.SOURCE)
                .a(imageView);
    }
}

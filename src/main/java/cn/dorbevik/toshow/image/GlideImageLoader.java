/*
 * Implements ImageLoader with Glide. Each constructor gets a Glide RequestManager from Glide.with,
 * which ties the loads to that context, fragment or activity. The load methods chain options onto
 * it before drawing into the ImageView, and every one of them caches the source data on disk.
 */
package cn.dorbevik.toshow.image;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;

public class GlideImageLoader implements ImageLoader {
    /**
     * This is Glide's RequestManager, not the one in callback2 that the API classes use.
     */
    private final RequestManager requestManager;

    public GlideImageLoader(Context context) {
        requestManager = Glide.with(context);
    }

    public GlideImageLoader(Fragment fragment) {
        requestManager = Glide.with(fragment);
    }

    public GlideImageLoader(android.support.v4.app.Fragment fragment) {
        requestManager = Glide.with(fragment);
    }

    public GlideImageLoader(FragmentActivity activity) {
        requestManager = Glide.with(activity);
    }

    @Override
    public void load(String url, ImageView imageView) {
        // dontAnimate removes the crossfade, so the image appears at once when it is ready.
        requestManager
                .load(url)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public void load(Uri uri, ImageView imageView) {
        requestManager
                .load(uri)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public void loadThumbnail(String url, ImageView imageView, int size) {
        requestManager
                .load(url)
                .override(size, size)
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}

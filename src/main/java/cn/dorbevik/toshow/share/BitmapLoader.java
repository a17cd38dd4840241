package cn.dorbevik.toshow.share;

import android.graphics.Bitmap;

import cn.dorbevik.toshow.ApplicationEx;

import com.a.a.a.l;
import com.a.a.p;
import com.a.a.u;

/**
 * Loads a bitmap from a URL through the app-wide request queue and passes the result to a
 * callback.
 */
public class BitmapLoader {

    private LoadCallback callback;

    public BitmapLoader(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * The size limits are passed to the request unchanged.
     */
    public void loadBitmap(String url, int maxWidth, int maxHeight) {
        l request = new l(url, new p.b_2<Bitmap>() {
            @Override
            public void a(Bitmap response) {
                callback.onBitmapLoaded(response);
            }
        }, maxWidth, maxHeight, null, new p.a_2() {
            @Override
            public void a(u error) {
                callback.onError(error);
            }
        });
        ApplicationEx.getRequestQueue().a(request);
    }


    public interface LoadCallback {

        void onBitmapLoaded(Bitmap bitmap);

        void onError(u error);
    }

    /**
     * Drops the callback reference so the loader no longer holds the listener.
     */
    public void clear() {
        callback = null;
    }
}

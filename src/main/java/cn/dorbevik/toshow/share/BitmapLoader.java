/*
 * Loads a bitmap over the network with Volley and hands the result to a single LoadCallback.
 * loadBitmap builds an ImageRequest capped at the given width and height and queues it on the
 * app-wide request queue. Both listeners read the callback field only when a response arrives, so
 * after clear() detaches the callback any later result is silently dropped.
 */
package cn.dorbevik.toshow.share;

import android.graphics.Bitmap;

import cn.dorbevik.toshow.ApplicationEx;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BitmapLoader {

    private LoadCallback callback;

    public BitmapLoader(LoadCallback callback) {
        this.callback = callback;
    }

    public void loadBitmap(String url, int maxWidth, int maxHeight) {
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (callback != null) {
                    callback.onBitmapLoaded(response);
                }
            }
        }, maxWidth, maxHeight, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onBitmapError(error);
                }
            }
        });
        ApplicationEx.getRequestQueue().add(request);
    }


    public interface LoadCallback {

        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapError(VolleyError error);
    }

    public void clear() {
        callback = null;
    }
}

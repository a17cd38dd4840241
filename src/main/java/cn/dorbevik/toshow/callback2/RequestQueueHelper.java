/*
 * Wraps the application's shared Volley RequestQueue and tags every request with its url minus any
 * query string. cancelAll applies the same stripping, so it drops all requests for one path
 * whatever their parameters.
 */
package cn.dorbevik.toshow.callback2;

import android.text.TextUtils;

import cn.dorbevik.toshow.ApplicationEx;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class RequestQueueHelper {

    private RequestQueue queue;

    public RequestQueueHelper() {
        queue = ApplicationEx.getRequestQueue();
    }

    // Requests are tagged with the URL minus its query string
    public void addToQueue(Request request, String url) {
        // An empty or null url skips queueing entirely, so the request never runs.
        if (!TextUtils.isEmpty(url)) {
            int indexOfQuery = url.indexOf("?");
            // For example, "user/list?page=2" becomes the tag "user/list", while a url that starts
            // with "?" keeps its full text because the index must be above 0.
            request.setTag(indexOfQuery > 0 ? url.substring(0, indexOfQuery) : url);
            queue.add(request);
        }
    }

    public void cancelAll(String url) {
        // An empty url skips indexOf and is passed to cancelAll unchanged.
        int indexOfQuery = TextUtils.isEmpty(url) ? -1 : url.indexOf("?");
        queue.cancelAll(indexOfQuery > 0 ? url.substring(0, indexOfQuery) : url);
    }

}

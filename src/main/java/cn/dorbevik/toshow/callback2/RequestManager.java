/*
 * Builds Volley requests against ApiPaths.apiBaseUrl and queues them through one
 * RequestQueueHelper, tagging each with its relative url. Typed calls wrap a ResultHandler in an
 * ObjectResponseListener that acts as both success and error listener. A transport failure becomes
 * an ApiError with status -1000, and a parsed reply with a negative status becomes an ApiError
 * carrying the server's status and message. get, post, getLarge and postLarge differ only in HTTP
 * method and timeout, and post and postLarge are identical. getStringRequest takes an absolute url
 * and reports raw strings through a ResponseCallback.
 */
package cn.dorbevik.toshow.callback2;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.draft.DraftInfo;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class RequestManager {

    /**
     * Gives access to the shared queue and applies the tag rules used by addToQueue and cancel.
     */
    private RequestQueueHelper queueHelper;
    /**
     * Serializes post parameter maps into the JSON request body.
     */
    private com.google.gson.Gson gson;

    public RequestManager() {
        queueHelper = new RequestQueueHelper();
        gson = new com.google.gson.Gson();
    }

    /**
     * url is relative to ApiPaths.apiBaseUrl and also becomes the tag, so cancel needs that
     * same relative path.
     */
    public <T extends BaseResponse2> void get(String url, Class<T> classOfT, ResultHandler<T> handler) {
        ObjectResponseListener<T> listener = new ObjectResponseListener<>(handler);
        // Method 0 is Volley's GET, so the request keeps JsonRequest's default of 5 s with one
        // retry.
        JsonRequest<T> request = new JsonRequest<>(0, ApiPaths.apiBaseUrl + url, classOfT, listener, listener);
        addToQueue(request, url);
    }

    /**
     * Sends params as a JSON object with method 1 (POST); a null map sends no body.
     */
    public <T extends BaseResponse2> void post(String url, Class<T> classOfT, Map<String, ?> params, ResultHandler<T> handler) {
        ObjectResponseListener<T> listener = new ObjectResponseListener<>(handler);
        // For example, a map holding page=1 serializes to {"page":1}.
        String json = params == null ? null : gson.toJson(params);
        JsonRequest<T> request = new JsonRequest<>(1, ApiPaths.apiBaseUrl + url, json, classOfT, listener, listener);
        // Replaces the 5 s default set by the JsonRequest constructor: the first attempt waits 50
        // s and the single retry waits 100 s.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        addToQueue(request, url);
    }

    /**
     * Same as post, including the 50 s policy.
     */
    public <T extends BaseResponse2> void postLarge(String url, Class<T> classOfT, Map<String, ?> params, ResultHandler<T> handler) {
        ObjectResponseListener<T> listener = new ObjectResponseListener<>(handler);
        String json = params == null ? null : gson.toJson(params);
        JsonRequest<T> request = new JsonRequest<>(1, ApiPaths.apiBaseUrl + url, json, classOfT, listener, listener);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        addToQueue(request, url);
    }

    public <T extends BaseResponse2> void getLarge(String url, Class<T> classOfT, ResultHandler<T> handler) {
        ObjectResponseListener<T> listener = new ObjectResponseListener<>(handler);
        JsonRequest<T> request = new JsonRequest<>(0, ApiPaths.apiBaseUrl + url, classOfT, listener, listener);
        // The first attempt waits 60 s and the one retry waits 120 s.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        addToQueue(request, url);
    }

    /**
     * Sends draftInfo through MultipartRequest with caching off and a 50 s timeout with one retry.
     */
    public <T extends BaseResponse2> void uploadRequest(String url, Class<T> classOfT, DraftInfo draftInfo, ResultHandler<T> handler) {
        ObjectResponseListener<T> listener = new ObjectResponseListener<>(handler);
        MultipartRequest<T> request = new MultipartRequest<>(ApiPaths.apiBaseUrl + url, draftInfo, classOfT, listener, listener);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        request.setShouldCache(false);
        addToQueue(request, url);
    }

    /**
     * Unlike the typed calls, url is used as given, without apiBaseUrl, and the raw body goes
     * straight to the callback.
     */
    public void getStringRequest(String url, ResponseCallback<String> callback) {
        StringResponseListener<String> listener = new StringResponseListener<>(callback);
        // A plain Volley StringRequest with method 0 (GET) and Volley's default retry policy.
        StringRequest stringRequest = new StringRequest(0, url, listener, listener);
        addToQueue(stringRequest, url);
    }

    /**
     * If url is empty or null, RequestQueueHelper never queues the request, so no callback fires.
     */
    public void addToQueue(Request request, String url) {
        queueHelper.addToQueue(request, url);
    }

    /**
     * The tag has its query stripped in the same way, so cancel("a?x=1") also cancels a request
     * queued as "a?x=2".
     */
    public void cancel(String tag) {
        queueHelper.cancelAll(tag);
    }

    /**
     * Adapts Volley's two callbacks to one ResultHandler; with a null handler both outcomes are
     * dropped.
     */
    private static final class ObjectResponseListener<T extends BaseResponse2> implements Response.ErrorListener, Response.Listener<T> {

        private ResultHandler<T> handler;

        public ObjectResponseListener(ResultHandler<T> handler) {
            this.handler = handler;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (handler != null) {
                // -1000 is the status used for every Volley failure, and the text comes from
                // ErrorMessages.
                handler.onError(new ApiError(-1000, ErrorMessages.getErrorMessage(volleyError, ApplicationEx.getInstance())));
            }
        }

        @Override
        public void onResponse(T response) {
            if (handler != null) {
                // Status 0 counts as success here, so only negative statuses reach onError; for
                // example, status -3 with message "x" becomes ApiError(-3, "x").
                if (response.getStatus() >= 0) {
                    handler.onSuccess(response);
                } else {
                    handler.onError(new ApiError(response.getStatus(), response.getMessage()));
                }
            }
        }
    }

    /**
     * Same pattern for raw strings, except that errors reach the callback as text only, with no
     * status code.
     */
    private static final class StringResponseListener<T extends String> implements Response.ErrorListener, Response.Listener<T> {

        private ResponseCallback<T> callback;

        public StringResponseListener(ResponseCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (callback != null) {
                callback.onError(ErrorMessages.getErrorMessage(volleyError, ApplicationEx.getInstance()));
            }
        }

        @Override
        public void onResponse(T response) {
            if (callback != null) {
                callback.onSuccess(response);
            }
        }
    }
}

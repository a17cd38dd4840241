/*
 * A Volley request that sends an optional JSON body and uses Gson to turn the reply into the given
 * BaseResponse2 subclass. Each instance starts with a 5-second, one-retry policy, which callers
 * such as RequestManager may replace after construction. getHeaders attaches the version, token
 * and device id from AppState, filling in any empty value on first use. parseNetworkResponse
 * decodes the body, and deliverResponse hands the parsed object to the listener. A charset or JSON
 * syntax failure becomes a ParseError, which Volley sends to the error listener instead.
 */
package cn.dorbevik.toshow.callback2;

import android.text.TextUtils;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.ScreenUtils;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class JsonRequest<T extends BaseResponse2> extends com.android.volley.toolbox.JsonRequest<T> {

    /**
     * Each request has its own Gson, used only to deserialize the reply into responseClass.
     */
    private final com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * Gson needs this target type because the generic T is erased at runtime.
     */
    private final Class<T> responseClass;
    /**
     * Kept here because deliverResponse calls it directly.
     */
    private final Response.Listener<T> listener;

    public JsonRequest(final int method, final String url, final String jsonBody,
                       final Class<T> tClass, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, jsonBody, listener, errorListener);
        this.responseClass = tClass;
        this.listener = listener;
        setRetryPolicy();
    }

    /**
     * Bodiless variant that passes a null request body to Volley.
     */
    public JsonRequest(final int method, final String url, final Class<T> tClass,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.responseClass = tClass;
        this.listener = listener;
        setRetryPolicy();
    }

    private void setRetryPolicy() {
        // With DefaultRetryPolicy(5000, 1, 1.0f) the first attempt waits 5 s and the one retry
        // waits 10 s (5000 + 5000 × 1.0).
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();

        // Each header value is looked up once and kept in AppState, the same values that
        // MultipartRequest sends. A non-empty value is never re-read, so a new token is sent only
        // once AppState.token changes.
        if (TextUtils.isEmpty(AppState.versionName)) {
            AppState.versionName = AppUtils.getVersionName(ApplicationEx.getInstance());
        }

        if (TextUtils.isEmpty(AppState.token)) {
            AppState.token = UserPreferences.getToken(ApplicationEx.getInstance());
        }

        if (TextUtils.isEmpty(AppState.deviceId)) {
            AppState.deviceId = ScreenUtils.getDeviceId();
        }

        headers.put("X-Version", AppState.versionName);
        headers.put("X-Token", AppState.token);
        headers.put("X-Device", AppState.deviceId);
        return headers;
    }

    @Override
    protected void deliverResponse(T t) {
        // Volley calls this only after a successful parse; failures go to the errorListener that
        // was handed to super.
        listener.onResponse(t);
    }

    @Override
    protected VolleyError parseNetworkError(final VolleyError volleyError) {
        // Network errors pass through unchanged.
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded with the charset from Content-Type, and HttpHeaderParser falls
            // back to ISO-8859-1 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The reply's cache headers decide whether Volley may cache the parsed result.
            return Response.success(gson.fromJson(json, responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure and a JSON syntax failure are both wrapped as ParseError, so the
            // error listener receives them.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}

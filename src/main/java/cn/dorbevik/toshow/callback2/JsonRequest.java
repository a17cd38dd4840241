package cn.dorbevik.toshow.callback2;

import android.text.TextUtils;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.constant.AppConfig;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.ScreenUtils;

import com.a.a.a.h;
import com.a.a.a.o;
import com.a.a.a_2;
import com.a.a.e;
import com.a.a.j;
import com.a.a.l;
import com.a.a.p;
import com.a.a.u;
import com.google.a.v;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class JsonRequest<T extends BaseResponse2> extends o<T> {

    private final com.google.a.f gson = new com.google.a.f();
    private final Class<T> responseClass;
    private final p.b_2<T> listener;

    public JsonRequest(final int method, final String url, final String jsonBody,
                       final Class<T> tClass, p.b_2<T> listener,
                       p.a_2 errorListener) {
        super(method, url, jsonBody, listener, errorListener);
        this.responseClass = tClass;
        this.listener = listener;
        // Both constructors apply the same values; callers may replace them afterwards, as
        // RequestManager does.
        setRetryPolicy();
    }

    public JsonRequest(final int method, final String url, final Class<T> tClass,
                       p.b_2<T> listener, p.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
        this.responseClass = tClass;
        this.listener = listener;
        setRetryPolicy();
    }

    private void setRetryPolicy() {
        a(new e(5000, 1, 1.0f));
    }

    @Override
    public Map<String, String> a() throws a_2 {
        Map<String, String> headers = new HashMap<>();

        // Each header value is looked up once and cached in AppConfig. A non-empty cached value is
        // never re-read, so a new token is sent only once AppConfig.token changes.
        if (TextUtils.isEmpty(AppConfig.version)) {
            AppConfig.version = AppUtils.getVersionName(ApplicationEx.getInstance());
        }

        if (TextUtils.isEmpty(AppConfig.token)) {
            AppConfig.token = UserPreferences.getToken(ApplicationEx.getInstance());
        }

        if (TextUtils.isEmpty(AppConfig.deviceId)) {
            AppConfig.deviceId = ScreenUtils.getDeviceInfo();
        }

        // Values may still be empty or null if the lookups return nothing; HashMap accepts null
        // values.
        headers.put("X-Version", AppConfig.version);
        headers.put("X-Token", AppConfig.token);
        headers.put("X-Device", AppConfig.deviceId);
        return headers;
    }

    @Override
    protected void a(T t) {
        listener.a(t);
    }

    @Override
    protected u a(final u volleyError) {
        return super.a(volleyError);
    }

    @Override
    protected p<T> a(j response) {
        try {
            String json = new String(response.b, h.a(response.c));
            return p.a(gson.a(json, responseClass),
                    h.a(response));
        } catch (UnsupportedEncodingException e) {
            // Decode and parse failures come back as an error result instead of being thrown.
            return p.a(new l(e));
        } catch (v e) {
            return p.a(new l(e));
        }
    }
}

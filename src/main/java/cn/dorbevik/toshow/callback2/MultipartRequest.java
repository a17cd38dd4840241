package cn.dorbevik.toshow.callback2;

import android.text.TextUtils;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.draft.DraftInfo;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.ScreenUtils;

import com.a.a.j;
import com.a.a.l;
import com.a.a.n;
import com.a.a.p;
import com.google.a.v;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description Api发送作品数据：上传封面和文件数据
 */
public class MultipartRequest<T extends BaseResponse2> extends n<T> {
    private final com.google.a.f gson = new com.google.a.f();

    private final Class<T> dataClass;
    private p.b_2<T> listener;

    private DraftInfo uploadData;
    /**
     * Fixed once per request from the current time. The body and c() must use this same value or
     * the server cannot split the parts.
     */
    private String boundary = "----------" + System.currentTimeMillis() + "--------";

    public MultipartRequest(String url, DraftInfo data, Class<T> dataClass, p.b_2<T> listener, p.a_2 errorListener) {
        super(1, url, errorListener);

        this.dataClass = dataClass;
        this.listener = listener;
        uploadData = data;
    }

    // request headers
    @Override
    public Map<String, String> a() throws com.a.a.a_2 {
        // Each AppState value is filled only while empty and then kept for later requests.
        HashMap<String, String> head = new HashMap<>();
        if (TextUtils.isEmpty(AppState.userToken)) {
            AppState.userToken = AppUtils.getVersionName(ApplicationEx.getInstance());
        }
        if (TextUtils.isEmpty(AppState.deviceId)) {
            AppState.deviceId = UserPreferences.getToken(ApplicationEx.getInstance());
        }
        if (TextUtils.isEmpty(AppState.userId)) {
            AppState.userId = ScreenUtils.getDeviceId();
        }

        head.put("X-Version", AppState.userToken);
        head.put("X-Token", AppState.deviceId);
        head.put("X-Device", AppState.userId);

        return head;
    }

    // parses the response body into dataClass
    @Override
    protected p<T> a(j response) {
        p<T> result;
        try {
            // Only an encoding failure or a v thrown during parsing becomes an error result. Other
            // exceptions propagate.
            String json = new String(response.b, com.a.a.a.h.a(response.c));
            T baseResponse = gson.a(json, dataClass);
            result = p.a(baseResponse, com.a.a.a.h.a(response));
        } catch (UnsupportedEncodingException e) {
            result = p.a(new l(e));
        } catch (v e) {
            result = p.a(new l(e));
        }
        return result;
    }

    // hands the parsed response to the listener
    @Override
    protected void a(T response) {
        listener.a(response);
    }

    // multipart body
    @Override
    public byte[] b() throws com.a.a.a_2
    {
        // A null title means no multipart parts are built and the parent body is sent instead.
        if (uploadData.getTitle() == null) {
            return super.b();
        }

        // Part order is param JSON, thumbnail, data, then the closing delimiter. Each part ends
        // with CRLF before the next delimiter.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"param\"\r\n");
        sb.append("Content-Type: application/json\r\n\r\n");
        sb.append(uploadData.toJson());
        sb.append("\r\n");

        // 封面数据
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"thumbnail\"; filename=\"")
                .append(uploadData.getDateTime()).append("\"\r\n");
        sb.append("Content-Type: image/png\r\n\r\n");
        try {
            // A write failure is only logged, and the body continues with the remaining parts.
            bos.write(sb.toString().getBytes("utf-8"));
            bos.write(uploadData.getThumbnail());
            bos.write("\r\n".getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clears the builder so the param and thumbnail headers are not written a second time.
        sb.setLength(0);

        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"data\"; filename=\"")
                .append(uploadData.getDateTime()).append("\"\r\n");
        sb.append("Content-Type:application/octet-stream\r\n\r\n");
        try {
            bos.write(sb.toString().getBytes("utf-8"));
            // getBytes() without a charset uses the platform default, unlike the UTF-8 headers.
            bos.write(uploadData.getTitle().getBytes());
            bos.write("\r\n".getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The closing delimiter ends with an extra "--" after the boundary.
            String endData = "--" + boundary + "--\r\n";
            bos.write(endData.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }

    // content type with the boundary
    @Override
    public String c()
    {
        // Must use the same boundary field as b().
        return "multipart/form-data; boundary=" + boundary;
    }
}

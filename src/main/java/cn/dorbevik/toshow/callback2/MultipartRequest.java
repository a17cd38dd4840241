/*
 * A Volley POST request that uploads a draft as a multipart/form-data body and parses the JSON
 * reply with Gson into the caller's BaseResponse2 subclass. The body has three parts: the draft's
 * JSON under "param", the thumbnail bytes under "thumbnail", and the title bytes under "data".
 * getHeaders adds version, token and device id, filling the shared static AppState fields on first
 * use. getBody and getBodyContentType share the per-instance boundary, and the parsed object
 * reaches the caller's listener through deliverResponse.
 */
package cn.dorbevik.toshow.callback2;

import android.text.TextUtils;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.draft.DraftInfo;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.ScreenUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description Api发送作品数据：上传封面和文件数据
 */
public class MultipartRequest<T extends BaseResponse2> extends Request<T> {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    private final Class<T> dataClass;
    private Response.Listener<T> listener;

    private DraftInfo uploadData;
    /**
     * Fixed once per request from the current time. The body and getBodyContentType() must use this same value or
     * the server cannot split the parts.
     */
    private String boundary = "----------" + System.currentTimeMillis() + "--------";

    public MultipartRequest(String url, DraftInfo data, Class<T> dataClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Method code 1 is Volley's Request.Method.POST.
        super(1, url, errorListener);

        this.dataClass = dataClass;
        this.listener = listener;
        uploadData = data;
    }

    // request headers
    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        HashMap<String, String> head = new HashMap<>();
        if (TextUtils.isEmpty(AppState.versionName)) {
            AppState.versionName = AppUtils.getVersionName(ApplicationEx.getInstance());
        }
        if (TextUtils.isEmpty(AppState.token)) {
            AppState.token = UserPreferences.getToken(ApplicationEx.getInstance());
        }
        if (TextUtils.isEmpty(AppState.deviceId)) {
            AppState.deviceId = ScreenUtils.getDeviceId();
        }

        head.put("X-Version", AppState.versionName);
        head.put("X-Token", AppState.token);
        head.put("X-Device", AppState.deviceId);

        return head;
    }

    // parses the response body into dataClass
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // Only an encoding failure or a JsonSyntaxException thrown during parsing becomes an error result. Other
            // exceptions propagate.
            String json = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
            // dataClass is passed in explicitly because the type argument T is erased at runtime.
            T baseResponse = gson.fromJson(json, dataClass);
            result = Response.success(baseResponse, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    // hands the parsed response to the listener
    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    // multipart body
    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError
    {
        // With no title there is no content for the data part. The request then uses Volley's
        // default form body, which is null here because getParams() is not overridden.
        if (uploadData.getTitle() == null) {
            return super.getBody();
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        StringBuilder sb = new StringBuilder();
        // Each part is "--" plus the boundary and CRLF, then its headers, a blank line and the
        // content. For example, the boundary "----------123--------" gives the line
        // "------------123--------".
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
            // The header text is written as UTF-8 bytes before the raw thumbnail bytes, because
            // binary data cannot go through the StringBuilder.
            bos.write(sb.toString().getBytes("utf-8"));
            bos.write(uploadData.getThumbnail());
            bos.write("\r\n".getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clearing the builder keeps the first two parts from being written a second time with the
        // data part.
        sb.setLength(0);

        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"data\"; filename=\"")
                .append(uploadData.getDateTime()).append("\"\r\n");
        sb.append("Content-Type:application/octet-stream\r\n\r\n");
        try {
            bos.write(sb.toString().getBytes("utf-8"));
            // getBytes() without an argument uses the platform default charset, which is UTF-8 on
            // Android, matching the headers.
            bos.write(uploadData.getTitle().getBytes());
            bos.write("\r\n".getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The boundary framed by "--" on both sides closes the multipart body.
            String endData = "--" + boundary + "--\r\n";
            bos.write(endData.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }

    // content type with the boundary
    @Override
    public String getBodyContentType()
    {
        // Must use the same boundary field as getBody().
        return "multipart/form-data; boundary=" + boundary;
    }
}

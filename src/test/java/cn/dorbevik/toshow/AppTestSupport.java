package cn.dorbevik.toshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.net.ServerSocket;
import java.util.Random;
import java.util.function.BooleanSupplier;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.android.volley.RequestQueue;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.StringUtils;

/**
 * Shared by the tests: one backend replacement on a free local port for the whole run, the app's
 * base address pointed at it, and a bounded wait that lets Volley's answers reach the main looper.
 */
public final class AppTestSupport {
    private static final Random RANDOM = new Random();
    private static BackendServer server;
    private static Application lastApplication;

    private AppTestSupport() {
    }

    public static synchronized BackendServer backend() {
        if (server == null) {
            server = BackendServer.start(freePort());
        }
        Application app = RuntimeEnvironment.getApplication();
        if (app != lastApplication) {
            // A new test is a new process for the app: static state goes back to what the start
            // (SplashActivity) gives it from the test's fresh preferences.
            lastApplication = app;
            AppState.uid = UserPreferences.getUid(app);
            AppState.token = UserPreferences.getToken(app);
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
            // The app's one Volley queue is static too. A GET still being answered when the last
            // test ended stays "in flight" in it for good (Volley finishes it on the main looper,
            // which Robolectric empties between tests), and every later GET of the same address
            // waits behind it. A new process starts with a new queue.
            RequestQueue queue = ReflectionHelpers.getStaticField(ApplicationEx.class, "requestQueue");
            if (queue != null) {
                queue.cancelAll(request -> true);
                queue.stop();
                ReflectionHelpers.setStaticField(ApplicationEx.class, "requestQueue", null);
            }
        }
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("toshow.baseUrl", base);
        ApiPaths.baseUrl = base;
        ApiPaths.apiBaseUrl = base;
        return server;
    }

    /**
     * Calls the backend stand-in directly over HTTP (method, path relative to its base, JSON body
     * or null, the user whose "token" goes in X-Token or null) and returns its JSON answer.
     */
    public static JsonObject call(String method, String path, String json, JsonObject user) throws IOException {
        return callWithToken(method, path, json, user == null ? null : user.get("token").getAsString());
    }

    /** As call, with the session token itself (or null) for X-Token. */
    public static JsonObject callWithToken(String method, String path, String json, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend().getPort() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("X-Token", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            JsonElement e = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return e.getAsJsonObject();
        }
    }

    /**
     * A new account, made through the backend's register call (password: the MD5 of "secret1"):
     * the register answer's result, with uid, token and nickname.
     */
    public static JsonObject signUp() throws IOException {
        String phone = "13" + String.format("%09d", RANDOM.nextInt(1_000_000_000));
        BackendServer s = backend();
        call("GET", "api/user/get_validatecode?phone=" + phone + "&type=0", null, null);
        JsonObject answer = call("POST", "api/token/register", "{\"username\":\"" + phone + "\",\"password\":\""
                + StringUtils.md5("secret1") + "\",\"nickname\":\"u" + RANDOM.nextInt(1_000_000_000)
                + "\",\"sex\":2,\"validatecode\":\"" + s.lastValidateCode(phone) + "\"}", null);
        if (answer.get("status").getAsInt() != 1) {
            throw new AssertionError(answer.toString());
        }
        return answer.getAsJsonObject("result");
    }

    /** A new account, logged in as the login screen leaves it. */
    public static JsonObject loggedIn() throws IOException {
        JsonObject info = signUp();
        Application app = RuntimeEnvironment.getApplication();
        UserPreferences.setUid(app, info.get("uid").getAsInt());
        UserPreferences.setToken(app, info.get("token").getAsString());
        UserPreferences.setNickname(app, info.get("nickname").getAsString());
        AppState.uid = info.get("uid").getAsInt();
        AppState.token = info.get("token").getAsString();
        return info;
    }

    /** A tap, and what it posts to the main looper. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of a type in a tree (the root included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Shows list position pos and lays the list out again. */
    public static void scrollTo(AbsListView list, int pos) {
        list.setSelection(pos);
        // The frame that would lay the list out again.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fix arrives where the location library hands it to the app: the listener method of the
     * screen's LocationHelper (no fix comes from the library here).
     */
    public static void locate(Object screen, String helperField) {
        try {
            Field helper = screen.getClass().getDeclaredField(helperField);
            helper.setAccessible(true);
            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            fix.setErrorCode(0);
            ((LocationHelper) helper.get(screen)).onLocationChanged(fix);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

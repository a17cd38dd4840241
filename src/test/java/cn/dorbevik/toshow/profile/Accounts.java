package cn.dorbevik.toshow.profile;

import static cn.dorbevik.toshow.AppTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.StringUtils;

/**
 * Test help of the profile jobs: accounts and what their owners made, set up through the backend
 * replacement's own endpoints; a login set as the app's login sets it; the backend's answers read
 * back; the texts a screen shows.
 */
final class Accounts {
    private static final AtomicInteger SEQ = new AtomicInteger();

    /** One registered account: uid, token, nickname. */
    static final class Account {
        final int uid;
        final String token;
        final String nickname;

        Account(int uid, String token, String nickname) {
            this.uid = uid;
            this.token = token;
            this.nickname = nickname;
        }
    }

    private Accounts() {
    }

    /** Registers an account (a fresh phone; the nickname gets a number that keeps it unique). */
    static Account register(String nickname) {
        BackendServer server = AppTestSupport.backend();
        int n = SEQ.incrementAndGet();
        String phone = String.format("1370%07d", (System.nanoTime() / 1000 + n) % 10_000_000);
        String name = nickname + n + (System.nanoTime() % 1000);
        call("api/user/get_validatecode", null, "phone", phone, "type", 0);
        JsonObject info = call("api/token/register", null, "username", phone,
                "password", StringUtils.md5("secret"), "nickname", name, "sex", 1,
                "validatecode", server.lastValidateCode(phone)).getAsJsonObject("result");
        return new Account(info.get("uid").getAsInt(), info.get("token").getAsString(), name);
    }

    /** Sets what the app's login sets: the uid and token, and the profile it then loads. */
    static void logIn(Account a) {
        Context app = RuntimeEnvironment.getApplication();
        AppState.uid = a.uid;
        AppState.token = a.token;
        UserPreferences.setUid(app, a.uid);
        UserPreferences.setToken(app, a.token);
        String json = call("api/user/getprofile", a.token, "uid", a.uid).toString();
        UserPreferences.saveUserProfile(app, new Gson().fromJson(json, UserResponse.class).getUser());
    }

    static void logOut() {
        AppState.uid = 0;
        AppState.token = "";
    }

    /** The backend's profile of uid as viewer sees it (viewer may be null). */
    static JsonObject profile(int uid, Account viewer) {
        return call("api/user/getprofile", viewer == null ? null : viewer.token, "uid", uid).getAsJsonObject("result");
    }

    static int publishWork(Account a) {
        return call("api/work/publish_work1", a.token, "imgjsonstr", "{}", "creatingduration", 60)
                .getAsJsonObject("result").get("workid").getAsInt();
    }

    /** POSTs the key/value pairs as a JSON body; fails on a negative status. */
    static JsonObject call(String path, String token, Object... kv) {
        try {
            JsonObject body = new JsonObject();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("toshow.baseUrl") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("X-Token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject answer = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (answer.get("status").getAsInt() < 0) {
                    throw new IllegalStateException(path + ": " + answer);
                }
                return answer;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity the intent names, as the app would, and lets it settle. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app started. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every text shown under view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Rows of a list or grid, without the pull-to-refresh header and footer rows. */
    static int rows(android.widget.AbsListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        if (a instanceof android.widget.HeaderViewListAdapter) {
            a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a == null ? 0 : a.getCount();
    }

}

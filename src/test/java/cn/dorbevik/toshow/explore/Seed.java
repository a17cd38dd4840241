package cn.dorbevik.toshow.explore;

import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.prefs.UserPreferences;

/**
 * What the explore/feed tests need in the backend before a screen opens (other users, their works,
 * topics, follows), put there over HTTP as another phone would; and the app's own logged-in state,
 * set as LoginFragment sets it after a login.
 */
final class Seed {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** A registered account. */
    static final class User {
        final int uid;
        final String token;
        final String nickname;
        final String phone;

        User(int uid, String token, String nickname, String phone) {
            this.uid = uid;
            this.token = token;
            this.nickname = nickname;
            this.phone = phone;
        }
    }

    private Seed() {
    }

    /** A short name no other test uses. */
    static String unique(String prefix) {
        return prefix + (System.nanoTime() % 100000) + COUNTER.incrementAndGet();
    }

    static User register(String nickname, int sex) {
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000 + COUNTER.incrementAndGet()) % 100000000);
        BackendServer server = AppTestSupport.backend();
        call(null, "api/user/get_validatecode?type=0&phone=" + phone, null);
        JsonObject info = call(null, "api/token/register", map("username", phone, "password", "pw",
                "nickname", nickname, "sex", sex, "validatecode", server.lastValidateCode(phone)))
                .getAsJsonObject("result");
        return new User(info.get("uid").getAsInt(), info.get("token").getAsString(), nickname, phone);
    }

    /** The app logged in as u, as LoginFragment leaves it. */
    static void login(User u) {
        // Butterknife takes clicks again only once the looper ran its re-enable task; a test that
        // ended right after a click leaves that task unrun.
        org.robolectric.util.ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AppState.uid = u.uid;
        AppState.token = u.token;
        UserPreferences.setUid(RuntimeEnvironment.getApplication(), u.uid);
        UserPreferences.setToken(RuntimeEnvironment.getApplication(), u.token);
    }

    /** A published work of u with a description; its id. */
    static int work(User u, String description) {
        int id = call(u.token, "api/work/publish_work1", map("imgjsonstr", "{\"paths\":[]}", "creatingduration", 5))
                .getAsJsonObject("result").get("workid").getAsInt();
        call(u.token, "api/work/edit_description1", map("workid", id, "description", description, "hide", 0));
        return id;
    }

    /** A topic of u with a new work of u as its cover; the topic id. */
    static int topic(User u, String title) {
        int work = work(u, title + " cover");
        return call(u.token, "api/topic/createtopic", map("topictitle", title, "text", "about " + title,
                "workid", work)).getAsJsonObject("result").get("topicid").getAsInt();
    }

    static void follow(User who, User whom) {
        call(who.token, "api/user/follow", map("touid", whom.uid, "type", 1));
    }

    /** A GET (body null) or JSON POST to the backend, as user token; the answer, which must be OK. */
    static JsonObject call(String token, String path, Map<String, Object> body) {
        return call(token, path, body, true);
    }

    /** As call, failing on an error answer only when ok is true. */
    static JsonObject call(String token, String path, Map<String, Object> body, boolean ok) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:"
                    + AppTestSupport.backend().getPort() + "/" + path).openConnection();
            if (token != null) {
                c.setRequestProperty("X-Token", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            JsonObject answer = new JsonParser().parse(read(c.getInputStream())).getAsJsonObject();
            if (ok && answer.get("status").getAsInt() < 0) {
                throw new AssertionError(path + ": " + answer);
            }
            return answer;
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }

    /** The "result" of a GET as user u. */
    static JsonElement get(User u, String path) {
        return call(u == null ? null : u.token, path, null).get("result");
    }

    /** Every view of the given type under root, depth first. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /** The first view of the given type under root; fails when there is none. */
    static <T extends View> T first(View root, Class<T> type) {
        List<T> found = all(root, type);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return found.get(0);
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, found);
            }
        }
    }

    /** The fragment of the given type in the activity, or in a fragment's children. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T f = fragment(activity.getSupportFragmentManager(), type);
        if (f == null) {
            throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
        }
        return f;
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = fragment(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The list inside a fragment's pull-to-refresh list (R.id.list or R.id.listView). */
    static ListView list(View root) {
        return first(root, PullToRefreshListView.class).getRefreshableView();
    }

    /** The list position (loading row included) of the item the test picks, or -1. */
    static int position(ListView list, java.util.function.Predicate<Object> item) {
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o != null && item.test(o)) {
                return i;
            }
        }
        return -1;
    }

    /** The row shown for list position pos, scrolled into view. */
    static View row(ListView list, int pos) {
        AppTestSupport.scrollTo(list, pos);
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** The dialog now shown: clicks its button (DialogInterface.BUTTON_*) or list item. */
    static void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickDialogItem(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getChildAt(index), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}

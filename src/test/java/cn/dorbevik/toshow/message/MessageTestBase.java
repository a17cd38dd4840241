/*
 * Gives the message and chat tests a fresh start and shared helpers. Before each test it takes the
 * application and the backend from AppTestSupport, clears the static login in AppState and drops
 * the app's Volley queue, which is dropped again after the test. The account, work, message,
 * history and unread helpers all go through call, which sends an HTTP request as a given user and
 * turns any failure into an AssertionError. Tests must call loggedIn before opening screens that
 * need a user. The static helpers work on screens: rows builds each list row from its adapter,
 * settle polls Volley until no request is in flight, and receive delivers a made-up IM text
 * message straight to the listener the IM client holds.
 */
package cn.dorbevik.toshow.message;

import static cn.dorbevik.toshow.AppTestSupport.idle;
import static cn.dorbevik.toshow.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.StringUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** What the message and chat tests share: accounts, works and messages made on the backend, list rows. */
abstract class MessageTestBase {
    /**
     * One shared generator supplies the random digits in every generated phone number and
     * nickname.
     */
    private static final Random RANDOM = new Random();
    /**
     * A small painting in the app's JSON shape, one stroke of two points, which publish compresses
     * before upload.
     */
    private static final String PAINTING = "{\"path\":[{\"w\":4,\"c\":\"000000\",\"p\":[{\"x\":1,\"y\":1},"
            + "{\"x\":50,\"y\":60}]}],\"count\":1,\"width\":720,\"date\":0,\"backgroundcolor\":\"FFFFFF\"}";

    /**
     * Set by setUpBackend before every test, like server.
     */
    Application app;
    BackendServer server;

    @Before
    public void setUpBackend() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.backend();
        // These fields are static, so a login from an earlier test would otherwise carry over;
        // every test starts logged out until loggedIn runs.
        AppState.uid = 0;
        AppState.token = "";
        // Running the reset before the test as well drops a queue left by any earlier test,
        // including tests that do not extend this class.
        freshRequestQueue();
    }

    /**
     * The app keeps one Volley queue for good, and a request whose answer a test left undelivered
     * would hold back every later request for the same address: each test starts, and leaves, with
     * a fresh one.
     */
    @After
    public void freshRequestQueue() throws ReflectiveOperationException {
        // The queue is a static field, which is why get and set take null as the target; it is
        // reached by reflection.
        Field queue = ApplicationEx.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        // If no queue has been made yet there is nothing to stop; a stopped queue is also set to
        // null so the next test cannot use it.
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
    }

    JsonObject signUp() {
        // The nickname is "m" plus seven zero-padded digits, so nextInt returning 4321 gives
        // "m0004321".
        return signUp("m" + String.format("%07d", RANDOM.nextInt(10_000_000)));
    }

    JsonObject signUp(String nickname) {
        // The phone is "139" plus eight zero-padded digits, so 1234 gives the eleven-digit
        // "13900001234".
        String phone = "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
        // The backend is asked to issue a validation code (type 0); the reply is ignored and the
        // code is read from the test server with lastValidateCode instead.
        call("GET", "api/user/get_validatecode?phone=" + phone + "&type=0", null, null);
        // The password is sent hashed with StringUtils.md5; nickname goes into the JSON unescaped,
        // so it must not contain quotes or backslashes.
        JsonObject answer = call("POST", "api/token/register", "{\"username\":\"" + phone + "\",\"password\":\""
                + StringUtils.md5("secret1") + "\",\"nickname\":\"" + nickname + "\",\"sex\":1,\"validatecode\":\"" + server.lastValidateCode(phone) + "\"}", null);
        // A status of 1 means the account was made; the backend's full reply becomes the failure
        // message otherwise.
        assertEquals(answer.toString(), 1, answer.get("status").getAsInt());
        // The result object carries uid, nickname and token, which uid, nick and loggedIn read.
        return answer.getAsJsonObject("result");
    }

    /** A new account, logged in as the login screen leaves it. */
    JsonObject loggedIn() {
        JsonObject info = signUp();
        // The login is written both to the stored preferences and to the in-memory AppState, so
        // code reading either sees the same user.
        UserPreferences.setUid(app, uid(info));
        UserPreferences.setToken(app, info.get("token").getAsString());
        UserPreferences.setNickname(app, nick(info));
        AppState.uid = uid(info);
        AppState.token = info.get("token").getAsString();
        return info;
    }

    static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    static String nick(JsonObject user) {
        return user.get("nickname").getAsString();
    }

    int publish(JsonObject user, String description) {
        // The work goes up first and its new workid is read from the reply; line breaks are
        // stripped from the Base64 text because a raw newline may not appear inside a JSON string.
        int id = call("POST", "api/work/publish_work1", "{\"topicid\":0,\"creatingduration\":3,\"imgjsonstr\":\""
                + PaintUtils.compressToBase64(PAINTING).replace("\n", "") + "\"}", user)
                .getAsJsonObject("result").get("workid").getAsInt();
        // A second call sets the description on the new work, with hide and diy both 0;
        // description is spliced in unescaped like the nickname.
        call("POST", "api/work/edit_description1", "{\"workid\":" + id + ",\"description\":\"" + description
                + "\",\"hide\":0,\"diy\":0}", user);
        return id;
    }

    void send(JsonObject from, JsonObject to, String content, String objectName) {
        // content and objectName go into the JSON unescaped; the backend must answer with status 1
        // or the test fails with its reply.
        JsonObject answer = call("POST", "api/im/sendmessage", "{\"touid\":" + uid(to) + ",\"content\":\""
                + content + "\",\"objectName\":\"" + objectName + "\"}", from);
        assertEquals(answer.toString(), 1, answer.get("status").getAsInt());
    }

    /** The chat between two users as the backend keeps it, newest first. */
    JsonArray history(JsonObject user, JsonObject peer) {
        // At most 50 messages are asked for, starting from timestamp 0.
        return call("GET", "api/im/getchathistory?touid=" + uid(peer) + "&timestamp=0&requestcount=50", null, user)
                .getAsJsonArray("result");
    }

    JsonObject unread(JsonObject user) {
        return call("GET", "api/synchronize/getunreadcount3", null, user).getAsJsonObject("result");
    }

    JsonObject call(String method, String path, String json, JsonObject user) {
        try {
            // Checked exceptions from the request become AssertionError, so the helpers and tests
            // need no throws clause.
            return AppTestSupport.call(method, path, json, user);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The rows a pull-to-refresh list shows, as views made by its adapter (its header and footer left out). */
    static List<View> rows(PullToRefreshListView list) {
        ListView listView = list.getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        List<View> rows = new ArrayList<>();
        // Rows run from after the headers to before the footers: an adapter of 5 items with one
        // header and one footer gives positions 1 to 3, three rows; a list with no adapter yet
        // gives none.
        int end = adapter == null ? 0 : adapter.getCount() - listView.getFooterViewsCount();
        for (int i = listView.getHeaderViewsCount(); i < end; i++) {
            // A null convertView makes the adapter build a new view each time, so these are fresh
            // views, not the ones on screen.
            rows.add(adapter.getView(i, null, listView));
        }
        return rows;
    }

    /** Waits until the app has no request left in flight. */
    static void settle() {
        AppTestSupport.waitUntil(() -> {
            try {
                // Volley keeps every request added and not yet finished in this private set; the
                // wait ends only when it is empty.
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                return ((java.util.Set<?>) current.get(ApplicationEx.getRequestQueue())).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** A text message from the IM, handed to whatever listens to the IM client now. */
    static void receive(int sender, String text) {
        try {
            // TextMessage and Message are filled by setting their fields through reflection, with
            // the sender id as a string and the current time as sent time.
            TextMessage content = new TextMessage();
            set(content, "content", text);
            Message message = new Message();
            set(message, "senderUserId", String.valueOf(sender));
            set(message, "content", content);
            set(message, "sentTime", System.currentTimeMillis());
            // The listener is read from a static field of the IM client, so a screen must have
            // registered one first or the call fails with a NullPointerException.
            Field field = RongIMClient.class.getDeclaredField("receiveListener");
            field.setAccessible(true);
            ((RongIMClient.OnReceiveMessageListener) field.get(null)).onReceived(message, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // AppTestSupport.idle runs after delivery, before the caller checks the screen.
        idle();
    }

    /**
     * getDeclaredField looks only at the exact runtime class, so a field declared in a superclass
     * raises NoSuchFieldException, which receive wraps as an AssertionError.
     */
    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}

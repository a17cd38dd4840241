/*
 * Robolectric tests that open app content from push notifications and from the in-app web page,
 * and check that a broken draft ends in a message instead of a crash. Push tests broadcast a JPush
 * "notification opened" intent whose JSON extra holds a "pushaction" string, let the main looper
 * run, then pop the next activity the application started. The web test builds the web view
 * activity and calls its web view client and script bridge directly, because the shadow web view
 * loads nothing. Before each test, setUp clears the static session in AppState; tests that need a
 * session call loggedIn, whose JSON result carries the token and uid.
 */
package cn.dorbevik.toshow.shop;

import static cn.dorbevik.toshow.AppTestSupport.click;
import static cn.dorbevik.toshow.AppTestSupport.idle;
import static cn.dorbevik.toshow.AppTestSupport.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.mainui.DraftActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.mainui.PrivateCollActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.cache.CacheEntry;
import cn.dorbevik.toshow.view.DraftItemView;
import cn.jpush.android.api.JPushInterface;

/**
 * Content opened from a push notification or a web page's script, the in-app
 * web page, and a client error reported instead of crashing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushWebJobsTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        // Robolectric's application for this run; its shadow records every activity started and
        // every broadcast sent from it.
        app = RuntimeEnvironment.getApplication();
        // The backend's port is what base() builds addresses from.
        server = AppTestSupport.backend();
        // AppState fields are static and outlive a test, so the session is reset here to keep one
        // test's login out of the next.
        AppState.uid = 0;
        AppState.token = "";
    }

    /** An opened notification's action code picks the screen and its extras. */
    @Test
    public void pushNotificationsOpenTheirContent() {
        // The work id comes as the string "5" in the JSON but must reach the detail screen as an
        // integer list holding 5.
        Intent work = opened("{\"type\":\"03\",\"work_id\":\"5\"}");
        assertEquals(WorkDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(Arrays.asList(5), work.getIntegerArrayListExtra(WorkDetailActivity.EXTRA_WORK_IDS));
        // The screen is started from a broadcast receiver rather than an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((work.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Each opened() call pops one started intent, so asserting inline keeps every action
        // paired with its own screen.
        assertEquals(7, opened("{\"type\":\"02\",\"topicid\":\"7\"}").getIntExtra(TopicCollActivity.EXTRA_TOPIC_ID, 0));
        assertEquals(9, opened("{\"type\":\"07\",\"uid\":\"9\"}").getIntExtra(ProfileActivity.PROFILE_USER_ID, 0));
        // Action "00" needs both the collection name and the owner's uid, passed under plain
        // string keys.
        Intent coll = opened("{\"type\":\"00\",\"collection_name\":\"shelf\",\"uid\":\"9\"}");
        assertEquals(PrivateCollActivity.class.getName(), coll.getComponent().getClassName());
        assertEquals("shelf", coll.getStringExtra("collectionName"));
        assertEquals(9, coll.getIntExtra("uid", 0));
        // Action "05" wraps its single collection name in a one-item list.
        Intent paint = opened("{\"type\":\"05\",\"collection_name\":\"cats\"}");
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals(Arrays.asList("cats"), paint.getStringArrayListExtra(PaintActivity.EXTRA_COLLECTIONS));
        assertEquals("http://pages.example/x", opened("{\"type\":\"06\",\"weburl\":\"http://pages.example/x\"}")
                .getStringExtra(WebViewActivity.EXTRA_WEB_URL));
        // Action "10" falls back to the main screen, while "01" below starts nothing, so opened()
        // returns null.
        assertEquals(MainActivity.class.getName(), opened("{\"type\":\"10\"}").getComponent().getClassName());
        assertNull(opened("{\"type\":\"01\"}"));
    }

    /** A notification without an action (an empty extra or one without "pushaction") opens the main screen; a message only tells the main screen. */
    @Test
    public void plainPushesGoToTheMainScreen() {
        // The empty object "{}" has no "pushaction" key at all.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // This extra has other keys but still no "pushaction", so it takes the same fallback.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"msg\":\"hi\"}"));
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A received message is only relayed as MESSAGE_RECEIVED_ACTION for the main screen to
        // handle.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED));
        idle();
        // The recorded broadcasts include the test's own, so the check matches on the app's relay
        // action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> MainActivity.MESSAGE_RECEIVED_ACTION.equals(i.getAction())));
        // Both main-screen intents were popped above, so null here means the message started no
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A page of the app's server loads with the session, its script opens a
     * profile; a page elsewhere gets no session and its script opens nothing.
     */
    @Test
    public void webPageLoadsWithTheSessionAndItsScriptOpensContent() throws Exception {
        JsonObject me = loggedIn();
        String page = base() + "web/welcome";
        // setup() runs create, start and resume, so the page is already loading when the activity
        // is returned.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_WEB_URL, page)).setup().get();
        WebView webView = web.findViewById(R.id.webview_wv);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(page, shadow.getLastLoadedUrl());
        // The session token goes out as the X-Token header only because the page is on the app's
        // own server.
        assertEquals(me.get("token").getAsString(), shadow.getLastAdditionalHttpHeaders().get("X-Token"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // The client's callbacks are called by hand; started shows the progress bar, finished
        // hides it.
        shadow.getWebViewClient().onPageStarted(webView, page, null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.view_progressbar).getVisibility());
        shadow.getWebViewClient().onPageFinished(webView, page);
        assertEquals(View.GONE, web.findViewById(R.id.view_progressbar).getVisibility());
        // The bridge is registered under the script name "toshow", and a page calls jSTaskAction
        // with the same action JSON a push uses.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadow.getJavascriptInterface("toshow");
        assertTrue(bridge.jSTaskAction("{\"type\":\"07\",\"uid\":\"" + me.get("uid").getAsInt() + "\"}"));
        Intent profile = shadowOf(web).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(me.get("uid").getAsInt(), profile.getIntExtra(ProfileActivity.PROFILE_USER_ID, 0));

        String elsewhere = "https://elsewhere.example/offer";
        // Returning true means the client loads the foreign address itself, this time with no
        // extra headers.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, elsewhere));
        assertEquals(elsewhere, shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastAdditionalHttpHeaders().isEmpty());
        // Once the foreign page has started, the same kind of action that opened a profile on the
        // own page starts nothing.
        shadow.getWebViewClient().onPageStarted(webView, elsewhere, null);
        bridge.jSTaskAction("{\"type\":\"10\"}");
        assertNull(shadowOf(web).getNextStartedActivity());

        // The title bar's left button closes the page.
        click(web.findViewById(R.id.left_btn));
        assertTrue(web.isFinishing());
    }

    /** A draft that can't be read fails to upload with a message, reported instead of crashing. */
    @Test
    public void aBrokenDraftReportsItsErrorInsteadOfCrashing() throws Exception {
        loggedIn();
        // Draft times are epoch seconds; this draft dates from 100 seconds ago.
        long created = System.currentTimeMillis() / 1000 - 100;
        DraftDao dao = DraftDao.getInstance();
        // The content "{\"path\":" is cut off mid-object, so the draft's painting cannot be parsed
        // at upload.
        dao.save(new CacheEntry(created, "{\"path\":", 5, 0, null, null, 2, 0, created, 0));
        dao.close();
        DraftActivity box = Robolectric.buildActivity(DraftActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) box.findViewById(R.id.draft_context)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; one wrapped item
        // means the draft has loaded.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // Robolectric does not lay out views by itself, and without measure and layout the list
        // has no children to fetch.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        // Child 0 is the list's header view, so the draft row is child 1.
        DraftItemView row = (DraftItemView) list.getChildAt(1);

        // The cloud button asks for confirmation, and the dialog's positive button starts the
        // upload.
        click(row.findViewById(R.id.cloud));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.draft_sync_error), ShadowToast.getTextOfLatestToast());
        // The error shows as a toast while the draft box stays open.
        assertTrue(!box.isFinishing());
    }

    // ---- helpers ----

    /** The screen an opened notification with this action starts, or null. */
    private Intent opened(String action) {
        // The action JSON is nested as a string value under "pushaction", not as an object.
        JsonObject extra = new JsonObject();
        extra.addProperty("pushaction", action);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
        // Lets the receiver handle the broadcast and start its activity before the queue is read.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private String base() {
        // The trailing slash lets callers append paths such as "web/welcome" directly.
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    private JsonObject call(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}

/*
 * Drives the settings screens under Robolectric against BackendServer. Each test builds an
 * activity with Robolectric, clicks a view, then reads the intent that click started from the
 * activity's shadow and builds the next screen from it, so every step of a flow is checked in
 * turn. Server state is prepared and read through AppTestSupport.call, for example by posting a
 * test release or reading push switches. Stored error and feedback reports are read by reflection
 * into the server's private store. setUp clears the static AppState session, so a test runs
 * without a user unless it calls loggedIn.
 */
package cn.dorbevik.toshow.settings;

import static cn.dorbevik.toshow.AppTestSupport.click;
import static cn.dorbevik.toshow.AppTestSupport.find;
import static cn.dorbevik.toshow.AppTestSupport.idle;
import static cn.dorbevik.toshow.AppTestSupport.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.StartApp;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.mainui.AboutActivity;
import cn.dorbevik.toshow.mainui.FindFriendActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.PushActivity;
import cn.dorbevik.toshow.mainui.SettingsActivity;
import cn.dorbevik.toshow.mainui.UpdateDialog;
import cn.dorbevik.toshow.mainui.UpdateProgressDialog;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.mainui.setPermissionPopu;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.StorageUtils;
import cn.dorbevik.toshow.view.SwitchItemView;

/**
 * Settings jobs 73-79 and 85: push switches, the update check with its download, clearing the
 * cache, inviting friends, rating, the agreement and about pages, feedback with its debug switch,
 * and the permission popup - through the screens, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Gives each uncaught-error message a random suffix, so the report matched later carries this
     * test's own text rather than an older one with the same message.
     */
    private static final Random RANDOM = new Random();

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The server is kept for its port in the debug-switch test and for reading its stored
        // reports.
        server = AppTestSupport.backend();
        // Clears the session held in static AppState, which would otherwise carry over from the
        // previous test.
        AppState.uid = 0;
        AppState.token = "";
    }

    /** The push screen shows the server's switches; a row tap and a switch tap change them. */
    @Test
    public void pushSwitchesFollowTheServer() throws Exception {
        // loggedIn returns the user's JSON, which is passed to call so the push-switch query runs
        // as that user.
        JsonObject me = loggedIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.message_push));
        // started(settings, PushActivity.class) asserts that the click started PushActivity and
        // returns that intent to build the screen from.
        PushActivity push = Robolectric.buildActivity(PushActivity.class, started(settings, PushActivity.class)).setup().get();
        SwitchItemView like = push.findViewById(R.id.push_like);
        SwitchItemView repost = push.findViewById(R.id.push_repost);
        // The switches load from the server and start checked, so the taps below turn them off.
        AppTestSupport.waitUntil(() -> like.isChecked() && repost.isChecked());

        click(like);
        // A tap on the whole row toggles the switch, and the server then stores "off" for
        // praiseandcomment.
        AppTestSupport.waitUntil(() -> !like.isChecked());
        assertEquals("off", pushSwitches(me).get("praiseandcomment").getAsString());
        // A tap on the inner switch view toggles too. The wait is on the server value, after which
        // the view must match it.
        click(repost.getSwitchView());
        AppTestSupport.waitUntil(() -> "off".equals(pushSwitches(me).get("forward").getAsString()));
        assertFalse(repost.isChecked());
        // The untouched follow switch stays "on" on the server.
        assertEquals("on", pushSwitches(me).get("follow").getAsString());
    }

    /** Without a session the server refuses; the message shows and the login opens. */
    @Test
    public void pushSwitchesNeedALogin() {
        // With an empty stored token the server refuses the push-switch request. The screen then
        // shows the refusal and starts the login screen.
        UserPreferences.setToken(app, "");
        Robolectric.buildActivity(PushActivity.class).setup();
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("please log in first", ShadowToast.getTextOfLatestToast());
        assertEquals("cn.dorbevik.toshow.mainui.LoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A newer release is offered, confirmed, downloaded with its MD5 checked and installed. */
    @Test
    public void updatesToANewerRelease() throws Exception {
        // Posts a release newer than the app's version, with a description and a tiny apk body
        // whose bytes are compared after the download.
        call("POST", "api/test/release", "{\"versionname\":\"9.9.9\",\"description\":\"faster brushes\",\"apk\":\"new apk\"}", null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.check_update));
        // The offer is started for a result, so the wait and the read use the for-result queue of
        // the settings shadow.
        AppTestSupport.waitUntil(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent offer = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(UpdateDialog.class.getName(), offer.getComponent().getClassName());

        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, offer).setup().get();
        String shown = find(dialog.findViewById(R.id.dialog_content), TextView.class).getText().toString();
        assertTrue(shown, shown.contains("9.9.9") && shown.contains("faster brushes"));
        click(dialog.findViewById(R.id.dialog_button_1));
        // Confirming the offer finishes the dialog with result code 33. That same code is fed back
        // to settings below to start the download.
        assertEquals(33, shadowOf(dialog).getResultCode());

        shadowOf(settings).receiveResult(offer, 33, null);
        UpdateProgressDialog progress = Robolectric.buildActivity(UpdateProgressDialog.class,
                started(settings, UpdateProgressDialog.class)).setup().get();
        // The progress dialog downloads the file, checks its MD5, and finishes itself when done.
        AppTestSupport.waitUntil(progress::isFinishing);
        Intent install = shadowOf(progress).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The install intent points at the downloaded file, whose content must equal the "new apk"
        // body posted above.
        assertEquals("new apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    /** The version the app runs (3.5.2, as its about page names it) is the latest: only a toast. */
    @Test
    public void theLatestVersionNeedsNoUpdate() throws Exception {
        // A release whose version equals the app's own is posted, so the check finds nothing
        // newer.
        call("POST", "api/test/release", "{\"versionname\":\"3.5.2\"}", null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.check_update));
        AppTestSupport.waitUntil(() -> app.getString(R.string.update_latest).equals(ShadowToast.getTextOfLatestToast()));
        // No update offer was started for a result; only the toast was shown.
        assertTrue(shadowOf(settings).peekNextStartedActivityForResult() == null);
    }

    /** A download whose MD5 does not match is refused; nothing is installed. */
    @Test
    public void aCorruptDownloadIsNotInstalled() throws Exception {
        call("POST", "api/test/release", "{\"versionname\":\"9.9.8\",\"apk\":\"some apk\"}", null);
        // The progress dialog is built directly with an MD5 that differs from the served apk's
        // digest, which the test expects to be refused.
        Intent intent = new Intent(app, UpdateProgressDialog.class)
                .putExtra(UpdateProgressDialog.EXTRA_VERSION_NAME, "9.9.8")
                .putExtra(UpdateProgressDialog.EXTRA_FILE_URL, ApiPaths.apiBaseUrl + "files/update.apk")
                .putExtra(UpdateProgressDialog.EXTRA_FILE_MD5, "0123456789abcdef0123456789abcdef");
        UpdateProgressDialog progress = Robolectric.buildActivity(UpdateProgressDialog.class, intent).setup().get();
        AppTestSupport.waitUntil(progress::isFinishing);
        assertEquals(app.getString(R.string.update_download_error), ShadowToast.getTextOfLatestToast());
        // After the refused download, nothing is started, so no install is attempted.
        assertTrue(shadowOf(progress).getNextStartedActivity() == null);
    }

    /** The cache size is shown; confirming empties the cache and the app's storage. */
    @Test
    public void clearsTheCache() throws Exception {
        File cached = new File(app.getCacheDir(), "pictures/p.png");
        cached.getParentFile().mkdirs();
        // 2048 bytes in the cache directory are shown as 2048 / 1024 = 2.0, that is "2.0KB". A
        // 10-byte file is also put in the download directory to check that clearing removes it.
        Files.write(cached.toPath(), new byte[2048]);
        File stored = new File(StorageUtils.getDownloadDir(app), "v.mp4");
        Files.write(stored.toPath(), new byte[10]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.clear_cache).findViewById(R.id.right_text);
        assertEquals("2.0KB", size.getText().toString());

        click(settings.findViewById(R.id.clear_cache));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clear runs only after the confirmation's positive button. The size then reads "0B",
        // and both files are gone.
        AppTestSupport.waitUntil(() -> app.getString(R.string.clear_cache_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());
        assertFalse(stored.exists());
    }

    /** Invite through WeChat, rate in the market, read the agreement and the about page. */
    @Test
    public void invitesRatesAndOpensTheAgreementAndAbout() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Clears the log so that the first "ShareAction" entry read below comes from this share.
        ShadowLog.clear();
        click(settings.findViewById(R.id.invite_friend));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the invite choice is picked, and idle lets the share run before its log entry
        // is read.
        choice.getListView().performItemClick(choice.getListView().getChildAt(0), 0, 0);
        idle();
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        // The share is observed through its log message: the target, then the invite title and the
        // download link.
        assertTrue(shared, shared.startsWith("share to WEIXIN: " + app.getString(R.string.invite_title)
                + " http://a.app.qq.com/o/simple.jsp?pkgname=cn.dorbevik.toshow"));

        click(settings.findViewById(R.id.rate));
        // Rating starts a VIEW intent on the app's market details link, not one of the app's own
        // screens.
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=cn.dorbevik.toshow", rate.getDataString());

        click(settings.findViewById(R.id.agreement));
        // The agreement opens in WebViewActivity, and its web view's last loaded URL must be the
        // agreement page.
        WebViewActivity agreement = Robolectric.buildActivity(WebViewActivity.class, started(settings, WebViewActivity.class)).setup().get();
        assertEquals("https://www.showcase.example/agreement.html",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview_wv)).getLastLoadedUrl());

        click(settings.findViewById(R.id.about));
        // The about page's URL carries the app's version as a query parameter.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(settings, AboutActivity.class)).setup().get();
        assertEquals("https://www.app.example/about.html?version=3.5.2",
                shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        // The back button finishes the about screen.
        click(about.findViewById(R.id.back));
        assertTrue(about.isFinishing());
    }

    /** Feedback from the profile tab reaches the server; an empty one is refused. */
    @Test
    public void sendsFeedback() throws Exception {
        JsonObject me = loggedIn();
        View profile = profileTab();
        // Empty feedback is refused with a toast, and the test does not expect a report for it.
        feedback(profile, "");
        assertEquals(app.getString(R.string.feedback_not_empty), ShadowToast.getTextOfLatestToast());
        // Non-empty feedback must reach the server as a report of kind "app" with the user's uid
        // and the exact text.
        feedback(profile, "画笔有点卡");
        AppTestSupport.waitUntil(() -> app.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reports().stream().anyMatch(r -> "app".equals(r.get("kind"))
                && me.get("uid").getAsInt() == (Integer) r.get("uid") && "画笔有点卡".equals(r.get("content"))));
    }

    /** An uncaught error's stack trace reaches the server, then the handler that was there before. */
    @Test
    public void reportsAnUncaughtError() throws Exception {
        List<Throwable> handed = new ArrayList<>();
        // A recording handler is installed before app.onCreate. The handler active afterwards must
        // pass the error on to it, and List.of(error) shows it arrived exactly once.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handed.add(error));
        app.onCreate();
        IllegalStateException error = new IllegalStateException("canvas lost " + RANDOM.nextInt(1_000_000));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
        assertEquals(List.of(error), handed);
        // The server report must be of kind "exception" from platform "android". Its content must
        // hold the message and this test method's name, which comes from the stack trace.
        AppTestSupport.waitUntil(() -> reports().stream().anyMatch(r -> "exception".equals(r.get("kind"))
                && "android".equals(r.get("platform")) && ((String) r.get("content")).contains(error.getMessage())
                && ((String) r.get("content")).contains("reportsAnUncaughtError")));
    }

    /** The hidden switch points the app at another server and back; nothing is reported. */
    @Test
    public void feedbackDebugSwitchChangesTheServer() throws Exception {
        View profile = profileTab();
        feedback(profile, "#debugon#_localhost:" + server.getPort());
        assertEquals("http://localhost:" + server.getPort() + "/", ApiPaths.apiBaseUrl);
        assertEquals("Debug Mode On", ShadowToast.getTextOfLatestToast());
        feedback(profile, "#debugoff#");
        assertEquals(ApiPaths.baseUrl, ApiPaths.apiBaseUrl);
        assertEquals("Debug Mode Off", ShadowToast.getTextOfLatestToast());
    }

    /** Before a location fix, "nearby" opens the permission popup, which leads to the app's settings. */
    @Test
    public void permissionPopupLeadsToTheAppSettings() {
        FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
        // Without a location fix, tapping nearby starts the permission popup for location.
        click(find.findViewById(R.id.nearby));
        setPermissionPopu popup = Robolectric.buildActivity(setPermissionPopu.class, started(find, setPermissionPopu.class)).setup().get();
        assertEquals(app.getString(R.string.no_location_permission), ((TextView) popup.findViewById(R.id.title)).getText().toString());
        click(popup.findViewById(R.id.go_setting));
        // go_setting opens the system's application-details settings for this app's package URI.
        Intent settings = shadowOf(popup).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.dorbevik.toshow", settings.getDataString());
        // close finishes the popup.
        click(popup.findViewById(R.id.close));
        assertTrue(popup.isFinishing());

        // The static entry point starts the same popup with the contacts title instead.
        setPermissionPopu.startContactsPermissionPage(find);
        setPermissionPopu contacts = Robolectric.buildActivity(setPermissionPopu.class, started(find, setPermissionPopu.class)).setup().get();
        assertEquals(app.getString(R.string.no_contacts_permission), ((TextView) contacts.findViewById(R.id.title)).getText().toString());
    }

    // ---- screens ----

    /** The profile tab of the main screen (its explore tab wants works there). */
    private View profileTab() throws Exception {
        // The server is seeded before MainActivity is built, so the first loads of the main screen
        // find data.
        StartApp.seed(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Page 3 of the content pager is the profile tab. Its fragment is found through the pager
        // adapter's tag, built from the pager's resource id.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.content_pager + ":3");
        assertNotNull(page);
        return page.getView();
    }

    private static void feedback(View profile, String text) {
        // Opens the feedback dialog, types into the first EditText under its decor view, and
        // presses the positive button. idle then lets queued work run before the caller checks the
        // toast.
        click(profile.findViewById(R.id.feedback));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Takes the next started intent from the activity's shadow, consuming it. The assertions
        // make the test fail at once if nothing, or another screen, was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // ---- backend ----

    private JsonObject pushSwitches(JsonObject user) {
        try {
            // Asks the server for the user's push switches and returns its "result" object.
            // Checked exceptions become AssertionError, so callers such as the waitUntil lambda
            // need not handle them.
            return call("POST", "api/setting/pushswitch", "{}", user).getAsJsonObject("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The reports the backend holds. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> reports() {
        try {
            // The server's private store field is read by reflection, and then its reports list.
            Field storeField = BackendServer.class.getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(server);
            Field reportsField = store.getClass().getDeclaredField("reports");
            reportsField.setAccessible(true);
            // The copy is made while holding the store's monitor, so the caller iterates a
            // snapshot rather than the live list.
            synchronized (store) {
                return new ArrayList<>((List<Map<String, Object>>) reportsField.get(store));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private JsonObject call(String method, String path, String json, JsonObject user) throws Exception {
        // Delegates to AppTestSupport.call with the given HTTP method, path and JSON body. A null
        // user sends the request without a user.
        return AppTestSupport.call(method, path, json, user);
    }
}

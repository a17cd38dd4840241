/*
 * Robolectric tests for sharing works, web pages and DIY designs, sharing a replay video,
 * switching works to DIY, paying for an order, and the order and balance pages. Each test
 * publishes its works over the backend's HTTP API, then follows the screens by building every next
 * activity from the intent the previous one started. Outcomes are read from share log lines in
 * ShadowLog, toasts, dialogs, web view shadows, and server state fetched back over HTTP. setUp
 * resets the static session and shop flag and clears ShadowLog, so log waits see just this test's
 * lines. The screen helpers open activities, and the backend helpers send HTTP requests.
 */
package cn.dorbevik.toshow.shop;

import static cn.dorbevik.toshow.AppTestSupport.click;
import static cn.dorbevik.toshow.AppTestSupport.idle;
import static cn.dorbevik.toshow.AppTestSupport.loggedIn;
import static cn.dorbevik.toshow.AppTestSupport.signUp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.StartApp;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.mainui.CustomizeDialog;
import cn.dorbevik.toshow.mainui.EditworkActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.MessageDialog;
import cn.dorbevik.toshow.mainui.OrderPayWebViewActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.mainui.WorkDetailFragment2;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.share.DiySharePopup;
import cn.dorbevik.toshow.share.WebSharePopup;
import cn.dorbevik.toshow.share.WorkSharePopup;
import cn.dorbevik.toshow.util.StorageUtils;
import cn.dorbevik.toshow.view.WorkDetailView;

/**
 * Share and shop jobs 67-72: share a work, a web page and a DIY design to outside platforms, the
 * replay video to Meipai, customize a work as a DIY product, turn DIY on for all works, pay for an
 * order, and the orders and balance pages - through the screens, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareShopJobsTest {
    /**
     * One black stroke 4 wide from (10,10) to (300,200) on a 720-wide white canvas; publish
     * compresses it to Base64 before upload.
     */
    private static final String PAINTING = "{\"path\":[{\"w\":4,\"c\":\"000000\",\"p\":[{\"x\":10,\"y\":10},"
            + "{\"x\":300,\"y\":200}]}],\"count\":1,\"width\":720,\"date\":0,\"backgroundcolor\":\"FFFFFF\"}";

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.backend();
        AppState.uid = 0;
        AppState.token = "";
        // The shop is off by default; tests that need DIY or shop features turn it on themselves.
        AppState.shopEnabled = false;
        // Many assertions wait for share log lines, so earlier tests' lines must not satisfy them.
        ShadowLog.clear();
    }

    /** A work from its page's ⋮ to WeChat (the picture), Moments (the loaded bitmap) and Weibo. */
    @Test
    public void sharesAWorkToWechatMomentsAndWeibo() throws Exception {
        // The work is published for a new user while the app itself has no session.
        int work = publish(signUp(), "sunset", 0);
        Activity popup = workSharePopup(work);
        // The server's share picture address for this work, which a WeChat share is expected to
        // log.
        String picture = base() + "share/work/" + work;

        click(popup.findViewById(R.id.share_wechat));
        // Sharing runs in the background, so the test waits for the log line; title and text are
        // logged as null and the picture goes by address.
        AppTestSupport.waitUntil(() -> logged("ShareAction", "share to WEIXIN: null null " + picture));
        click(popup.findViewById(R.id.share_moments));
        // Moments gets the loaded image instead, logged as "bitmap".
        AppTestSupport.waitUntil(() -> logged("ShareAction", "share to WEIXIN_CIRCLE: null null bitmap"));
        click(popup.findViewById(R.id.share_weibo));
        // Weibo logs under its own tag, and its message ends with the work's description.
        AppTestSupport.waitUntil(() -> ShadowLog.getLogsForTag("WeiboShareSDK").stream().anyMatch(l -> l.msg.endsWith(": sunset")));

        click(popup.findViewById(R.id.share_close));
        // The popup closes after a delay, so the main looper clock is moved 500 ms forward before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(popup.isFinishing());
    }

    /** The web page's ⋮ shares the page it was opened with, as a link card. */
    @Test
    public void sharesAWebPageAsALinkCard() {
        // A page whose address has its own query is shared whole too.
        for (String page : new String[] {base() + "web/welcome", base() + "web/welcome?from=app&lang=zh"}) {
            // A fresh web page and popup are built for each address, so each share comes from its
            // own page.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                    new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_WEB_URL, page)).setup().get();
            click(web.findViewById(R.id.right_view));
            // The share popup is built from the intent the page's ⋮ started, which carries the
            // page address.
            Activity popup = Robolectric.buildActivity(WebSharePopup.class, started(web, WebSharePopup.class)).setup().get();
            click(popup.findViewById(R.id.share_qq));
            // The QQ share logs the title "shared page", the page address with its query intact,
            // then the server's share link.
            AppTestSupport.waitUntil(() -> logged("ShareAction", "share to QQ: shared page " + page + " " + base() + "share/page"));
        }
    }

    /** Without Meipai the popup offers its download; logged out there is no Meipai button. */
    @Test
    public void meipaiNeedsTheAppAndALogin() throws Exception {
        int work = publish(signUp(), "film", 0);
        // With no session the popup hides the Meipai button entirely.
        assertEquals(View.GONE, workSharePopup(work).findViewById(R.id.share_meipai).getVisibility());

        // Logging in makes the button appear, but the Meipai package is still not installed.
        loggedIn();
        Activity popup = workSharePopup(work);
        click(popup.findViewById(R.id.share_meipai));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The offer dialog's message includes the "not installed" text from the app's resources.
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains(app.getString(R.string.meipai_uninstall)));
        // Accepting the offer starts an ACTION_VIEW intent for the download address.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://u.meitu.com/eu2e6re", download.getDataString());
    }

    /** With Meipai installed, the replay video is downloaded, checked and handed to Meipai. */
    @Test
    public void sharesTheReplayVideoToMeipai() throws Exception {
        int work = publish(loggedIn(), "film", 0);
        PackageInfo meipai = new PackageInfo();
        meipai.packageName = "com.meitu.meipaimv";
        // Registering a package under this name is enough for the app to find the video app
        // installed.
        shadowOf(app.getPackageManager()).installPackage(meipai);
        // The video is saved to external storage, which counts as usable only while mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Activity popup = workSharePopup(work);
        click(popup.findViewById(R.id.share_meipai));
        AppTestSupport.waitUntil(() -> !ShadowLog.getLogsForTag("MeipaiAPI").isEmpty());
        // The MeipaiAPI log message ends with ": " followed by the path of the file handed over.
        String sent = ShadowLog.getLogsForTag("MeipaiAPI").get(0).msg;
        File video = new File(sent.substring(sent.indexOf(": ") + 2));
        // The download goes to the app's video directory, named after the work id with an .mp4
        // extension.
        assertEquals(new File(StorageUtils.getVideoDir(app), work + ".mp4"), video);
        // The saved bytes must match the server's video file byte for byte.
        assertArrayEquals(bytes("files/video/" + work + ".mp4"), Files.readAllBytes(video.toPath()));
    }

    /**
     * "customize" on a DIY work opens the design page with the session; once the
     * design page is shown, ⋮ shares the design.
     */
    @Test
    public void customizesAWorkAndSharesTheDesign() throws Exception {
        JsonObject me = loggedIn();
        AppState.shopEnabled = true;
        // DIY is switched on for this work with diy set to 1, so the detail card shows
        // "customize".
        int work = publish(me, "tee", 1);
        WorkDetailActivity detail = openDetail(work);
        View customize = card(detail, work).findViewById(R.id.customize_layout);
        assertEquals(View.VISIBLE, customize.getVisibility());
        click(customize);
        // "customize" starts the shop web page with the design address under the "webUrl" extra.
        Intent intent = started(detail, OrderPayWebViewActivity.class);
        String design = base() + "api/teegether/design?workid=" + work;
        assertEquals(design, intent.getStringExtra("webUrl"));

        OrderPayWebViewActivity shop = Robolectric.buildActivity(OrderPayWebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) shop.findViewById(R.id.webview_wv));
        assertEquals(design, web.getLastLoadedUrl());
        assertEquals(me.get("token").getAsString(), web.getLastAdditionalHttpHeaders().get("X-Token"));
        // The design page, fetched with the same token, contains a pay link with payType 3 and an
        // order id.
        assertTrue(page(design, me).contains("toshow://pay?payType=3&orderId="));

        View share = shop.findViewById(R.id.right_btn);
        // Share stays invisible until a design page has finished loading.
        assertEquals(View.INVISIBLE, share.getVisibility());
        // The server leads the app's address on to the design page, which the page view loads
        // with the session too.
        HttpURLConnection c = (HttpURLConnection) new URL(design).openConnection();
        // Redirects are not followed, so the target can be read from the Location header.
        c.setInstanceFollowRedirects(false);
        String landed = c.getHeaderField("Location");
        assertEquals(base() + "h5/toshow/design?workid=" + work, landed);
        WebView webView = shop.findViewById(R.id.webview_wv);
        // The client loads the redirected design page itself and sends the session again, as the
        // next asserts show.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, landed));
        assertEquals(landed, web.getLastLoadedUrl());
        assertEquals(me.get("token").getAsString(), web.getLastAdditionalHttpHeaders().get("X-Token"));
        // Finishing the design page is what makes the share button visible.
        web.getWebViewClient().onPageFinished(webView, landed);
        assertEquals(View.VISIBLE, share.getVisibility());
        click(shop.findViewById(R.id.right_view));
        Intent diy = started(shop, DiySharePopup.class);
        // The DIY popup gets the work id under its full package-qualified extra key.
        assertEquals(work, diy.getIntExtra("cn.dorbevik.toshow.share.diy_work_id", 0));
        Activity popup = Robolectric.buildActivity(DiySharePopup.class, diy).setup().get();
        click(popup.findViewById(R.id.share_wechat));
        // The WeChat share log holds the title "DIY design" and the first design address.
        AppTestSupport.waitUntil(() -> logged("ShareAction", "share to WEIXIN: DIY design " + design));
    }

    /** When the server has no share for it (a design of no work), nothing is shared and the popup stays. */
    @Test
    public void nothingIsSharedWithoutShareInfo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 987654 is the id of no published work, so the server has no share info for it.
        DiySharePopup.start(host, 987654);
        Activity popup = Robolectric.buildActivity(DiySharePopup.class, shadowOf(host).getNextStartedActivity()).setup().get();
        click(popup.findViewById(R.id.share_qqzone));
        // The share info is fetched in the background; the clock advance and 25 short sleeps of 20
        // ms give about half a second for the answer to arrive and post back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
        // No ShareAction line and an open popup both show that the missing info stopped the share.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").isEmpty());
        assertFalse(popup.isFinishing());
    }

    /** The editor's DIY help turns DIY on for all one's works; the server's message shows. */
    @Test
    public void turnsDiyOnForAllWorks() throws Exception {
        JsonObject me = loggedIn();
        AppState.shopEnabled = true;
        int first = publish(me, "one", 0);
        int second = publish(me, "two", 0);
        Activity editor = Robolectric.buildActivity(EditworkActivity.class,
                new Intent(app, EditworkActivity.class).putExtra(EditworkActivity.EXTRA_WORK_ID, first)).setup().get();
        // Lets the editor finish loading the work before its help button is used.
        idle();
        click(editor.findViewById(R.id.customize_help));
        CustomizeDialog dialog = Robolectric.buildActivity(CustomizeDialog.class, started(editor, CustomizeDialog.class)).setup().get();
        // The first button turns DIY on for every work the user has published.
        click(dialog.findViewById(R.id.dialog_button_1));
        // The toast shows the server's own message text.
        AppTestSupport.waitUntil(() -> "DIY is on for all your works".equals(ShadowToast.getTextOfLatestToast()));
        // Both works started with diy 0, so reading both back proves the switch covered every
        // work, not just the one being edited.
        assertEquals(1, workInfo(first, me).get("diy").getAsInt());
        assertEquals(1, workInfo(second, me).get("diy").getAsInt());
        // The dialog closes on a 300 ms delay after success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(dialog.isFinishing());
    }

    /** Without a session the switch fails with the app's own message; "not now" only closes. */
    @Test
    public void diySwitchFailsWithoutALogin() {
        // setUp cleared the session, so the switch request goes out without a token.
        CustomizeDialog dialog = Robolectric.buildActivity(CustomizeDialog.class).setup().get();
        click(dialog.findViewById(R.id.dialog_button_1));
        // The failure toast uses the app's own string rather than any server text.
        AppTestSupport.waitUntil(() -> app.getString(R.string.customize_batch_failed).equals(ShadowToast.getTextOfLatestToast()));

        CustomizeDialog again = Robolectric.buildActivity(CustomizeDialog.class).setup().get();
        // The second button ("not now") closes the dialog without sending a request.
        click(again.findViewById(R.id.dialog_button_2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(again.isFinishing());
    }

    /**
     * The design page's pay link prepares the order on the server; the payment client
     * answers unpaid, so the failure dialog shows and the order stays unpaid.
     */
    @Test
    public void payingAnOrderEndsUnpaid() throws Exception {
        JsonObject me = loggedIn();
        // The shop flag stays off here; the pay flow is reached straight from the shop page.
        int work = publish(me, "tee", 1);
        String design = base() + "api/teegether/design?workid=" + work;
        OrderPayWebViewActivity shop = shopPage(design, work);
        // Order ids are "T" followed by digits, taken from the pay link in the design page's HTML.
        Matcher link = Pattern.compile("toshow://pay\\?payType=3&orderId=(T\\d+)").matcher(page(design, me));
        assertTrue(link.find());
        String order = link.group(1);

        WebView webView = shop.findViewById(R.id.webview_wv);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "toshow://pay?payType=3&orderId=" + order));
        View loading = shop.findViewById(R.id.view_progressbar_layout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Waits until the payment flow has ended and started its result screen.
        AppTestSupport.waitUntil(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent dialog = started(shop, MessageDialog.class);
        // The failure dialog gets its text as a string but its title as a resource id.
        assertEquals(app.getString(R.string.payment_failed), dialog.getStringExtra(MessageDialog.CONTENT_EXTRA));
        assertEquals(R.string.payment_failed_title, dialog.getIntExtra(MessageDialog.TITLE_EXTRA, 0));
        assertEquals(View.GONE, loading.getVisibility());
        // The order center lists each order as id, work and paid state, and this order is still
        // unpaid.
        assertTrue(page(base() + "api/teegether/locateordercenter", me).contains(order + ": work " + work + ", unpaid"));
    }

    /** A phone link dials; other links load in the page, with the session only on the app's hosts. */
    @Test
    public void shopPageLinks() throws Exception {
        JsonObject me = loggedIn();
        // Work id 0 stands for no particular work; the order center does not need one.
        OrderPayWebViewActivity shop = shopPage(base() + "api/teegether/locateordercenter", 0);
        WebView webView = shop.findViewById(R.id.webview_wv);
        ShadowWebView web = shadowOf(webView);
        // A tel: link is not loaded; it starts the dialer with the same number.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4001234567"));
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        // A host outside the app's gets no session header.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/help");
        assertEquals("https://elsewhere.example/help", web.getLastLoadedUrl());
        assertTrue(web.getLastAdditionalHttpHeaders().isEmpty());
        // This host counts as one of the app's own, so the token is added.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://m.paintshop.example/diy/cart");
        assertEquals(me.get("token").getAsString(), web.getLastAdditionalHttpHeaders().get("X-Token"));
    }

    /** With the shop on, the profile tab opens the order center and the balance, whose "detail" opens the detail page. */
    @Test
    public void ordersAndBalancePages() throws Exception {
        JsonObject me = loggedIn();
        AppState.shopEnabled = true;
        StartApp.seed(server);
        // An order made on a design page counts once the own profile is loaded again.
        page(base() + "api/teegether/design?workid=" + publish(me, "tee", 1), me);
        // Building the own profile is enough to refresh the stored order count.
        Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)
                .putExtra(ProfileActivity.PROFILE_USER_ID, me.get("uid").getAsInt())).setup();
        AppTestSupport.waitUntil(() -> UserPreferences.getOrderNum(app) == 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", and the
        // profile tab is at position 3.
        Fragment profile = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.content_pager + ":3");
        View orders = profile.getView().findViewById(R.id.my_order);
        assertEquals(View.VISIBLE, orders.getVisibility());
        // The order entry shows the stored count, here the one order made above.
        assertEquals("1", ((TextView) orders.findViewById(R.id.num)).getText().toString());

        click(orders);
        Intent center = started(main, OrderPayWebViewActivity.class);
        OrderPayWebViewActivity centerPage = Robolectric.buildActivity(OrderPayWebViewActivity.class, center).setup().get();
        ShadowWebView centerWeb = shadowOf((WebView) centerPage.findViewById(R.id.webview_wv));
        // The order center is loaded from the app's configured API base, with the session.
        assertEquals(ApiPaths.apiBaseUrl + "api/teegether/locateordercenter", centerWeb.getLastLoadedUrl());
        assertEquals(me.get("token").getAsString(), centerWeb.getLastAdditionalHttpHeaders().get("X-Token"));

        click(profile.getView().findViewById(R.id.my_balance));
        Intent balance = started(main, OrderPayWebViewActivity.class);
        OrderPayWebViewActivity balancePage = Robolectric.buildActivity(OrderPayWebViewActivity.class, balance).setup().get();
        WebView webView = balancePage.findViewById(R.id.webview_wv);
        TextView detail = balancePage.findViewById(R.id.right_text);
        // "detail" stays hidden on the balance page until the page has finished loading.
        assertEquals(View.INVISIBLE, detail.getVisibility());
        // The finished callback is called by hand with the address the web view last loaded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(app.getString(R.string.customize_detail), detail.getText().toString());
        click(balancePage.findViewById(R.id.right_view));
        // "detail" loads the detail page in the same web view, sending the session too.
        assertEquals("https://www.paintshop.example/diy/detail", shadowOf(webView).getLastLoadedUrl());
        assertEquals(me.get("token").getAsString(), shadowOf(webView).getLastAdditionalHttpHeaders().get("X-Token"));

        // With the shop off, a newly built main screen hides both entries.
        AppState.shopEnabled = false;
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Fragment plainProfile = plain.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.content_pager + ":3");
        assertEquals(View.GONE, plainProfile.getView().findViewById(R.id.my_order).getVisibility());
        assertEquals(View.GONE, plainProfile.getView().findViewById(R.id.my_balance).getVisibility());
    }

    // ---- screens ----

    private OrderPayWebViewActivity shopPage(String url, int work) {
        // Both the address and the work id go to the shop page as extras; tests with no work pass
        // 0.
        return Robolectric.buildActivity(OrderPayWebViewActivity.class, new Intent(app, OrderPayWebViewActivity.class)
                .putExtra(OrderPayWebViewActivity.EXTRA_WEB_URL, url).putExtra(OrderPayWebViewActivity.EXTRA_WORK_ID, work)).setup().get();
    }

    /** The work's share popup, opened from the ⋮ of the work's page. */
    private Activity workSharePopup(int work) {
        // Opens the work's page and taps its ⋮, then builds the popup from the intent that tap
        // started.
        WorkDetailActivity detail = openDetail(work);
        click(detail.findViewById(R.id.right_btn));
        Activity popup = Robolectric.buildActivity(WorkSharePopup.class, started(detail, WorkSharePopup.class)).setup().get();
        // Lets the popup finish loading before callers tap its buttons.
        idle();
        return popup;
    }

    private WorkDetailActivity openDetail(int work) {
        // A one-item id list, opened at position 0.
        Intent intent = new Intent(app, WorkDetailActivity.class)
                .putExtra(WorkDetailActivity.EXTRA_WORK_IDS, new ArrayList<>(Collections.singletonList(work)))
                .putExtra(WorkDetailActivity.EXTRA_WORK_AS_LOCATION, 0);
        WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class, intent).setup().get();
        // The author name fills in only once the work's info has loaded, so a non-empty name means
        // the card is ready.
        AppTestSupport.waitUntil(() -> card(detail, work) != null
                && ((TextView) card(detail, work).findViewById(R.id.author_name)).getText().length() > 0);
        return detail;
    }

    /** The work card: the header of the page's list. */
    private static WorkDetailView card(WorkDetailActivity detail, int work) {
        // Looks through every fragment for the detail page holding this work, using its "workId"
        // argument.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkDetailFragment2 && f.getView() != null && f.getArguments().getInt("workId") == work) {
                ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.list)).getRefreshableView();
                for (int i = 0; i < list.getHeaderViewsCount(); i++) {
                    // Header views come first in the adapter, so the first header positions return
                    // them.
                    View header = list.getAdapter().getView(i, null, list);
                    if (header instanceof WorkDetailView) {
                        return (WorkDetailView) header;
                    }
                }
            }
        }
        // Null means the page or its header has not been created yet, which openDetail's wait
        // relies on.
        return null;
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Pops the next started intent, so each call consumes one start and fails if none is
        // queued.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static boolean logged(String tag, String start) {
        // A prefix match, since share log lines can carry more after the expected part.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    // ---- backend ----

    /** Publishes a small painting with a description, DIY on (1) or off (0), as the publish screen does. */
    private int publish(JsonObject user, String description, int diy) throws Exception {
        // Base64 output can hold line breaks, which are not allowed inside a JSON string, so they
        // are removed before the data is embedded.
        JsonObject work = call("POST", "api/work/publish_work1", "{\"topicid\":0,\"creatingduration\":12,\"imgjsonstr\":\""
                + PaintUtils.compressToBase64(PAINTING).replace("\n", "") + "\"}", user).getAsJsonObject("result");
        int id = work.get("workid").getAsInt();
        // The description and DIY flag are set in a second call, keyed by the id returned from
        // publishing, with the work kept visible.
        call("POST", "api/work/edit_description1", "{\"workid\":" + id + ",\"description\":\"" + description
                + "\",\"hide\":0,\"diy\":" + diy + "}", user);
        return id;
    }

    private JsonObject workInfo(int work, JsonObject viewer) throws Exception {
        // Reads the work's info as the given viewer sees it; tests use its "diy" field.
        return call("GET", "api/work/getworkinfo1?workid=" + work, null, viewer).getAsJsonObject("result");
    }

    private String base() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /**
     * Fetches a file from the local server as raw bytes, for comparing with what the app saved.
     */
    private byte[] bytes(String path) throws Exception {
        try (InputStream in = new URL(base() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A web page as the web view gets it, with the session header the app adds for its own hosts. */
    private String page(String url, JsonObject user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The header is added whatever the host, which suits the app's own pages that tests fetch
        // here.
        c.setRequestProperty("X-Token", user.get("token").getAsString());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private JsonObject call(String method, String path, String json, JsonObject user) throws Exception {
        // Goes through the shared test support, passing the user whose session the request uses.
        return AppTestSupport.call(method, path, json, user);
    }
}

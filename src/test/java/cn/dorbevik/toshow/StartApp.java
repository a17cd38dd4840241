package cn.dorbevik.toshow;

import static cn.dorbevik.toshow.AppTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.dorbevik.toshow.mainui.GuideActivity;
import cn.dorbevik.toshow.mainui.LoginActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.SplashActivity;
import cn.dorbevik.toshow.util.StringUtils;

/**
 * The start (README "Start"), not a test: Robolectric is the app's host here. It starts the backend
 * replacement on a free port, where another user already drew and posted, and runs the app from
 * the launcher intent as a new user would: the intro of the first launch, the main screen, the
 * login it asks for, the restart through the splash screen, and the main screen again with the
 * home list filled. For each screen it prints the texts on the screen (and any toast) and draws
 * the screen to target/start-N-Screen.png. Everything printed also goes to target/start.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final String PHONE = "13912340000";
    private static final String PASSWORD = "toshow123";
    private static boolean seeded;

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private PrintStream out;
    private BackendServer server;
    private Application app;
    private int screens;
    private boolean loggedIn;
    /** The next screen the app started, taken from Robolectric's record of started activities. */
    private Intent pending;
    private String lastToast;

    @Test
    public void start() throws Exception {
        new File("target").mkdirs();
        out = new PrintStream(new FileOutputStream("target/start.txt"), true, "UTF-8");
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.backend();
        say("backend replacement on " + System.getProperty("toshow.baseUrl"));
        seed(server);
        say("seeded: user 小画家 with twelve works and a topic; account " + PHONE + " (password " + PASSWORD + ") follows 小画家");

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 0; step < 12 && intent != null; step++) {
            final Activity activity = open(intent);
            if (activity instanceof GuideActivity && !activity.isFinishing()) {
                // The intro of a first launch: on to its last page.
                ViewPager pager = activity.findViewById(R.id.VP_GuidePage);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                idle();
            } else if (activity instanceof MainActivity) {
                waitFor(() -> homeRows((MainActivity) activity) > 0 || nextIntent() != null);
            }
            if (!activity.isFinishing()) {
                show(activity);
            }
            if (activity instanceof GuideActivity && !activity.isFinishing()) {
                say("> tap the intro's start button");
                visibleButton(activity.findViewById(R.id.VP_GuidePage), R.id.BT_Guide).performClick();
            } else if (activity instanceof SplashActivity) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            } else if (activity instanceof LoginActivity) {
                say("> log in as " + PHONE);
                ((EditText) activity.findViewById(R.id.username)).setText(PHONE);
                ((EditText) activity.findViewById(R.id.password)).setText(PASSWORD);
                loggedIn = true;
                activity.findViewById(R.id.login).performClick();
            } else if (activity instanceof MainActivity && pending == null && homeRows((MainActivity) activity) > 0) {
                say("home list: " + homeRows((MainActivity) activity) + " rows from the backend replacement");
                say("> tap the first-run hints away");
                activity.findViewById(R.id.guide_createtopic).performClick();
                idle();
                activity.findViewById(R.id.guide_drawing).performClick();
                idle();
                show(activity);
                break;
            }
            waitFor(() -> nextIntent() != null);
            intent = pending;
            pending = null;
            closeFinished();
        }
        server.stop();
        out.close();
    }

    /**
     * What another user made before: an account with twelve works (the square's hot section shows
     * four rows of three) and a topic; the start's own account is registered and follows that
     * user, so the home list has something to show. Done once per backend (the job tests use it
     * too).
     */
    public static synchronized void seed(BackendServer server) throws Exception {
        if (seeded) {
            return;
        }
        JsonObject friend = register(server, "13912340001", "小画家");
        String friendToken = friend.get("token").getAsString();
        int workId = 0;
        for (int i = 1; i <= 12; i++) {
            workId = call("api/work/publish_work1?imgjsonstr=%7B%7D&creatingduration=" + (60 * i), friendToken)
                    .getAsJsonObject("result").get("workid").getAsInt();
        }
        call("api/topic/createtopic?workid=" + workId + "&topictitle=" + enc("画一只猫") + "&text=" + enc("大家一起来画猫"), friendToken);
        JsonObject me = register(server, PHONE, "新来的");
        call("api/user/follow?type=1&touid=" + friend.get("uid").getAsInt(), me.get("token").getAsString());
        seeded = true;
    }

    /** Registers an account as the app's sign-up does; answers its login info (uid, token). */
    private static JsonObject register(BackendServer server, String phone, String nickname) throws Exception {
        call("api/user/get_validatecode?type=0&phone=" + phone, null);
        return call("api/token/register?username=" + phone + "&password=" + StringUtils.md5(PASSWORD)
                + "&nickname=" + enc(nickname) + "&sex=1&validatecode=" + server.lastValidateCode(phone), null)
                .getAsJsonObject("result");
    }

    private static JsonObject call(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("toshow.baseUrl") + path).openConnection();
        if (token != null) {
            c.setRequestProperty("X-Token", token);
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (answer.get("status").getAsInt() < 0) {
                throw new IllegalStateException(path + ": " + answer);
            }
            return answer;
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        say("");
        say("== " + type.getSimpleName() + (controller.get().isFinishing() ? " (passes straight on)" : ""));
        return controller.get();
    }

    /** Screens that finished themselves are taken down, as the system would. */
    private void closeFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                controllers.remove(c);
            }
        }
    }

    /** Prints the texts on the screen and draws it to a PNG. */
    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        say("-- " + activity.getClass().getSimpleName() + " shows: " + String.join(" | ", texts));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            say("-- toast: " + toast);
            lastToast = toast;
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream os = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            say("-- screenshot: " + png.getPath());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The next screen started, if any. Once logged in, more login screens asked for by requests
     * that failed before are passed over.
     */
    private Intent nextIntent() {
        Intent intent;
        while (pending == null && (intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (!(loggedIn && LoginActivity.class.getName().equals(intent.getComponent().getClassName()))) {
                pending = intent;
            }
        }
        return pending;
    }

    /** Rows in the list of the home tab (the first page of the main pager). */
    private static int homeRows(MainActivity activity) {
        android.support.v4.app.Fragment home = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.content_pager + ":0");
        if (home == null || home.getView() == null) {
            return 0;
        }
        ListView list = ((PullToRefreshListView) home.getView().findViewById(R.id.list)).getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View visibleButton(ViewGroup pager, int id) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        throw new IllegalStateException("no visible button " + id);
    }

    /** Lets the main looper run (Volley's answers arrive there) until the condition holds, 10 s at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private void say(String line) {
        System.out.println(line);
        out.println(line);
    }
}

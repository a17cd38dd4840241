package cn.dorbevik.toshow.paint;

import static cn.dorbevik.toshow.AppTestSupport.idle;
import static cn.dorbevik.toshow.AppTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.DraftAdapter;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.mainui.DraftActivity;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.view.DraftItemView;

/** What the painting, draft and publishing tests share: accounts, the painter, strokes, clicks. */
final class PaintTestSupport {
    /** A painting of two strokes on the 0-10000 grid, as a published work keeps it. */
    static final String PAINTING = "{\"path\":[{\"w\":100,\"c\":\"FF000000\",\"p\":[{\"x\":1000,\"y\":1000},"
            + "{\"x\":5000,\"y\":6000},{\"x\":9000,\"y\":2000}]},{\"w\":50,\"c\":\"FFFF0000\",\"p\":[{\"x\":500,\"y\":8000},"
            + "{\"x\":7000,\"y\":1000}]}],\"count\":2,\"width\":10000,\"date\":0,\"backgroundcolor\":\"FFFFFFFF\"}";

    final Application app = RuntimeEnvironment.getApplication();
    final BackendServer server = AppTestSupport.backend();

    PaintTestSupport() {
        AppState.uid = 0;
        AppState.token = "";
        AppState.shopEnabled = false;
        // The screen width, as SplashActivity keeps it.
        AppState.screenWidth = app.getResources().getDisplayMetrics().widthPixels;
    }

    // ---- accounts ----

    /** Publishes PAINTING as the publish screen does; returns the work's JSON. */
    JsonObject publish(JsonObject user, String description) throws Exception {
        JsonObject work = call("POST", "api/work/publish_work1", "{\"topicid\":0,\"creatingduration\":30,\"imgjsonstr\":\""
                + PaintUtils.compressToBase64(PAINTING).replace("\n", "") + "\"}", user).getAsJsonObject("result");
        call("POST", "api/work/edit_description1", "{\"workid\":" + work.get("workid").getAsInt()
                + ",\"description\":\"" + description + "\",\"hide\":0,\"diy\":0}", user);
        return work;
    }

    JsonObject call(String method, String path, String json, JsonObject user) throws Exception {
        return AppTestSupport.call(method, path, json, user);
    }

    /** The text the backend serves at a path of the file host (a painting's JSON). */
    static String text(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- screens ----

    /** Starts an activity from the intent a screen started, as the system would. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The painter from this intent, once its canvas has been laid out. */
    static PaintActivity painter(Intent intent) {
        PaintActivity activity = launch(PaintActivity.class, intent);
        if (!activity.isFinishing()) {
            AppTestSupport.waitUntil(() -> paintView(activity).getPaintViewWidth() > 0);
        }
        return activity;
    }

    static PaintView paintView(Activity painter) {
        return painter.findViewById(R.id.paintview);
    }

    static Fragment fragment(Activity activity, Class<?> type) {
        java.util.List<Fragment> all = ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i))) {
                return all.get(i);
            }
        }
        return null;
    }

    /** One finger down at the first point, through the others, up at the last. */
    static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length - 2; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        idle();
    }

    /** A line of ten points from (x, y) to the right. */
    static void line(View view, float x, float y) {
        float[] xy = new float[20];
        for (int i = 0; i < 10; i++) {
            xy[2 * i] = x + 10 * i;
            xy[2 * i + 1] = y + 3 * i;
        }
        stroke(view, xy);
    }

    static void click(Activity activity, int id) {
        AppTestSupport.click(activity.findViewById(id));
    }

    /** Presses a button of the dialog shown last. */
    static void answerDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    static void confirm() {
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** The popup window shown last, e.g. the grid options or the draft menu. */
    PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    // ---- draft box ----

    /** The draft box as its callers open it (flags: 0 from the profile, 17 from the painter). */
    DraftActivity draftBox(int flags) {
        DraftActivity box = launch(DraftActivity.class, new Intent(app, DraftActivity.class).setFlags(flags));
        AppTestSupport.waitUntil(() -> list(box).getAdapter() != null);
        return box;
    }

    static ListView list(DraftActivity box) {
        return ((PullToRefreshListView) box.findViewById(R.id.draft_context)).getRefreshableView();
    }

    static DraftAdapter adapter(DraftActivity box) {
        return (DraftAdapter) ((HeaderViewListAdapter) list(box).getAdapter()).getWrappedAdapter();
    }

    /** The row of the draft box at this position (the list's first child is its header). */
    static DraftItemView row(DraftActivity box, int position) {
        ListView list = list(box);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return (DraftItemView) list.getChildAt(position + 1);
    }
}

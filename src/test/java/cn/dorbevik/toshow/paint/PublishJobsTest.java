/*
 * Robolectric tests that run publishing end to end against the backend replacement. The first
 * three tests draw in the painter with PaintTestSupport helpers, open EditWorkFragment2 through
 * the upload button, fill in the publish screen, upload, and then read the work back from the
 * backend. The after-upload tests skip the painter: they publish PAINTING through the backend
 * directly and open AfterUploadActivity from the intent its start method records. State is shared
 * through AppState's static fields, so the order inside a test matters: login first, then switches
 * such as shopEnabled or the token, then screens.
 */
package cn.dorbevik.toshow.paint;

import static cn.dorbevik.toshow.AppTestSupport.loggedIn;
import static cn.dorbevik.toshow.AppTestSupport.click;
import static cn.dorbevik.toshow.paint.PaintTestSupport.click;
import static cn.dorbevik.toshow.paint.PaintTestSupport.fragment;
import static cn.dorbevik.toshow.paint.PaintTestSupport.line;
import static cn.dorbevik.toshow.paint.PaintTestSupport.paintView;
import static cn.dorbevik.toshow.paint.PaintTestSupport.painter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ActivityLauncher;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.mainui.AddCollFragment;
import cn.dorbevik.toshow.mainui.AfterUploadActivity;
import cn.dorbevik.toshow.mainui.EditWorkFragment2;
import cn.dorbevik.toshow.mainui.MentionFriendActivity;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.model.push.PushAction;
import cn.dorbevik.toshow.model.work3.Work;
import cn.dorbevik.toshow.paint.data.PaintWork;
import cn.dorbevik.toshow.util.StorageUtils;

/**
 * Publishing jobs 56-57: publish a painting with a description, @mention, privacy, collection tags
 * and DIY, and the screen shown after the upload (replay, save the video, share, customize).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    /**
     * JUnit builds a new instance for each test method, so this constructor resets AppState's uid,
     * token, shop switch and screen width before every test.
     */
    private final PaintTestSupport s = new PaintTestSupport();

    @After
    public void tearDown() {
        // The shop switch is process-wide; later tests start without it.
        AppState.shopEnabled = false;
    }

    /** A painter with two strokes, on the publish screen its upload button opens. */
    private PaintActivity paintAndOpenPublish(long paintingMillis) throws InterruptedException {
        // painter() waits until the canvas has a width, so the pixel strokes below land on a
        // laid-out view.
        PaintActivity painter = painter(new Intent(s.app, PaintActivity.class));
        // line() steps ten points by 10 in x and 3 in y. This stroke runs from (30,30) to
        // (120,57), and the next one from (30,120) to (120,147): two strokes in all.
        line(paintView(painter), 30, 30);
        line(paintView(painter), 30, 120);
        // Real time has to pass for the painter's timer to count painting time; the first test
        // passes 5500 ms, just over the five-second step.
        Thread.sleep(paintingMillis);
        click(painter, R.id.upload_iv);
        return painter;
    }

    @Test
    public void publishesAPainting() throws Exception {
        JsonObject me = loggedIn();
        // The customize choice clicked below depends on this switch; the test expects the uploaded
        // work to come back as DIY.
        AppState.shopEnabled = true;
        // The painter counts the painting time every five seconds while strokes come in.
        PaintActivity painter = paintAndOpenPublish(5500);
        // fragment() scans the fragments from newest to oldest, so this finds the publish screen
        // that the upload button just added.
        Fragment publishing = fragment(painter, EditWorkFragment2.class);
        // A positive duration shows that the 5.5 s sleep was counted before the upload button was
        // pressed.
        assertTrue(publishing.getArguments().getInt(EditWorkFragment2.CREATING_DURATION_KEY) > 0);
        // The painting is kept as the current draft, named by the time it was made.
        assertTrue(DraftDao.getInstance().findDefault().getRecordId() > 1_000_000_000L);
        View publish = publishing.getView();

        EditText description = publish.findViewById(R.id.desc_et);
        description.append("night sky ");
        // Typing "@" opens the friend picker for a result.
        description.append("@");
        Intent mention = shadowOf(painter).getNextStartedActivityForResult().intent;
        // A start for a result is also recorded in the plain started-activity queue. Draining it
        // here means the wait after the upload only sees the after-upload intent.
        shadowOf(painter).getNextStartedActivity();
        assertEquals(MentionFriendActivity.class.getName(), mention.getComponent().getClassName());
        // The picked name comes back under "name_key"; the description then reads "@bob " with a
        // trailing space.
        shadowOf(painter).receiveResult(mention, Activity.RESULT_OK, new Intent().putExtra("name_key", "bob"));
        assertEquals("night sky @bob ", description.getText().toString());

        // Private is checked below as hide 1 on the backend, and customize as diy 1.
        click(publish.findViewById(R.id.publish_private));
        click(publish.findViewById(R.id.publish_customize));
        click(publish.findViewById(R.id.collection_fl));
        View tags = fragment(painter, AddCollFragment.class).getView();
        ((EditText) tags.findViewById(R.id.workinfo_addcollection_et)).setText("stars ");
        // The tag is typed with a trailing space ("stars "), but the collection chip shows it
        // trimmed to "stars".
        click(tags.findViewById(R.id.right_text));
        assertEquals("stars", ((TextView) ((android.view.ViewGroup) publish.findViewById(R.id.collection_fl))
                .getChildAt(0)).getText().toString());

        click(publish.findViewById(R.id.upload_tv));
        // The upload runs asynchronously, so the test polls until the next activity has been
        // started.
        AppTestSupport.waitUntil(() -> shadowOf(painter).peekNextStartedActivity() != null);
        Intent after = shadowOf(painter).getNextStartedActivity();
        assertEquals(AfterUploadActivity.class.getName(), after.getComponent().getClassName());
        assertTrue(painter.isFinishing());
        assertEquals(s.app.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        Work work = (Work) after.getSerializableExtra("workInfo");
        assertTrue(work.isDiy());

        // On the backend the description's trailing space is gone, and the privacy, DIY and
        // collection choices have all been stored.
        JsonObject info = s.call("GET", "api/work/getworkinfo1?workid=" + work.getWorkId(), null, me)
                .getAsJsonObject("result");
        assertEquals("night sky @bob", info.get("workdescription").getAsString());
        assertEquals(1, info.get("hide").getAsInt());
        assertEquals(1, info.get("diy").getAsInt());
        assertEquals("stars", info.getAsJsonArray("collections").get(0).getAsString());
        // The uploaded painting is fetched from the file host as compressed Base64, decompressed
        // and parsed. Two pages match the two strokes drawn.
        PaintWork sent = new Gson().fromJson(PaintUtils.decompressFromBase64(
                PaintTestSupport.text(work.getWorkJsonUrl())), PaintWork.class);
        assertEquals(2, sent.getPages().size());
        float x = sent.getPages().get(0).getPoints().get(0).getX();
        // The first x must fall strictly inside 0 to 10000, the grid PAINTING uses, and not be the
        // raw pixel 30.
        assertTrue(x > 0 && x < 10000);
    }

    /** With the session gone the upload is refused and the login screen opens. */
    @Test
    public void publishingWithAnExpiredSessionAsksToLogIn() throws Exception {
        JsonObject me = loggedIn();
        PaintActivity painter = paintAndOpenPublish(0);
        // The token is replaced only after the painter has opened, so only the upload request
        // carries a session the backend refuses.
        AppState.token = "expired";
        click(fragment(painter, EditWorkFragment2.class).getView().findViewById(R.id.upload_tv));
        AppTestSupport.waitUntil(() -> "please log in first".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("cn.dorbevik.toshow.mainui.LoginActivity",
                shadowOf(s.app).getNextStartedActivity().getComponent().getClassName());
        // An empty work list for this uid proves that nothing was published.
        assertEquals(0, s.call("GET", "api/work/getworklistbyuid1?uid=" + me.get("uid").getAsInt(), null, me)
                .getAsJsonArray("result").size());
    }

    /** A painting started for a collection (push "05") is published into it. */
    @Test
    public void aPaintingStartedForACollectionGoesIntoIt() throws Exception {
        loggedIn();
        // Push type "05" carries a collection name; launchActivity starts the painter from the
        // application context, so the intent is read from the application's shadow.
        ActivityLauncher.launchActivity(s.app, new Gson().fromJson(
                "{\"type\":\"05\",\"collection_name\":\"autumn\"}", PushAction.class));
        PaintActivity painter = painter(shadowOf(s.app).getNextStartedActivity());
        line(paintView(painter), 30, 30);
        click(painter, R.id.upload_iv);
        View publish = fragment(painter, EditWorkFragment2.class).getView();
        assertEquals("autumn", ((TextView) ((android.view.ViewGroup) publish.findViewById(R.id.collection_fl))
                .getChildAt(0)).getText().toString());
    }

    /** The after-upload screen for a work, as the publish screen starts it. */
    private AfterUploadActivity afterUpload(Work work) {
        // A bare activity serves only as the context that start() records its intent on; launch()
        // then builds the real screen from that intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AfterUploadActivity.start(from, work);
        return PaintTestSupport.launch(AfterUploadActivity.class, shadowOf(from).getNextStartedActivity());
    }

    /** Replay, save the video, share, customize, done. */
    @Test
    public void afterUploadReplaysSavesSharesAndCustomizes() throws Exception {
        JsonObject me = loggedIn();
        AppState.shopEnabled = true;
        // s.publish always sends diy 0, so only this local Work is marked DIY; that local flag is
        // what makes the customize row appear.
        Work work = new Gson().fromJson(s.publish(me, "replay me"), Work.class);
        work.setDiy(1);
        AfterUploadActivity after = afterUpload(work);

        after.findViewById(R.id.play_iv).performClick();
        assertEquals(s.app.getString(R.string.stop), ((TextView) after.findViewById(R.id.play_tv)).getText().toString());
        ScanPaintingView replay = after.findViewById(R.id.scanpaint);
        // The replay view loads its drawing asynchronously into a private field, read here by
        // reflection. Its two pages match PAINTING's two paths.
        Field drawing = ScanPaintingView.class.getDeclaredField("drawing");
        drawing.setAccessible(true);
        AppTestSupport.waitUntil(() -> {
            try {
                return drawing.get(replay) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(2, ((PaintWork) drawing.get(replay)).getPages().size());

        // Without mounted external storage the save would not proceed. The saved file is the
        // gallery's <workId>.mp4, and it must match the backend's video byte for byte.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(after, R.id.save_video);
        AppTestSupport.waitUntil(() -> s.app.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(StorageUtils.getGalleryDir(), work.getWorkId() + ".mp4");
        try (InputStream in = new URL(ApiPaths.baseUrl + "files/video/" + work.getWorkId() + ".mp4").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }

        click(after, R.id.share_wechat);
        // Sharing is checked through the log lines under the ShareAction tag: the WeChat target
        // and a share URL carrying the work id.
        AppTestSupport.waitUntil(() -> ShadowLog.getLogsForTag("ShareAction").stream()
                .anyMatch(l -> l.msg.startsWith("share to WEIXIN") && l.msg.contains("share/work/" + work.getWorkId())));

        assertEquals(View.VISIBLE, after.findViewById(R.id.customize_layout).getVisibility());
        click(after, R.id.customize_button);
        Intent design = shadowOf(after).getNextStartedActivity();
        // The design page is opened in a web screen, with the work id in the query of the URL
        // passed as "webUrl".
        assertEquals(ApiPaths.baseUrl + "api/teegether/design?workid=" + work.getWorkId(),
                design.getStringExtra("webUrl"));

        click(after, R.id.finish);
        assertTrue(after.isFinishing());
    }

    /** A work not made for DIY offers no customizing; without a work id the screen closes. */
    @Test
    public void afterUploadRules() throws Exception {
        JsonObject me = loggedIn();
        AppState.shopEnabled = true;
        Work work = new Gson().fromJson(s.publish(me, "plain"), Work.class);
        // The backend returned diy 0, so the row stays hidden even with the shop switch on.
        assertEquals(View.GONE, afterUpload(work).findViewById(R.id.customize_layout).getVisibility());
        // A Work built from 0 and two nulls has no usable id, so the screen finishes as soon as it
        // opens.
        assertTrue(afterUpload(new Work(0, null, null)).isFinishing());
    }
}

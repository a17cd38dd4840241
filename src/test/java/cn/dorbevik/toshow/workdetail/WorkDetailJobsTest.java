/*
 * Robolectric tests that drive the app's work-detail screens, share popups, work editor, topic
 * grid and likes list against a local backend server, then check the outcome both on screen and by
 * querying that backend over HTTP. Each test first creates users and works through the backend
 * helpers: publish posts a compressed long-stroke painting and then sets its description. It then
 * opens a screen from an Intent and waits with waitUntil for the screen's asynchronous requests to
 * land. Finally it acts through clicks, long presses and dialogs. The screen helpers find a work's
 * page by its fragment's workId argument, the work card as that page's list header, and other rows
 * by their view type.
 */
package cn.dorbevik.toshow.workdetail;

import static cn.dorbevik.toshow.AppTestSupport.click;
import static cn.dorbevik.toshow.AppTestSupport.find;
import static cn.dorbevik.toshow.AppTestSupport.idle;
import static cn.dorbevik.toshow.AppTestSupport.loggedIn;
import static cn.dorbevik.toshow.AppTestSupport.signUp;
import static cn.dorbevik.toshow.AppTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.mainui.EditworkActivity;
import cn.dorbevik.toshow.mainui.LikesActivity;
import cn.dorbevik.toshow.mainui.MentionFriendActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.mainui.WorkDetailFragment2;
import cn.dorbevik.toshow.model.work.Work;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.data.WorkInfo;
import cn.dorbevik.toshow.model.comment.Comment;
import cn.dorbevik.toshow.paint.ScanPaintingView;
import cn.dorbevik.toshow.paint.WorkJsonStorage;
import cn.dorbevik.toshow.prefs.FirstStartPrefs;
import cn.dorbevik.toshow.share.CollectionSharePopup;
import cn.dorbevik.toshow.share.FeedSharePopup;
import cn.dorbevik.toshow.share.TopicSharePopup;
import cn.dorbevik.toshow.share.WorkSharePopup;
import cn.dorbevik.toshow.view.CommentView;
import cn.dorbevik.toshow.view.LikerView;
import cn.dorbevik.toshow.view.WorkDetailView;

/**
 * Work detail jobs 24-34: swipe through works, like, comment (with @mention) and delete a comment,
 * watch the replay, save the picture and the video, favourite, report, delete and edit one's own
 * work, and see who liked a work - through the screens, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailJobsTest {
    /** A painting of one long stroke (its replay takes seconds), as the painter stores it. */
    private static final String PAINTING;

    static {
        // Builds 3000 points of a single stroke with x = i % 700 and y = i / 7; for example, i =
        // 701 gives x 1 and y 100. The first point gets no leading comma, so the array stays valid
        // JSON.
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            points.append(i == 0 ? "" : ",").append("{\"x\":").append(i % 700).append(",\"y\":").append(i / 7).append('}');
        }
        // Wraps the points in one path of width 4 with count 1. The replay test compares the
        // cached painting with this exact string, so any change here must stay byte-identical to
        // what publish uploads.
        PAINTING = "{\"path\":[{\"w\":4,\"c\":\"000000\",\"p\":[" + points
                + "]}],\"count\":1,\"width\":720,\"date\":0,\"backgroundcolor\":\"FFFFFF\"}";
    }

    /**
     * The Robolectric application, used for string resources, prefs, started activities and the
     * external files folder.
     */
    private Application app;
    /**
     * The backend that every request goes to. base() reads its port, and reported() reads its
     * private report store by reflection.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.backend();
        // AppState's fields are static and so outlive a single test. They are reset here, and a
        // test that needs a logged-in user calls loggedIn() itself.
        AppState.uid = 0;
        AppState.token = "";
        // The picture and video tests write under external storage (the DCIM folder and
        // getExternalFilesDir), which needs a mounted state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Two works side by side, each with its author, description and comments. */
    @Test
    public void swipesThroughWorksWithInfoAndComments() throws Exception {
        // The fan comments only on the first work, so the second page must show an empty comment
        // list after the swipe.
        JsonObject author = signUp();
        int first = publish(author, "first light");
        int second = publish(author, "second wind");
        JsonObject fan = signUp();
        post("api/work/commentwork", "{\"workid\":" + first + ",\"commentstr\":\"lovely\"}", fan);

        // Position 0 opens the pager on the first work. openDetail has already waited until that
        // card shows its author name.
        WorkDetailActivity detail = openDetail(0, first, second);
        WorkDetailView card = card(detail, first);
        assertEquals(author.get("nickname").getAsString(), text(card, R.id.author_name));
        assertEquals("“first light”", text(card, R.id.description));
        // The comments come in a request of their own, which can answer after the work's info.
        AppTestSupport.waitUntil(() -> !comments(detail, first).isEmpty());
        assertEquals("lovely", text(comments(detail, first).get(0), R.id.comment));
        // Two works: the first-run hint to swipe shows once, a tap puts it away for good.
        View hint = detail.findViewById(R.id.view_promat_ll);
        // The swipe hint appears because two works are open and the first-run pref has not yet
        // been cleared.
        assertEquals(View.VISIBLE, hint.getVisibility());
        click(hint);
        assertEquals(View.GONE, hint.getVisibility());
        // The tap on the hint writes the first-start pref, so later detail screens do not show the
        // hint again.
        assertFalse(FirstStartPrefs.getWorkDetail(app));

        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.showworkinfo_vp)).setCurrentItem(1);
        AppTestSupport.waitUntil(() -> card(detail, second) != null
                && "“second wind”".equals(text(card(detail, second), R.id.description)));
        assertTrue(comments(detail, second).isEmpty());
    }

    /** Like and unlike from the card; the backend keeps the liker, the count follows. */
    @Test
    public void likesAndUnlikesAWork() throws Exception {
        int work = publish(signUp(), "like me");
        JsonObject fan = loggedIn();
        WorkDetailActivity detail = openDetail(0, work);
        WorkDetailView card = card(detail, work);
        // With no likes, the count field shows the like label instead of a number.
        assertEquals(app.getString(R.string.like), text(card, R.id.like_count));

        click(card.findViewById(R.id.like_ll));
        AppTestSupport.waitUntil(() -> "1".equals(text(card, R.id.like_count)));
        // The fan is passed as viewer so that ispraise reflects the fan's own like, not someone
        // else's.
        JsonObject info = workInfo(work, fan);
        assertEquals(1, info.get("ispraise").getAsInt());
        assertEquals(1, info.get("praisenum").getAsInt());

        click(card.findViewById(R.id.like_ll));
        AppTestSupport.waitUntil(() -> app.getString(R.string.like).equals(text(card, R.id.like_count)));
        assertEquals(0, workInfo(work, fan).get("praisenum").getAsInt());

        // Two quick taps send the same like twice; the card ends liked once, as the backend.
        card.findViewById(R.id.like_ll).performClick();
        card.findViewById(R.id.like_ll).performClick();
        AppTestSupport.waitUntil(() -> "1".equals(text(card, R.id.like_count)));
        // The sleep and idle give any late second answer time to reach the card, so the asserts
        // below catch a count that jumps after the first settle.
        Thread.sleep(300);
        idle();
        assertEquals("1", text(card, R.id.like_count));
        assertEquals(1, workInfo(work, fan).get("praisenum").getAsInt());
    }

    /** In a topic's work grid, the like button likes a work and a second tap unlikes it. */
    @Test
    public void likesAndUnlikesFromATopicGrid() throws Exception {
        JsonObject owner = signUp();
        // A topic needs a cover work, so one is published inline, and the new topic id is read
        // from the result.
        int topic = post("api/topic/createtopic", "{\"topictitle\":\"Sky\",\"text\":\"draw the sky\",\"workid\":"
                + publish(owner, "cover") + "}", owner).getAsJsonObject("result").get("topicid").getAsInt();
        // This work is published into the topic, so it appears in the topic's grid.
        int work = publish(owner, topic, "cloud");
        JsonObject fan = loggedIn();
        TopicCollActivity page = Robolectric.buildActivity(TopicCollActivity.class,
                new Intent(app, TopicCollActivity.class).putExtra(TopicCollActivity.EXTRA_TOPIC_ID, topic)).setup().get();
        // The grid sits inside the pull-to-refresh wrapper; the adapter's items and cells are read
        // from the inner view.
        GridView grid = (GridView) ((PullToRefreshBase<?>) page.findViewById(R.id.workpage_gridview)).getRefreshableView();
        AppTestSupport.waitUntil(() -> gridWork(grid, work) != null);

        click(gridCell(grid, work).findViewById(R.id.workpage_like_ll));
        // The wait is on the Work model that the adapter holds, because the grid's state lives
        // there rather than in a text field.
        AppTestSupport.waitUntil(() -> gridWork(grid, work).isPraised());
        assertEquals(1, gridWork(grid, work).getPraiseNum());
        assertEquals(1, workInfo(work, fan).get("ispraise").getAsInt());

        click(gridCell(grid, work).findViewById(R.id.workpage_like_ll));
        AppTestSupport.waitUntil(() -> !gridWork(grid, work).isPraised());
        assertEquals(0, workInfo(work, fan).get("praisenum").getAsInt());
    }

    /** A like without a login is refused; the app says so and opens the login screen. */
    @Test
    public void likeWithoutLoginLeadsToTheLoginScreen() throws Exception {
        int work = publish(signUp(), "no login");
        WorkDetailActivity detail = openDetail(0, work);
        // Opening the detail screen may itself have started activities. Clearing them makes the
        // next started activity the one caused by the like.
        shadowOf(app).clearNextStartedActivities();

        click(card(detail, work).findViewById(R.id.like_ll));
        AppTestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("cn.dorbevik.toshow.mainui.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The backend is asked with no viewer, and the count shows that the refused like was never
        // recorded.
        assertEquals(0, workInfo(work, null).get("praisenum").getAsInt());
    }

    /** Comment with an @mention picked from the friend list, then delete the comment. */
    @Test
    public void commentsWithAMentionAndDeletesTheComment() throws Exception {
        int work = publish(signUp(), "talk to me");
        JsonObject me = loggedIn();
        WorkDetailActivity detail = openDetail(0, work);
        EditText input = detail.findViewById(R.id.comment_edit);

        // Typing "@" makes the screen start the friend picker for a result, which is captured
        // right after idle.
        input.setText("hello @");
        idle();
        ShadowActivityResult mention = new ShadowActivityResult(detail);
        assertEquals(MentionFriendActivity.class.getName(), mention.intent.getComponent().getClassName());
        mention.reply(new Intent().putExtra(MentionFriendActivity.NAME_EXTRA, "buddy"));
        // The picked name is inserted after the "@" with a trailing space, so the user can keep
        // typing.
        assertEquals("hello @buddy ", input.getText().toString());

        click(detail.findViewById(R.id.comment_send));
        AppTestSupport.waitUntil(() -> comments(detail, work).size() == 1);
        // The backend text is trimmed before comparison, so surrounding whitespace added on the
        // way is not counted.
        assertEquals("hello @buddy", commentsOf(work, me).get(0).getAsJsonObject().get("commentstr").getAsString().trim());
        assertEquals("", input.getText().toString());

        // A long press on a comment opens a menu whose first item deletes it.
        comments(detail, work).get(0).findViewById(R.id.comment).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        AppTestSupport.waitUntil(() -> comments(detail, work).isEmpty());
        assertEquals(0, commentsOf(work, me).size());

        // A row the list recycles for another comment deletes the comment it shows.
        for (String text : new String[] {"one", "two"}) {
            input.setText(text);
            click(detail.findViewById(R.id.comment_send));
            AppTestSupport.waitUntil(() -> comments(detail, work).size() == (text.equals("one") ? 1 : 2));
        }
        ListView list = ((PullToRefreshListView) page(detail, work).getView().findViewById(R.id.list)).getRefreshableView();
        // The scan starts from the adapter's end and walks back past rows that are not comments,
        // such as footers and spacers, to find the last comment.
        int last = list.getAdapter().getCount() - 1;
        while (!(list.getAdapter().getView(last, null, list) instanceof CommentView)) {
            last--;
        }
        // Records the text of the comment at that last position, which is the one the long press
        // below must delete.
        String shown = ((Comment) list.getAdapter().getItem(last)).getCommentText().trim();
        // Builds the last row while passing in the view made for the row above as convertView, the
        // way a list recycles a row. The long press on the rebound row must act on the comment it
        // now shows.
        list.getAdapter().getView(last, list.getAdapter().getView(last - 1, null, list), list).findViewById(R.id.comment).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppTestSupport.waitUntil(() -> comments(detail, work).size() == 1);
        // The comment that survives must differ from the one recorded above, which proves the
        // recycled row deleted its current comment.
        assertNotEquals(shown, commentsOf(work, me).get(0).getAsJsonObject().get("commentstr").getAsString().trim());
    }

    /** The work is left while its comment is on the way: the comment is kept, its late answer is harmless. */
    @Test
    public void leavingWhileACommentIsSentKeepsTheComment() throws Exception {
        int work = publish(signUp(), "busy");
        JsonObject me = loggedIn();
        ActivityController<WorkDetailActivity> screen = openDetailScreen(0, work);
        WorkDetailActivity detail = screen.get();
        // Set once the comment request has finished, whatever its answer was.
        AtomicBoolean answered = new AtomicBoolean();
        // compareAndSet only moves false to true, and only for a request tagged with the comment
        // path. Other requests finishing later cannot reset the flag.
        ApplicationEx.getRequestQueue().addRequestFinishedListener(
                request -> answered.compareAndSet(false, "api/work/commentwork".equals(request.getTag())));

        ((EditText) detail.findViewById(R.id.comment_edit)).setText("画得真好");
        click(detail.findViewById(R.id.comment_send));
        // The screen is torn down right after the send, while the request is still on its way.
        screen.pause().stop().destroy();
        // Waits for the late answer to reach the queue after the activity is gone, then checks
        // that the backend stored the comment anyway.
        AppTestSupport.waitUntil(answered::get);
        assertEquals("画得真好", commentsOf(work, me).get(0).getAsJsonObject().get("commentstr").getAsString().trim());
    }

    /** An empty comment is not sent. */
    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        int work = publish(signUp(), "quiet");
        JsonObject me = loggedIn();
        WorkDetailActivity detail = openDetail(0, work);

        click(detail.findViewById(R.id.comment_send));
        assertEquals(app.getString(R.string.comment_empty_hint), ShadowToast.getTextOfLatestToast());
        // The send button stays enabled after the refusal, so the user can type a comment and try
        // again.
        assertTrue(detail.findViewById(R.id.comment_send).isEnabled());
        assertEquals(0, commentsOf(work, me).size());
    }

    /** Play fetches the painting from the work's address, plays it and locks swiping. */
    @Test
    public void replaysTheDrawingAndLocksSwiping() throws Exception {
        int work = publish(signUp(), "watch me");
        WorkDetailActivity detail = openDetail(0, work, publish(signUp(), "next"));
        WorkDetailView card = card(detail, work);
        // No painting is cached for the work before play, so the replay has to download it.
        assertNull(WorkJsonStorage.getInstance(app).readJson(work + ""));

        click(card.findViewById(R.id.play_ll));
        AppTestSupport.waitUntil(() -> ((ScanPaintingView) card.findViewById(R.id.work_img)).isAnimating());
        assertEquals(app.getString(R.string.stop), text(card, R.id.play_operation));
        // Reads the pager's private scrollable flag: it is off while the replay runs and back on
        // after stop.
        assertFalse(scrollable(detail));
        click(card.findViewById(R.id.play_ll));
        assertEquals(app.getString(R.string.play), text(card, R.id.play_operation));
        assertTrue(scrollable(detail));
        // The fetched painting is kept, so the next replay needs no download.
        AppTestSupport.waitUntil(() -> WorkJsonStorage.getInstance(app).readJson(work + "") != null);
        // The cache holds the painting compressed to Base64. Decompressing it must give back the
        // exact string that publish uploaded.
        assertEquals(PAINTING, PaintUtils.decompressFromBase64(WorkJsonStorage.getInstance(app).readJson(work + "")));
    }

    /** A long press on the picture offers to save it; it lands in the gallery folder. */
    @Test
    public void savesTheWorkPictureToTheGallery() throws Exception {
        int work = publish(signUp(), "keep me");
        WorkDetailActivity detail = openDetail(0, work);
        // The expected file is DCIM/ToShow/ToShow_<id>.jpg. It is deleted first so that a file
        // left by an earlier run cannot pass the test.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "ToShow/ToShow_" + work + ".jpg");
        saved.delete();

        card(detail, work).findViewById(R.id.work_img).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppTestSupport.waitUntil(() -> app.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        // The saved bytes must equal the picture that the backend serves for the work.
        assertArrayEquals(bytes("share/work/" + work), Files.readAllBytes(saved.toPath()));
    }

    /** The replay video is downloaded, checked against its MD5 and copied to the gallery. */
    @Test
    public void savesTheWorkVideoAfterTheMd5Check() throws Exception {
        int work = publish(signUp(), "film me");
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "ToShow/" + work + ".mp4");
        // A cached copy whose MD5 does not match is not used: the video is fetched again.
        File cached = new File(app.getExternalFilesDir(null), "download/" + work + ".mp4");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "broken".getBytes(StandardCharsets.UTF_8));

        Activity popup = sharePopup(work);
        click(popup.findViewById(R.id.save_video));
        AppTestSupport.waitUntil(() -> app.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        byte[] video = bytes("files/video/" + work + ".mp4");
        // The cache is overwritten with the served video, and the gallery gets the same bytes.
        assertArrayEquals(video, Files.readAllBytes(cached.toPath()));
        assertArrayEquals(video, Files.readAllBytes(gallery.toPath()));
    }

    /** Favourite, then unfavourite; the label offers the opposite each time. */
    @Test
    public void favouritesAndUnfavouritesAWork() throws Exception {
        int work = publish(signUp(), "save me");
        JsonObject me = loggedIn();
        Activity popup = sharePopup(work);
        TextView label = popup.findViewById(R.id.favourite_text);
        // The layout's label and colour stand until the server's check answers; then the icon is set.
        android.widget.ImageView icon = popup.findViewById(R.id.favourite_icon);
        // Waits for both the label text and the icon resource. The layout shows its defaults until
        // the server's favourite check answers, so the label alone could match too early.
        AppTestSupport.waitUntil(() -> app.getString(R.string.favourite_work).equals(label.getText().toString())
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.share_favourate);

        click(popup.findViewById(R.id.favourite_work));
        AppTestSupport.waitUntil(() -> app.getString(R.string.favourite_work_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.unfavourite_work), label.getText().toString());
        // The backend's checkfavorite result is 1 while the viewer has the work favourited and 0
        // after unfavouriting.
        assertEquals(1, get("api/work/checkfavorite?workid=" + work, me).get("result").getAsInt());

        click(popup.findViewById(R.id.favourite_work));
        AppTestSupport.waitUntil(() -> app.getString(R.string.unfavourite_work_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, get("api/work/checkfavorite?workid=" + work, me).get("result").getAsInt());
    }

    /** Favouriting needs a login. */
    @Test
    public void favouriteNeedsALogin() throws Exception {
        Activity popup = sharePopup(publish(signUp(), "anon"));
        click(popup.findViewById(R.id.favourite_work));
        assertEquals(app.getString(R.string.need_login), ShadowToast.getTextOfLatestToast());
    }

    /** Report someone else's work with a reason; an empty reason is refused. */
    @Test
    public void reportsAWork() throws Exception {
        JsonObject author = signUp();
        int work = publish(author, "odd");
        loggedIn();
        Activity popup = sharePopup(work);
        // On someone else's work the report entry is not relabelled as delete.
        assertFalse(app.getString(R.string.delete).equals(text(popup, R.id.report_text)));

        click(popup.findViewById(R.id.report_icon));
        // An empty reason is refused with a toast. The dialog is opened again before the real
        // reason is entered.
        submitReport("");
        assertEquals(app.getString(R.string.report_not_empty), ShadowToast.getTextOfLatestToast());
        click(popup.findViewById(R.id.report_icon));
        submitReport("not mine");
        AppTestSupport.waitUntil(() -> app.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
        // The report is checked in the backend's store under the workid key with the given reason.
        assertTrue(reported("workid", work, "not mine"));
    }

    /** A feed, a topic and a collection are reported from their own popups. */
    @Test
    public void reportsAFeedATopicAndACollection() throws Exception {
        JsonObject author = signUp();
        loggedIn();
        // A bare activity serves as the host that starts each popup. Each popup is then built from
        // the intent the host started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Feed id 71 and the author's uid are passed; the wait below expects a report keyed by
        // feedid 71.
        FeedSharePopup.show(host, 71, author.get("uid").getAsInt(), 0, 0, false);
        Activity feed = Robolectric.buildActivity(FeedSharePopup.class, shadowOf(host).getNextStartedActivity()).setup().get();
        click(feed.findViewById(R.id.report_icon));
        submitReport("spam feed");
        AppTestSupport.waitUntil(() -> reported("feedid", 71, "spam feed"));

        TopicSharePopup.start(host, 72);
        Activity topic = Robolectric.buildActivity(TopicSharePopup.class, shadowOf(host).getNextStartedActivity()).setup().get();
        click(topic.findViewById(R.id.report_content));
        submitReport("spam topic");
        AppTestSupport.waitUntil(() -> reported("topicid", 72, "spam topic"));

        // A collection is reported by its name together with its owner's uid. The report is keyed
        // by collectionname.
        CollectionSharePopup.start(host, "shelf", author.get("uid").getAsInt());
        Activity coll = Robolectric.buildActivity(CollectionSharePopup.class, shadowOf(host).getNextStartedActivity()).setup().get();
        click(coll.findViewById(R.id.report_content));
        submitReport("spam shelf");
        AppTestSupport.waitUntil(() -> reported("collectionname", "shelf", "spam shelf"));
    }

    /** On one's own work the report entry is "delete"; after confirming, the work is gone. */
    @Test
    public void deletesOwnWork() throws Exception {
        JsonObject me = loggedIn();
        int work = publish(me, "regret");
        Activity popup = sharePopup(work);
        // For the owner, the report entry reads delete.
        assertEquals(app.getString(R.string.delete), text(popup, R.id.report_text));

        click(popup.findViewById(R.id.report_icon));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed delete reports the backend's message, which this test expects to be "ok".
        AppTestSupport.waitUntil(() -> "ok".equals(ShadowToast.getTextOfLatestToast()));
        // Asking for a deleted work gives a negative status.
        assertTrue(get("api/work/getworkinfo1?workid=" + work, me).get("status").getAsInt() < 0);
    }

    /** "edit" on one's own card opens the editor; the new description is saved. */
    @Test
    public void editsOwnPublishedWork() throws Exception {
        JsonObject me = loggedIn();
        int work = publish(me, "draft words");
        WorkDetailActivity detail = openDetail(0, work);
        WorkDetailView card = card(detail, work);
        // On the owner's card, the follow button is relabelled edit.
        assertEquals(app.getString(R.string.edit_work), text(card, R.id.edit_follow_tv));

        click(card.findViewById(R.id.edit_follow));
        // The editor is started for a result and then built from that intent by hand.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(EditworkActivity.class.getName(), edit.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(EditworkActivity.class, edit).setup().get();
        EditText desc = editor.findViewById(R.id.desc_et);
        AppTestSupport.waitUntil(() -> "draft words".equals(desc.getText().toString().trim()));

        desc.setText("final words");
        click(editor.findViewById(R.id.edit_save_tv));
        AppTestSupport.waitUntil(editor::isFinishing);
        // The editor finishes with result code 5 after saving; the same code is expected after a
        // delete from the editor.
        assertEquals(5, shadowOf(editor).getResultCode());
        assertEquals("final words", workInfo(work, me).get("workdescription").getAsString());
    }

    /** A topic's cover is not redrawn: a tap on it only says so, and save stays on. */
    @Test
    public void editorOfATopicCoverKeepsSaveOn() throws Exception {
        JsonObject me = loggedIn();
        int work = publish(me, "cover words");
        // Making the work a topic's cover puts the editor into the mode where the picture cannot
        // be redrawn.
        post("api/topic/createtopic", "{\"topictitle\":\"Sky\",\"text\":\"draw the sky\",\"workid\":" + work + "}", me);
        Activity editor = openEditor(work, "cover words");

        click(editor.findViewById(R.id.pic_iv));
        assertEquals(app.getString(R.string.donotedit), ShadowToast.getTextOfLatestToast());
        // Save stays clickable after the refusal, so the description can still be saved.
        assertTrue(editor.findViewById(R.id.edit_save_tv).isClickable());
    }

    /** A redrawn work is saved with the place the phone reports. */
    @Test
    public void editorSavesARedrawnWorkWithTheLocation() throws Exception {
        JsonObject me = loggedIn();
        int work = publish(me, "重画的猫");
        EditworkActivity editor = openEditor(work, "重画的猫");
        // Calls AppTestSupport.locate on the editor's content fragment with the name draftStore.
        // The coordinates checked below are 31.23 and 121.47.
        AppTestSupport.locate(editor.getSupportFragmentManager().findFragmentById(R.id.content_fl), "draftStore");

        click(editor.findViewById(R.id.pic_iv));
        // The tap on the picture starts the paint screen for a result; the wait covers that start
        // happening asynchronously.
        AppTestSupport.waitUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent paint = shadowOf(editor).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Answers the paint screen with result code 2, an 8×8 PNG thumbnail and an empty WorkInfo.
        // These extras make the editor treat the work as redrawn.
        shadowOf(editor).receiveResult(paint, 2, new Intent()
                .putExtra("thumbnail", png.toByteArray()).putExtra("paintingProperty", new WorkInfo()));
        click(editor.findViewById(R.id.edit_save_tv));
        AppTestSupport.waitUntil(editor::isFinishing);
        JsonObject info = workInfo(work, me);
        // The whole work info goes into the failure message, so a missing lat or lng shows what
        // the backend did store.
        assertTrue(info.toString(), info.has("lat") && info.has("lng"));
        assertEquals(31.23, info.get("lat").getAsDouble(), 1e-9);
        assertEquals(121.47, info.get("lng").getAsDouble(), 1e-9);
    }

    /** The editor of one's own work deletes it too, and closes the screens above it. */
    @Test
    public void deletesOwnWorkFromTheEditor() throws Exception {
        JsonObject me = loggedIn();
        int work = publish(me, "gone soon");
        Activity editor = openEditor(work, "gone soon");

        // The delete needs confirming in a dialog; the positive button confirms it.
        click(editor.findViewById(R.id.edit_delete_tv));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(editor::isFinishing);
        assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // A delete from the editor closes it with the same result code 5 as a save.
        assertEquals(5, shadowOf(editor).getResultCode());
        assertTrue(get("api/work/getworkinfo1?workid=" + work, me).get("status").getAsInt() < 0);
    }

    /** A long press on the like button lists who liked the work. */
    @Test
    public void showsWhoLikedAWork() throws Exception {
        int work = publish(signUp(), "popular");
        JsonObject ann = signUp();
        JsonObject bob = signUp();
        // Ann likes first and Bob second. The list below is expected newest first, so Bob before
        // Ann.
        post("api/work/onlypraisework", "{\"workid\":" + work + "}", ann);
        post("api/work/onlypraisework", "{\"workid\":" + work + "}", bob);
        WorkDetailActivity detail = openDetail(0, work);

        // A long press on the like button starts the likes list instead of toggling the like.
        card(detail, work).findViewById(R.id.like_ll).performLongClick();
        Intent likes = shadowOf(app).getNextStartedActivity();
        assertEquals(LikesActivity.class.getName(), likes.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(LikesActivity.class, likes).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list)).getRefreshableView();
        // Waits until exactly two liker rows are built, leaving out the list's other rows.
        AppTestSupport.waitUntil(() -> rows(rows, LikerView.class).size() == 2);
        List<String> names = new ArrayList<>();
        for (LikerView row : rows(rows, LikerView.class)) {
            names.add(text(row, R.id.liker_name));
        }
        assertEquals(Arrays.asList(bob.get("nickname").getAsString(), ann.get("nickname").getAsString()), names);
    }

    // ---- screens ----

    private WorkDetailActivity openDetail(int position, Integer... works) {
        // Opens the detail screen and returns only the activity, for tests that do not drive its
        // lifecycle.
        return openDetailScreen(position, works).get();
    }

    /** As openDetail, with the controller that takes the screen through its lifecycle. */
    private ActivityController<WorkDetailActivity> openDetailScreen(int position, Integer... works) {
        // The works go in as an ArrayList of ids, and position picks which one the pager opens on.
        Intent intent = new Intent(app, WorkDetailActivity.class)
                .putExtra(WorkDetailActivity.EXTRA_WORK_IDS, new ArrayList<>(Arrays.asList(works)))
                .putExtra(WorkDetailActivity.EXTRA_WORK_AS_LOCATION, position);
        ActivityController<WorkDetailActivity> screen = Robolectric.buildActivity(WorkDetailActivity.class, intent).setup();
        WorkDetailActivity detail = screen.get();
        // The screen counts as ready once the positioned work's card exists and shows an author
        // name, which means that work's info has arrived.
        AppTestSupport.waitUntil(() -> card(detail, works[position]) != null
                && text(card(detail, works[position]), R.id.author_name).length() > 0);
        return screen;
    }

    /**
     * Finds the pager page for a work by its workId argument. It returns null until that page
     * exists and has a view.
     */
    private static WorkDetailFragment2 page(WorkDetailActivity detail, int work) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, because the card and list helpers read the
            // page's view right after this.
            if (f instanceof WorkDetailFragment2 && f.getView() != null && f.getArguments().getInt("workId") == work) {
                return (WorkDetailFragment2) f;
            }
        }
        return null;
    }

    /** The work card: the header of the page's list. */
    private static WorkDetailView card(WorkDetailActivity detail, int work) {
        // Returns null while the page or its header is not yet built. Callers use this inside
        // waitUntil conditions.
        WorkDetailFragment2 page = page(detail, work);
        if (page == null) {
            return null;
        }
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.list)).getRefreshableView();
        // Only header positions are checked, since the card is the list's header.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View header = list.getAdapter().getView(i, null, list);
            if (header instanceof WorkDetailView) {
                return (WorkDetailView) header;
            }
        }
        return null;
    }

    /** The comment rows below the card. */
    private static List<CommentView> comments(WorkDetailActivity detail, int work) {
        // Expects the page to exist already; call it only after openDetail or a wait on card.
        ListView list = ((PullToRefreshListView) page(detail, work).getView().findViewById(R.id.list)).getRefreshableView();
        return rows(list, CommentView.class);
    }

    /** The list's rows of one kind (leaving out the list's own header, footer and spacer rows). */
    private static <T extends View> List<T> rows(ListView list, Class<T> type) {
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (type.isInstance(row)) {
                rows.add(type.cast(row));
            }
        }
        return rows;
    }

    /**
     * Returns the adapter's Work with this id, or null while the grid has not loaded it. Non-Work
     * items are skipped.
     */
    private static Work gridWork(GridView grid, int work) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof Work && ((Work) item).getWorkId() == work) {
                return (Work) item;
            }
        }
        return null;
    }

    /**
     * Finds the cell by identity with the Work from gridWork and builds a fresh cell view for it.
     * It returns null if the work is not in the grid.
     */
    private static View gridCell(GridView grid, int work) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) == gridWork(grid, work)) {
                return grid.getAdapter().getView(i, null, grid);
            }
        }
        return null;
    }

    private static boolean scrollable(WorkDetailActivity detail) throws Exception {
        // getDeclaredField looks only at the pager's own runtime class, so the flag must be
        // declared there.
        Field f = detail.findViewById(R.id.showworkinfo_vp).getClass().getDeclaredField("scrollable");
        f.setAccessible(true);
        return f.getBoolean(detail.findViewById(R.id.showworkinfo_vp));
    }

    /** The work's share popup, opened from the ⋮ button of the work's page. */
    private Activity sharePopup(int work) {
        // Opens the work's detail screen, clicks its ⋮ button, checks that the started intent
        // targets the work share popup, and then builds that popup.
        WorkDetailActivity detail = openDetail(0, work);
        click(detail.findViewById(R.id.right_btn));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(WorkSharePopup.class.getName(), intent.getComponent().getClassName());
        Activity popup = Robolectric.buildActivity(WorkSharePopup.class, intent).setup().get();
        // The idle lets the popup's first requests, such as the favourite check, be handled before
        // the test acts.
        idle();
        return popup;
    }

    /** Types a reason into the open report dialog and submits it. */
    private static void submitReport(String reason) {
        // The reason field is the first EditText found in the latest dialog's view tree.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the submit's request go out before the caller checks toasts or the store.
        idle();
    }

    /** The activity started for a result from a screen, and a way to answer it. */
    private static final class ShadowActivityResult {
        final Activity from;
        final Intent intent;

        ShadowActivityResult(Activity from) {
            this.from = from;
            this.intent = shadowOf(from).getNextStartedActivityForResult().intent;
        }

        /**
         * Sends RESULT_OK with the given data back to the screen and runs the main looper, so the
         * screen's result handling has run before the caller asserts.
         */
        void reply(Intent data) {
            shadowOf(from).receiveResult(intent, Activity.RESULT_OK, data);
            idle();
        }
    }

    // ---- backend ----

    private int publish(JsonObject user, String description) throws Exception {
        // Topic 0 publishes the work outside any topic.
        return publish(user, 0, description);
    }

    /** Publishes the painting (in a topic, or none for 0) with a description, as the publish screen does. */
    private int publish(JsonObject user, int topic, String description) throws Exception {
        // Newlines are stripped from the Base64 text because a raw newline would break the JSON
        // string it is placed in.
        JsonObject work = post("api/work/publish_work1", "{\"topicid\":" + topic + ",\"creatingduration\":12,\"imgjsonstr\":\""
                + PaintUtils.compressToBase64(PAINTING).replace("\n", "") + "\"}", user).getAsJsonObject("result");
        int id = work.get("workid").getAsInt();
        // The description is concatenated into the JSON unescaped, so it must hold no quote or
        // backslash.
        post("api/work/edit_description1", "{\"workid\":" + id + ",\"description\":\"" + description
                + "\",\"hide\":0,\"diy\":0}", user);
        return id;
    }

    /** The editor of one's own work, once it shows the work's description. */
    private EditworkActivity openEditor(int work, String description) {
        // Opens the editor for a work and returns once the description field shows the given text,
        // which means the work's info has loaded.
        EditworkActivity editor = Robolectric.buildActivity(EditworkActivity.class,
                new Intent(app, EditworkActivity.class).putExtra(EditworkActivity.EXTRA_WORK_ID, work)).setup().get();
        EditText desc = editor.findViewById(R.id.desc_et);
        AppTestSupport.waitUntil(() -> description.equals(desc.getText().toString().trim()));
        return editor;
    }

    private JsonObject workInfo(int work, JsonObject viewer) throws Exception {
        // The viewer decides per-user fields such as ispraise. Passing null asks as nobody.
        return get("api/work/getworkinfo1?workid=" + work, viewer).getAsJsonObject("result");
    }

    private com.google.gson.JsonArray commentsOf(int work, JsonObject viewer) throws Exception {
        // Returns the comment list as the backend stores it, independent of what the screen shows.
        return get("api/work/commentlist?workid=" + work, viewer).getAsJsonArray("result");
    }

    /** Whether the backend holds a report with this key, value and reason. */
    @SuppressWarnings("unchecked")
    private boolean reported(String key, Object value, String reason) {
        try {
            // Reads the server's private store field and its reports list by reflection, since
            // reports are checked only in the store.
            Field storeField = BackendServer.class.getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(server);
            Field reportsField = store.getClass().getDeclaredField("reports");
            reportsField.setAccessible(true);
            // Holds the store's monitor while iterating, so reports added by the server thread are
            // not walked mid-change.
            synchronized (store) {
                for (Map<String, Object> r : (List<Map<String, Object>>) reportsField.get(store)) {
                    // Both sides go through String.valueOf, so an int argument matches a stored
                    // number or string. For example, 71 and a stored 71 both become "71".
                    if (String.valueOf(value).equals(String.valueOf(r.get(key))) && reason.equals(r.get("content"))) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of reading as "not reported".
            throw new AssertionError(e);
        }
    }

    private JsonObject get(String path, JsonObject user) throws Exception {
        return call("GET", path, null, user);
    }

    private JsonObject post(String path, String json, JsonObject user) throws Exception {
        return call("POST", path, json, user);
    }

    private byte[] bytes(String path) throws Exception {
        // Fetches raw bytes from the backend with no user attached, for comparing against files
        // the app saved.
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private String base() {
        // The backend listens on the loopback address at the port it reports, so the app and the
        // test reach the same server.
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    private JsonObject call(String method, String path, String json, JsonObject user) throws Exception {
        // Both get and post go through AppTestSupport.call, which receives the user object along
        // with the method, path and body.
        return AppTestSupport.call(method, path, json, user);
    }
}

/*
 * Drives the app's collection and topic screens under Robolectric against the backend returned by
 * AppTestSupport.backend(). Each test seeds users, works, collections and topics straight over
 * HTTP through call(), passing the user JsonObject whose uid it reads. It then builds the screen
 * and follows each intent that a click starts by building the next activity from that intent.
 * waitUntil polls until the asynchronous loads land. Results are checked on screen and again by
 * querying the backend, and setUp clears AppState so each test begins with no uid or token.
 */
package cn.dorbevik.toshow.collection;

import static cn.dorbevik.toshow.AppTestSupport.call;
import static cn.dorbevik.toshow.AppTestSupport.click;
import static cn.dorbevik.toshow.AppTestSupport.find;
import static cn.dorbevik.toshow.AppTestSupport.idle;
import static cn.dorbevik.toshow.AppTestSupport.loggedIn;
import static cn.dorbevik.toshow.AppTestSupport.signUp;
import static cn.dorbevik.toshow.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.mainui.AddDrawActivity;
import cn.dorbevik.toshow.mainui.CreateCollActivity;
import cn.dorbevik.toshow.mainui.CreateTopicActivity;
import cn.dorbevik.toshow.mainui.EditCollActivity;
import cn.dorbevik.toshow.mainui.EditCollCoverActivity;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.mainui.PrivateCollActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.ProfileTopicFragment;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.model.profile.CollectionModel;
import cn.dorbevik.toshow.model.profile.WorkModel;
import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.model.work.Work;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.data.WorkInfo;
import cn.dorbevik.toshow.share.CollectionSharePopup;
import cn.dorbevik.toshow.share.TopicSharePopup;
import cn.dorbevik.toshow.view.CollectionHeadView;
import cn.dorbevik.toshow.view.CollectionHeaderView2;

/**
 * Collection and topic jobs 58-66: view a collection, create one from one's works, edit its works,
 * change its cover, delete it; a topic's page, create, edit and delete a topic - through the
 * screens, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTopicJobsTest {
    /**
     * A one-stroke drawing used as the image of every work published here, compressed into
     * publish_work1, and as the painted cover handed back to the topic screen.
     */
    private static final String PAINTING = "{\"path\":[{\"w\":4,\"c\":\"000000\",\"p\":[{\"x\":1,\"y\":1},"
            + "{\"x\":50,\"y\":60}]}],\"count\":1,\"width\":720,\"date\":0,\"backgroundcolor\":\"FFFFFF\"}";

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Called before each test; the returned server's port is what base() builds its URL from.
        server = AppTestSupport.backend();
        // AppState is static, so without this reset a uid and token from an earlier test could
        // carry into this one.
        AppState.uid = 0;
        AppState.token = "";
    }

    // ---- collections ----

    /** Someone's collection: its header, its works (not a search), a double tap likes one. */
    @Test
    public void viewsACollectionAndLikesAWorkInIt() throws Exception {
        JsonObject owner = signUp();
        int first = publish(owner, "first");
        int second = publish(owner, "second");
        // Published but left out of the collection, so a grid of exactly two works shows the
        // screen lists the collection's works and not all of the owner's.
        publish(owner, "not collected");
        createColl(owner, "trip", first, second);
        JsonObject viewer = loggedIn();

        PrivateCollActivity screen = openCollection("trip", uid(owner));
        GridView grid = grid(screen);
        AppTestSupport.waitUntil(() -> workIds(grid).size() == 2);
        // The later work comes first in the grid: second, then first.
        assertEquals(Arrays.asList(second, first), workIds(grid));
        CollectionHeaderView2 header = header(grid, CollectionHeaderView2.class);
        AppTestSupport.waitUntil(() -> "trip".equals(text(header, R.id.name)));
        assertEquals(owner.get("nickname").getAsString() + " - 2 works", text(header, R.id.description));
        // Not the owner: grid and list, but no cover entry.
        assertEquals(2, find(header, Spinner.class).getCount());

        View cell = cell(grid, 0);
        // Two clicks on the same cell are the double tap that likes the work.
        cell.performClick();
        cell.performClick();
        AppTestSupport.waitUntil(() -> works(grid).get(0).isPraised());
        assertEquals(1, works(grid).get(0).getPraiseNum());
        // The grid's first work is second, so the backend's count for that work must now be 1.
        assertEquals(1, workInfo(second, viewer).get("praisenum").getAsInt());
    }

    /** The list mode shows one column, most liked first. */
    @Test
    public void listModeShowsTheMostLikedFirstInOneColumn() throws Exception {
        JsonObject owner = signUp();
        int liked = publish(owner, "liked");
        int plain = publish(owner, "plain");
        createColl(owner, "pets", liked, plain);
        // A third user likes one work, so "liked" has one like and "plain" has none.
        post("api/work/onlypraisework", "{\"workid\":" + liked + "}", signUp());
        PrivateCollActivity screen = openCollection("pets", uid(owner));
        GridView grid = grid(screen);
        AppTestSupport.waitUntil(() -> workIds(grid).size() == 2);
        // Grid mode keeps the newest-first order, which puts plain before liked.
        assertEquals(Arrays.asList(plain, liked), workIds(grid));

        selectMode(header(grid, CollectionHeaderView2.class), 1);
        // List mode reorders by likes, so liked moves ahead of plain.
        AppTestSupport.waitUntil(() -> Arrays.asList(liked, plain).equals(workIds(grid)));
        assertEquals(1, grid.getNumColumns());
        View row = cell(grid, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.storymode_desc).getVisibility());

        // Back in the grid, a row that the list reuses shows no description.
        selectMode(header(grid, CollectionHeaderView2.class), 0);
        AppTestSupport.waitUntil(() -> Arrays.asList(plain, liked).equals(workIds(grid)));
        // The adapter holds header entries before the works; count minus works gives the index of
        // the first work.
        int first = grid.getAdapter().getCount() - works(grid).size();
        // Passing the list-mode row as convertView checks that grid mode hides the description on
        // a reused view instead of keeping the list's VISIBLE.
        assertEquals(View.GONE, grid.getAdapter().getView(first, row, grid).findViewById(R.id.storymode_desc).getVisibility());
    }

    /** Pick works, name the collection; the backend holds it and the caller gets it back. */
    @Test
    public void createsACollectionFromOwnWorks() throws Exception {
        JsonObject me = loggedIn();
        int first = publish(me, "one");
        int second = publish(me, "two");
        CreateCollActivity screen = Robolectric.buildActivity(CreateCollActivity.class,
                new Intent(app, CreateCollActivity.class)).setup().get();
        GridView grid = workGrid(screen);
        // Only this user's two works are listed for picking.
        AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 2);

        pick(grid, first);
        // The confirm button opens the name dialog that answerDialog fills in.
        click(screen.findViewById(R.id.right_view));
        answerDialog("holiday");
        AppTestSupport.waitUntil(screen::isFinishing);
        assertEquals(app.getString(R.string.create_collection_success), ShadowToast.getTextOfLatestToast());
        // The new collection comes back to the caller as a parcelable extra in the result intent.
        CollectionModel made = shadowOf(screen).getResultIntent().getParcelableExtra(CreateCollActivity.NEW_COLLECTION_KEY);
        assertEquals("holiday", made.getName());
        // Only the picked work was saved into the collection.
        assertEquals(Arrays.asList(first), workIdsIn("holiday", me));
        assertFalse(workIdsIn("holiday", me).contains(second));
    }

    /** No work picked, an empty name, a name already used - nothing new is made. */
    @Test
    public void createRefusesNoWorksAnEmptyNameAndATakenName() throws Exception {
        JsonObject me = loggedIn();
        int work = publish(me, "one");
        createColl(me, "taken", work);
        CreateCollActivity screen = Robolectric.buildActivity(CreateCollActivity.class,
                new Intent(app, CreateCollActivity.class)).setup().get();
        GridView grid = workGrid(screen);
        AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1);

        // Confirming before any pick is refused with a toast, and no name dialog follows.
        click(screen.findViewById(R.id.right_view));
        assertEquals(app.getString(R.string.chosen_work_zero), ShadowToast.getTextOfLatestToast());
        pick(grid, work);
        click(screen.findViewById(R.id.right_view));
        answerDialog("");
        // The empty name is refused before any request, so the toast can be read at once without
        // waiting.
        assertEquals(app.getString(R.string.collection_name_empty), ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.right_view));
        answerDialog("taken");
        // The taken name goes to the backend, and its message appears only after the answer, hence
        // the wait.
        AppTestSupport.waitUntil(() -> "you already have a collection of that name".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The uid in the query is the owner's; one entry means only "taken" exists.
        assertEquals(1, get("api/collection/getcollectionlist?uid=" + uid(me), me).getAsJsonArray("result").size());
    }

    /** The owner's ⋮ menu offers edit (works start picked) and dismiss. */
    @Test
    public void editsWhichWorksAreInACollectionThenDeletesIt() throws Exception {
        JsonObject me = loggedIn();
        int first = publish(me, "one");
        int second = publish(me, "two");
        // A name with non-ASCII characters and a space checks that it survives the intent and the
        // URL-encoded query in workIdsIn.
        createColl(me, "旅行 日记", first);
        PrivateCollActivity screen = openCollection("旅行 日记", uid(me));

        Activity menu = collectionMenu(screen);
        // In the owner's menu the report entry reads as dismiss.
        assertEquals(app.getString(R.string.dismiss_collection), text(menu, R.id.report_content));
        click(menu.findViewById(R.id.edit_coll));
        EditCollActivity edit = Robolectric.buildActivity(EditCollActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        GridView grid = workGrid(edit);
        // The edit screen loads the collection's current works as picked, so the wait also covers
        // that first is preselected.
        AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 2 && model(grid, first).isSelected());
        assertFalse(model(grid, second).isSelected());
        pick(grid, second);
        // Picking second and then unpicking first leaves only second chosen.
        pick(grid, first);
        click(edit.findViewById(R.id.right_view));
        AppTestSupport.waitUntil(edit::isFinishing);
        assertEquals(Arrays.asList(second), workIdsIn("旅行 日记", me));

        menu = collectionMenu(screen);
        click(menu.findViewById(R.id.report_content));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // menu was reassigned above, so the lambda captures a final copy instead.
        Activity popup = menu;
        AppTestSupport.waitUntil(popup::isFinishing);
        assertEquals(app.getString(R.string.dismiss_collection_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, get("api/collection/getcollectionlist?uid=" + uid(me), me).getAsJsonArray("result").size());
    }

    /** An empty pick is refused and the collection keeps its works; others see "report". */
    @Test
    public void anEmptyEditIsRefusedAndOthersGetNoEditEntry() throws Exception {
        JsonObject me = loggedIn();
        int work = publish(me, "one");
        createColl(me, "solo", work);
        EditCollActivity edit = Robolectric.buildActivity(EditCollActivity.class,
                new Intent(app, EditCollActivity.class).putExtra(EditCollActivity.EXTRA_COLLECTION_NAME, "solo")).setup().get();
        GridView grid = workGrid(edit);
        AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1 && model(grid, work).isSelected());
        // A tap on the only work, which starts picked, unpicks it and leaves nothing chosen.
        pick(grid, work);
        click(edit.findViewById(R.id.right_view));
        assertEquals(app.getString(R.string.choosework), ShadowToast.getTextOfLatestToast());
        // The refused save left the backend unchanged.
        assertEquals(Arrays.asList(work), workIdsIn("solo", me));

        // A new user signs up; what follows expects the collection screen to treat that user as a
        // visitor rather than the owner.
        loggedIn();
        Activity menu = collectionMenu(openCollection("solo", uid(me)));
        assertNotEquals(app.getString(R.string.dismiss_collection), text(menu, R.id.report_content));
        assertEquals(View.GONE, menu.findViewById(R.id.edit_coll).getVisibility());
    }

    /** The owner's header mode "set cover" opens the cover picker; the choice is kept. */
    @Test
    public void changesTheCoverFromTheCollectionHeader() throws Exception {
        JsonObject me = loggedIn();
        int first = publish(me, "one");
        int second = publish(me, "two");
        createColl(me, "album", first, second);
        PrivateCollActivity screen = openCollection("album", uid(me));
        GridView grid = grid(screen);
        AppTestSupport.waitUntil(() -> workIds(grid).size() == 2);
        CollectionHeaderView2 header = header(grid, CollectionHeaderView2.class);
        Spinner modes = find(header, Spinner.class);
        // The owner's spinner has a third entry for the cover, which the visitor's two-entry
        // spinner lacks.
        assertEquals(app.getString(R.string.setCollectionCover), modes.getItemAtPosition(2));

        selectMode(header, 2);
        // Choosing the cover entry starts the picker for a result, and the result is sent back
        // below.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EditCollCoverActivity.class.getName(), started.intent.getComponent().getClassName());
        EditCollCoverActivity cover = Robolectric.buildActivity(EditCollCoverActivity.class, started.intent).setup().get();
        GridView covers = workGrid(cover);
        AppTestSupport.waitUntil(() -> covers.getAdapter().getCount() == 2);
        pick(covers, first);
        click(cover.findViewById(R.id.right_view));
        AppTestSupport.waitUntil(cover::isFinishing);
        assertEquals(app.getString(R.string.changeCover_success), ShadowToast.getTextOfLatestToast());
        // The backend keeps the chosen work as the collection's cover in extra.fromworkid.
        assertEquals(first, collectionInfo(me, "album").getAsJsonObject("extra").get("fromworkid").getAsInt());

        // Hands a cancelled result back to the collection screen, which should put its spinner
        // back on the grid entry.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(0, modes.getSelectedItemPosition());
    }

    /** Confirming with no work chosen closes the picker and sends nothing. */
    @Test
    public void confirmingWithoutAChoiceKeepsTheCover() throws Exception {
        JsonObject me = loggedIn();
        int first = publish(me, "one");
        int second = publish(me, "two");
        createColl(me, "keep", first, second);
        EditCollCoverActivity cover = Robolectric.buildActivity(EditCollCoverActivity.class,
                new Intent(app, EditCollCoverActivity.class).putExtra(EditCollCoverActivity.EXTRA_COLLECTION_NAME, "keep")).setup().get();
        AppTestSupport.waitUntil(() -> workGrid(cover).getAdapter().getCount() == 2);
        click(cover.findViewById(R.id.right_view));
        // With nothing chosen the picker finishes at once, without a request, so no wait is
        // needed.
        assertTrue(cover.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cover).getResultCode());
        // The cover the backend held after createColl, work second, is unchanged.
        assertEquals(second, collectionInfo(me, "keep").getAsJsonObject("extra").get("fromworkid").getAsInt());
    }

    // ---- topics ----

    /** A topic's page: header, hot then new works, draw to join, comment, ⋮ share. */
    @Test
    public void topicPageShowsHotAndNewWorksAndLeadsToDrawAndDiscuss() throws Exception {
        JsonObject owner = signUp();
        // The cover work is published outside any topic, so only the joiner's two works belong to
        // the topic.
        int topic = createTopic(owner, "Sea", "draw the sea", publish(owner, "cover"));
        JsonObject joiner = signUp();
        int older = publishIn(joiner, topic);
        int newer = publishIn(joiner, topic);
        // Liking the older work makes it the hot one, so the default order is older, then newer.
        post("api/work/onlypraisework", "{\"workid\":" + older + "}", owner);
        loggedIn();

        Activity from = caller();
        // Starts the page through the app's own static start, so the intent carries exactly the
        // extras that start puts in.
        TopicCollActivity.start(from, topic);
        TopicCollActivity page = Robolectric.buildActivity(TopicCollActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        GridView grid = grid(page);
        AppTestSupport.waitUntil(() -> workIds(grid).size() == 2);
        assertEquals(Arrays.asList(older, newer), workIds(grid));
        CollectionHeadView header = header(grid, CollectionHeadView.class);
        assertEquals("Sea", text(header, R.id.name));
        assertEquals("draw the sea", text(header, R.id.text));
        assertEquals(app.getString(R.string.comment), text(page, R.id.comment_num));

        // The new-works tab switches the order to newest first.
        click(header.findViewById(R.id.newtopic));
        AppTestSupport.waitUntil(() -> Arrays.asList(newer, older).equals(workIds(grid)));

        // Clears the intents already started, so each getNextStartedActivity below returns only
        // the intent of the click before it.
        shadowOf(app).clearNextStartedActivities();
        click(page.findViewById(R.id.draw));
        Intent draw = shadowOf(app).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals(topic, draw.getIntExtra(PaintActivity.EXTRA_TOPIC_ID, 0));
        click(page.findViewById(R.id.comment));
        Intent discuss = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), discuss.getComponent().getClassName());
        // The comment button opens the topic's discussion feed, named by the feedid that the
        // backend keeps in the topic info.
        assertEquals(topicInfo(topic).get("feedid").getAsInt(), discuss.getIntExtra(FeedDetailActivity.EXTRA_FEED_ID, 0));
        click(page.findViewById(R.id.right_view));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicSharePopup.class.getName(), share.getComponent().getClassName());
        assertEquals(topic, share.getIntExtra("cn.dorbevik.toshow.share.topic_id", 0));
    }

    /** A topic with more works than a page shows the rest once the grid reaches its end. */
    @Test
    public void topicPageLoadsTheNextWorksAtTheEnd() throws Exception {
        JsonObject owner = signUp();
        int topic = createTopic(owner, "Hills", "draw hills", publish(owner, "cover"));
        // Twelve works in the topic; the cover work was published outside it, so twelve is the
        // full count.
        for (int i = 0; i < 12; i++) {
            publishIn(owner, topic);
        }
        loggedIn();
        TopicCollActivity page = Robolectric.buildActivity(TopicCollActivity.class,
                new Intent(app, TopicCollActivity.class).putExtra(TopicCollActivity.EXTRA_TOPIC_ID, topic)).setup().get();
        GridView grid = grid(page);
        // The first layout may already ask for the next page.
        AppTestSupport.waitUntil(() -> workIds(grid).size() >= 10);
        // Scrolling to the last position reaches the end of the grid and asks for the next page.
        AppTestSupport.scrollTo(grid, grid.getCount() - 1);
        AppTestSupport.waitUntil(() -> workIds(grid).size() == 12);
    }

    /** A topic that is gone shows the backend's message and no works. */
    @Test
    public void aMissingTopicShowsTheError() throws Exception {
        loggedIn();
        TopicCollActivity page = Robolectric.buildActivity(TopicCollActivity.class,
                new Intent(app, TopicCollActivity.class).putExtra(TopicCollActivity.EXTRA_TOPIC_ID, 987654)).setup().get();
        AppTestSupport.waitUntil(() -> "no such topic: 987654".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(workIds(grid(page)).isEmpty());
    }

    /** A topic with one of one's works as its cover, picked through the ✎ menu. */
    @Test
    public void createsATopicWithOneOfYourWorks() throws Exception {
        JsonObject me = loggedIn();
        int work = publish(me, "my cover");
        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class,
                new Intent(app, CreateTopicActivity.class)).setup().get();

        click(screen.findViewById(R.id.adddraw_iv));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The second popup entry picks from one's own works; the first entry paints a new one.
        click(menu.getContentView().findViewById(R.id.second));
        org.robolectric.shadows.ShadowActivity.IntentForResult pickIntent = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is opened with nottopic set to 1.
        assertEquals(1, pickIntent.intent.getIntExtra("nottopic", 0));
        AddDrawActivity pick = Robolectric.buildActivity(AddDrawActivity.class, pickIntent.intent).setup().get();
        GridView grid = workGrid(pick);
        AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1);
        pick(grid, work);
        click(pick.findViewById(R.id.right_view));
        // Activities built separately do not pass results to each other by themselves, so the
        // picker's result code and intent are handed to the topic screen by hand.
        shadowOf(screen).receiveResult(pickIntent.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idle();

        ((EditText) screen.findViewById(R.id.title_et)).setText("Cats");
        ((EditText) screen.findViewById(R.id.desc_et)).setText("draw a cat");
        click(screen.findViewById(R.id.publish));
        AppTestSupport.waitUntil(screen::isFinishing);
        assertEquals(app.getString(R.string.topic_createsuccess), ShadowToast.getTextOfLatestToast());
        JsonObject made = myTopics(me).get(0).getAsJsonObject();
        assertEquals("Cats", made.get("topictitle").getAsString());
        // The picked work became the topic's cover.
        assertEquals(work, topicInfo(made.get("topicid").getAsInt()).get("workid").getAsInt());
    }

    /** A painted cover is published as a work first, then the topic is made with it. */
    @Test
    public void createsATopicWithAPaintedCover() throws Exception {
        JsonObject me = loggedIn();
        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class,
                new Intent(app, CreateTopicActivity.class)).setup().get();
        click(screen.findViewById(R.id.adddraw_iv));
        // The first popup entry opens the paint screen for a result.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.first));
        org.robolectric.shadows.ShadowActivity.IntentForResult paint = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PaintActivity.class.getName(), paint.intent.getComponent().getClassName());
        assertEquals(1, paint.intent.getIntExtra("model", 0));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 blank PNG stands in for the thumbnail that painting would produce.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Returns the painting JSON, thumbnail bytes and a WorkInfo to the topic screen as if
        // painting had finished.
        shadowOf(screen).receiveResult(paint.intent, CreateTopicActivity.REQUEST_PAINT, new Intent()
                .putExtra(CreateTopicActivity.EXTRA_WORK_JSON, PAINTING)
                .putExtra(CreateTopicActivity.EXTRA_THUMBNAIL, png.toByteArray())
                .putExtra(CreateTopicActivity.EXTRA_PAINTING_PROPERTY, new WorkInfo()));
        idle();

        ((EditText) screen.findViewById(R.id.title_et)).setText("Dogs");
        click(screen.findViewById(R.id.publish));
        AppTestSupport.waitUntil(screen::isFinishing);
        int topic = myTopics(me).get(0).getAsJsonObject().get("topicid").getAsInt();
        JsonObject cover = workInfo(topicInfo(topic).get("workid").getAsInt(), me);
        // The cover was published as a work of this user before the topic referring to it was
        // made.
        assertEquals(uid(me), cover.get("uid").getAsInt());
    }

    /** No title is refused on the spot; the cover may be left out. */
    @Test
    public void aTopicNeedsATitleButNoCover() throws Exception {
        JsonObject me = loggedIn();
        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class,
                new Intent(app, CreateTopicActivity.class)).setup().get();
        click(screen.findViewById(R.id.publish));
        // An empty title is refused before any request, so the toast is read at once.
        assertEquals(app.getString(R.string.topic_titleempty), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.title_et)).setText("画鸟");
        click(screen.findViewById(R.id.publish));
        AppTestSupport.waitUntil(screen::isFinishing);
        JsonObject made = myTopics(me).get(0).getAsJsonObject();
        assertEquals("画鸟", made.get("topictitle").getAsString());
        // With no cover picked the topic's workid is 0.
        assertEquals(0, topicInfo(made.get("topicid").getAsInt()).get("workid").getAsInt());
    }

    /** The edit screen shows the topic; a new title and description are kept. */
    @Test
    public void editsATopicsTitleAndDescription() throws Exception {
        JsonObject me = loggedIn();
        int topic = createTopic(me, "Old", "old words", publish(me, "cover"));
        Activity from = caller();
        // start2 opens the screen in edit mode for an existing topic.
        CreateTopicActivity.start2(from, topic);
        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        EditText title = screen.findViewById(R.id.title_et);
        // The fields fill in only after the topic loads, hence the wait on the title.
        AppTestSupport.waitUntil(() -> "Old".equals(title.getText().toString()));
        assertEquals("old words", ((EditText) screen.findViewById(R.id.desc_et)).getText().toString());
        // In edit mode the publish button is relabelled.
        assertEquals(app.getString(R.string.complete_edit), text(screen, R.id.publish));

        title.setText("New");
        ((EditText) screen.findViewById(R.id.desc_et)).setText("new words");
        click(screen.findViewById(R.id.publish));
        AppTestSupport.waitUntil(screen::isFinishing);
        assertEquals(app.getString(R.string.edittopci_success), ShadowToast.getTextOfLatestToast());
        assertEquals("New", topicInfo(topic).get("topictitle").getAsString());
        assertEquals("new words", topicInfo(topic).get("text").getAsString());
    }

    /** One's own topic in the profile's topic tab: its menu edits or deletes it. */
    @Test
    public void deletesOwnTopicFromTheProfileMenu() throws Exception {
        JsonObject me = loggedIn();
        int topic = createTopic(me, "Mine", "", publish(me, "cover"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra(ProfileActivity.PROFILE_USER_ID, uid(me))).setup().get();
        ListView list = topicList(profile);
        // The topic tab loads asynchronously; the wait ends once a topic row is on screen.
        AppTestSupport.waitUntil(() -> topicRow(list) != null);

        topicRow(list).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(CreateTopicActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(topic, edit.getIntExtra("topicid", 0));

        topicRow(list).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row disappears once the list reloads without the topic.
        AppTestSupport.waitUntil(() -> topicRow(list) == null);
        assertEquals("topic deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, myTopics(me).size());
    }

    // ---- screens ----

    /** The row the list shows for its first topic, or null. */
    private static View topicRow(ListView list) {
        // Child views cover only the visible rows, so child i stands for adapter position
        // getFirstVisiblePosition() + i; non-topic items such as headers are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            if (position < list.getAdapter().getCount() && list.getAdapter().getItem(position) instanceof TopicItem) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static ListView topicList(ProfileActivity profile) {
        // Looks through the profile's fragments for the topic tab; that fragment's view must
        // already exist for findViewById to work.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileTopicFragment) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.list)).getRefreshableView();
            }
        }
        throw new AssertionError("no topic tab");
    }

    private PrivateCollActivity openCollection(String name, int uid) {
        // Starts the screen through the app's static start from a plain activity, then builds it
        // from the intent that start produced.
        Activity from = caller();
        PrivateCollActivity.start(from, name, uid);
        return Robolectric.buildActivity(PrivateCollActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** A screen to start others from, as the app's own screens do. */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The owner's or a visitor's ⋮ menu of a collection screen. */
    private Activity collectionMenu(PrivateCollActivity screen) {
        // The ⋮ button starts CollectionSharePopup as an activity, which is built here from that
        // intent.
        click(screen.findViewById(R.id.right_view));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CollectionSharePopup.class.getName(), intent.getComponent().getClassName());
        Activity popup = Robolectric.buildActivity(CollectionSharePopup.class, intent).setup().get();
        // Lets the popup's pending main-looper work finish before its entries are read.
        idle();
        return popup;
    }

    /** The header grid of a collection or topic page. */
    private static GridView grid(Activity screen) {
        // Unwraps the pull-to-refresh container to the GridView inside it.
        return (GridView) ((PullToRefreshBase<?>) screen.findViewById(R.id.workpage_gridview)).getRefreshableView();
    }

    /** The work grid of a WorkGridActivity or the cover picker. */
    private static GridView workGrid(Activity screen) {
        return (GridView) ((PullToRefreshBase<?>) screen.findViewById(R.id.grid_view)).getRefreshableView();
    }

    private static List<Work> works(GridView grid) {
        List<Work> works = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The adapter also holds header entries, so only Work items count as works.
            if (grid.getAdapter().getItem(i) instanceof Work) {
                works.add((Work) grid.getAdapter().getItem(i));
            }
        }
        return works;
    }

    private static List<Integer> workIds(GridView grid) {
        List<Integer> ids = new ArrayList<>();
        for (Work w : works(grid)) {
            ids.add(w.getWorkId());
        }
        return ids;
    }

    /** The cell of the n-th work below the header. */
    private static View cell(GridView grid, int n) {
        // Adds the number of header entries to n; for example, 3 adapter items with 2 works means
        // 1 header entry, so n = 0 maps to position 1. With no convertView each call builds a
        // fresh view bound to that work.
        int position = grid.getAdapter().getCount() - works(grid).size() + n;
        return grid.getAdapter().getView(position, null, grid);
    }

    private static <T extends View> T header(GridView grid, Class<T> type) {
        // Position 0 is the header entry; the first view of the given type inside it is returned.
        return find(grid.getAdapter().getView(0, null, grid), type);
    }

    private static void selectMode(CollectionHeaderView2 header, int mode) {
        Spinner spinner = find(header, Spinner.class);
        // Setting the selection alone is not enough; the following idle() lets the spinner's
        // listener run.
        spinner.setSelection(mode);
        idle();
    }

    private static WorkModel model(GridView grid, int work) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Assumes a picking grid holding only WorkModel items; returns null when the work is
            // absent.
            WorkModel m = (WorkModel) grid.getAdapter().getItem(i);
            if (m.getWorkId() == work) {
                return m;
            }
        }
        return null;
    }

    /** Taps a work's cell in a picking grid. */
    private static void pick(GridView grid, int work) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((WorkModel) grid.getAdapter().getItem(i)).getWorkId() == work) {
                // The tap goes to the work view inside a freshly built cell for that position,
                // which toggles its pick.
                click(grid.getAdapter().getView(i, null, grid).findViewById(R.id.work));
                return;
            }
        }
        // Fails loudly when the work is not in the grid, rather than carrying on unpicked.
        throw new AssertionError("no work " + work);
    }

    /** Types into the open dialog's text field and confirms it. */
    private static void answerDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text field is found inside the dialog's decor view, since the dialog does not hand
        // it out directly.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---- backend ----

    private static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    private int publish(JsonObject user, String description) throws Exception {
        // Publishes outside any topic (topic id 0), then sets the description in a second request.
        int id = publishIn(user, 0);
        post("api/work/edit_description1", "{\"workid\":" + id + ",\"description\":\"" + description
                + "\",\"hide\":0,\"diy\":0}", user);
        return id;
    }

    private int publishIn(JsonObject user, int topic) throws Exception {
        // The base64 text is placed inside a JSON string literal, where raw newlines are not
        // allowed, so they are stripped.
        return post("api/work/publish_work1", "{\"topicid\":" + topic + ",\"creatingduration\":5,\"imgjsonstr\":\""
                + PaintUtils.compressToBase64(PAINTING).replace("\n", "") + "\"}", user)
                .getAsJsonObject("result").get("workid").getAsInt();
    }

    private void createColl(JsonObject user, String name, Integer... works) throws Exception {
        // Arrays.toString gives a form such as "[3, 5]", which is also a valid JSON array of work
        // ids.
        JsonObject answer = post("api/v2/collection/createcollection", "{\"collectionname\":\"" + name
                + "\",\"workids\":" + Arrays.toString(works) + "}", user);
        // Fails with the backend's whole answer as the message when the status is not 1.
        assertEquals(answer.toString(), 1, answer.get("status").getAsInt());
    }

    private int createTopic(JsonObject user, String title, String text, int work) throws Exception {
        return post("api/topic/createtopic", "{\"topictitle\":\"" + title + "\",\"text\":\"" + text
                + "\",\"workid\":" + work + "}", user).getAsJsonObject("result").get("topicid").getAsInt();
    }

    private JsonObject collectionInfo(JsonObject owner, String name) throws Exception {
        return get("api/collection/getcollectioninfo2?collectionname=" + name + "&uid=" + uid(owner), owner)
                .getAsJsonObject("result");
    }

    private JsonObject topicInfo(int topic) throws Exception {
        // Sent with no user; the fields read are those under result.topicinfo.
        return get("api/topic/topic?topicId=" + topic, null).getAsJsonObject("result").getAsJsonObject("topicinfo");
    }

    private JsonArray myTopics(JsonObject me) throws Exception {
        return get("api/user/topic?uid=" + uid(me), me).getAsJsonArray("result");
    }

    private JsonObject workInfo(int work, JsonObject viewer) throws Exception {
        return get("api/work/getworkinfo1?workid=" + work, viewer).getAsJsonObject("result");
    }

    private List<Integer> workIdsIn(String collection, JsonObject owner) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // The name is URL-encoded so names with spaces or non-ASCII characters reach the backend
        // intact; the owner's session picks whose collection is read.
        for (JsonElement e : get("api/collection/getworkidfromcollection?collectionname="
                + URLEncoder.encode(collection, "UTF-8"), owner).getAsJsonArray("result")) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    private JsonObject get(String path, JsonObject user) throws Exception {
        return call("GET", path, null, user);
    }

    private JsonObject post(String path, String json, JsonObject user) throws Exception {
        return call("POST", path, json, user);
    }

    private String base() {
        // Builds a loopback URL from the backend's port.
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

}

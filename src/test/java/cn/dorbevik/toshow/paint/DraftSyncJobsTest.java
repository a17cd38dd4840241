/*
 * Drives the draft box, DraftActivity, against the test backend. Local drafts are stored straight
 * into DraftDao, and cloud drafts are made through the upload endpoint as if from another device.
 * Tests then press a row's buttons, confirm the dialog with PaintTestSupport, wait for the
 * asynchronous work, and check the box's rows, the local store and the cloud list. Every test but
 * the last logs in first. The last two start SplashActivity and check that an account and a sync
 * request exist only when a user is logged in.
 */
package cn.dorbevik.toshow.paint;

import static cn.dorbevik.toshow.AppTestSupport.loggedIn;
import static cn.dorbevik.toshow.paint.PaintTestSupport.adapter;
import static cn.dorbevik.toshow.AppTestSupport.click;
import static cn.dorbevik.toshow.paint.PaintTestSupport.click;
import static cn.dorbevik.toshow.paint.PaintTestSupport.confirm;
import static cn.dorbevik.toshow.paint.PaintTestSupport.paintView;
import static cn.dorbevik.toshow.paint.PaintTestSupport.painter;
import static cn.dorbevik.toshow.paint.PaintTestSupport.list;
import static cn.dorbevik.toshow.paint.PaintTestSupport.row;
import static cn.dorbevik.toshow.paint.PaintTestSupport.text;
import static cn.dorbevik.toshow.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.mainui.DraftActivity;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.mainui.SplashActivity;
import cn.dorbevik.toshow.model.cache.CacheEntry;
import cn.dorbevik.toshow.model.draft2.Draft;
import cn.dorbevik.toshow.paint.data.PaintWork;
import cn.dorbevik.toshow.syncadapter.AuthenticatorService;
import cn.dorbevik.toshow.syncadapter.SyncService;

/**
 * Draft jobs 54-55: upload, download, copy and delete drafts in the draft box against the cloud,
 * and the background sync the app asks for at start.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftSyncJobsTest {
    /**
     * The content authority that sync requests are counted under; it has to match the authority
     * the app asks a sync for.
     */
    private static final String AUTHORITY = "cn.dorbevik.toshow.syncadapter.provider";
    /**
     * The shared painting helpers, which also hold the application and the backend calls.
     */
    private final PaintTestSupport s = new PaintTestSupport();

    /** A local draft of PAINTING as the painter keeps it (in screen pixels), made a while ago. */
    private long localDraft(int duration) {
        // The creation time, in seconds and 100 seconds in the past, is the draft's key:
        // findByTime(created) finds the same entry later.
        long created = System.currentTimeMillis() / 1000 - 100;
        // The stored painting is scaled to AppState.screenWidth; the upload test checks that the
        // cloud copy is scaled back up.
        String json = PaintUtils.scaleJson(PaintTestSupport.PAINTING, AppState.screenWidth);
        DraftDao dao = DraftDao.getInstance();
        // duration is the third argument; the upload test reads it back from the cloud as
        // creatingduration.
        dao.save(new CacheEntry(created, json, duration, 0, null, null, 2, 0, created, 0));
        dao.close();
        return created;
    }

    /** A draft another device of the user uploaded. */
    private JsonObject cloudDraft(JsonObject me, long created) throws Exception {
        // A draft_id of 0 asks for a new draft; create and modify time are both set to created,
        // creatingduration is 7, and the result holds the new draft_id.
        return s.call("POST", "api/synchronize/draftuploadv2", "{\"draft_id\":0,\"imgjsonstr\":\""
                + PaintUtils.compressToBase64(PaintTestSupport.PAINTING).replace("\n", "") + "\",\"create_time\":"
                + created + ",\"modify_time\":" + created + ",\"topic_id\":0,\"creatingduration\":7}", me)
                .getAsJsonObject("result");
    }

    private JsonArray cloud(JsonObject me) throws Exception {
        return s.call("GET", "api/synchronize/getdrafts", null, me).getAsJsonArray("result");
    }

    /**
     * Tests look rows up by a property because the order the box lists drafts in is not fixed; a
     * draft that is missing fails the test.
     */
    private static int position(DraftActivity box, Predicate<Draft> which) {
        for (int i = 0; i < adapter(box).getCount(); i++) {
            if (which.test(adapter(box).getDraft(i))) {
                return i;
            }
        }
        throw new AssertionError("no such draft in the draft box");
    }

    /** A local draft goes up to the cloud; the box then shows one synced draft. */
    @Test
    public void uploadsALocalDraft() throws Exception {
        JsonObject me = loggedIn();
        long created = localDraft(42);
        DraftActivity box = s.draftBox(0);
        // Before the upload the only row is marked as a local draft.
        assertEquals(s.app.getString(R.string.draft_local), text(row(box, 0), R.id.message));

        // The cloud button starts the upload once the dialog is confirmed; it runs in the
        // background, so the test waits for the row's label to change.
        click(row(box, 0).findViewById(R.id.cloud));
        confirm();
        AppTestSupport.waitUntil(() -> s.app.getString(R.string.draft_synced).equals(text(row(box, 0), R.id.message)));
        // Exactly one draft reaches the cloud, with the local creation time and the duration of 42
        // given to localDraft.
        JsonArray drafts = cloud(me);
        assertEquals(1, drafts.size());
        JsonObject up = drafts.get(0).getAsJsonObject();
        assertEquals(created, up.get("create_time").getAsLong());
        assertEquals(42, up.get("creatingduration").getAsInt());
        // The uploaded painting is fetched from the file host, decompressed and parsed back into a
        // PaintWork.
        PaintWork sent = new Gson().fromJson(PaintUtils.decompressFromBase64(
                PaintTestSupport.text(ApiPaths.fileHost() + up.get("imgjsonurl").getAsString())), PaintWork.class);
        assertEquals(2, sent.getPages().size());
        // The cloud holds the first x as 1000 within 2, the screen-scaled value scaled back up.
        assertEquals(1000, sent.getPages().get(0).getPoints().get(0).getX(), 2);
        // The local entry's version becomes the cloud draft_id, which ties the two together.
        assertEquals(up.get("draft_id").getAsInt(), DraftDao.getInstance().findByTime(created).getVersion());

        // A newly opened box shows the pair as one synced row, not one local and one cloud row.
        DraftActivity again = s.draftBox(0);
        assertEquals(1, adapter(again).getCount());
        assertEquals(s.app.getString(R.string.draft_synced), text(row(again, 0), R.id.message));
    }

    /** A draft only in the cloud comes down, is kept locally and opens in the painter. */
    @Test
    public void downloadsACloudDraftAndOpensIt() throws Exception {
        JsonObject me = loggedIn();
        // The time is in seconds, as the backend takes create_time.
        long created = System.currentTimeMillis() / 1000 - 50;
        int id = cloudDraft(me, created).get("draft_id").getAsInt();
        DraftActivity box = s.draftBox(0);
        assertEquals(s.app.getString(R.string.draft_cloud), text(row(box, 0), R.id.message));

        // Tapping the row body and confirming downloads the draft and then opens the painter, so
        // the test waits for a started activity.
        click(row(box, 0).findViewById(R.id.parent));
        confirm();
        AppTestSupport.waitUntil(() -> shadowOf(box).peekNextStartedActivity() != null);
        Intent opened = shadowOf(box).getNextStartedActivity();
        // The painter is told which draft to open by its creation time.
        assertEquals(created, opened.getLongExtra(PaintActivity.EXTRA_DRAFT_TIMESTAMP, 0));
        CacheEntry local = DraftDao.getInstance().findByTime(created);
        // The local copy keeps the cloud draft_id as its version and the creatingduration of 7 as
        // its rank.
        assertEquals(id, local.getVersion());
        assertEquals(7, local.getRank());
        PaintWork kept = new Gson().fromJson(local.getTitle(), PaintWork.class);
        // A cloud x of 1000 is kept locally as 1000 * screenWidth / 10000, so a 720-pixel-wide
        // screen gives 72.
        assertEquals(1000f * AppState.screenWidth / 10000, kept.getPages().get(0).getPoints().get(0).getX(), 0.01);
        assertEquals(2, paintView(painter(opened)).getPathSize());
    }

    /** Copies of a local and of a cloud draft; deleting from the cloud and locally. */
    @Test
    public void copiesAndDeletesDrafts() throws Exception {
        JsonObject me = loggedIn();
        long local = localDraft(5);
        // The cloud draft is made 500 seconds before the local one, so the two have different
        // creation times.
        int cloudId = cloudDraft(me, local - 500).get("draft_id").getAsInt();
        DraftActivity box = s.draftBox(0);
        assertEquals(2, adapter(box).getCount());

        // Copying a local draft happens at once: a toast, a second local entry and a third row.
        click(row(box, position(box, d -> d.getCreateTime() == local)).findViewById(R.id.copy));
        assertEquals(s.app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, DraftDao.getInstance().findAll().size());
        assertEquals(3, adapter(box).getCount());

        // Copying a cloud draft goes through the backend, so the test waits for the fourth row
        // before counting the cloud.
        click(row(box, position(box, d -> d.getDraftId() == cloudId)).findViewById(R.id.copy));
        AppTestSupport.waitUntil(() -> adapter(box).getCount() == 4);
        assertEquals(2, cloud(me).size());

        // Deleting the cloud original leaves three rows, and the one cloud draft left is the copy.
        click(row(box, position(box, d -> d.getDraftId() == cloudId)).findViewById(R.id.delete));
        confirm();
        AppTestSupport.waitUntil(() -> adapter(box).getCount() == 3);
        assertEquals(1, cloud(me).size());
        assertTrue(cloud(me).get(0).getAsJsonObject().get("draft_id").getAsInt() != cloudId);

        // Deleting a local draft needs no server round trip, so the counts hold right after
        // confirming; only the copy remains locally.
        click(row(box, position(box, d -> d.getCreateTime() == local)).findViewById(R.id.delete));
        confirm();
        assertEquals(2, adapter(box).getCount());
        assertNull(DraftDao.getInstance().findByTime(local));
        assertEquals(1, DraftDao.getInstance().findAll().size());

        // A row the list recycles for the other draft uploads the draft it shows.
        int onlyLocal = position(box, d -> d.getDraftId() == 0);
        // A view made for the other row (1 - onlyLocal of the two) is passed back as convertView,
        // so the adapter must bind its cloud button to the draft now shown; the wait checks that
        // the never-uploaded draft gets a draft_id.
        View recycled = adapter(box).getView(1 - onlyLocal, null, list(box));
        click(adapter(box).getView(onlyLocal, recycled, list(box)).findViewById(R.id.cloud));
        confirm();
        AppTestSupport.waitUntil(() -> adapter(box).getDraft(onlyLocal).getDraftId() != 0);
        assertEquals(2, cloud(me).size());
    }

    /** A cloud draft deleted elsewhere meanwhile, or one whose painting cannot be fetched: the box says so. */
    @Test
    public void aDraftGoneFromTheCloudIsReported() throws Exception {
        JsonObject me = loggedIn();
        int id = cloudDraft(me, System.currentTimeMillis() / 1000 - 50).get("draft_id").getAsInt();
        DraftActivity box = s.draftBox(0);
        // The draft is deleted on the backend after the box has loaded, so the row still offers
        // it.
        s.call("GET", "api/synchronize/draftdeletev2?draft_id=" + id, null, me);

        click(row(box, 0).findViewById(R.id.parent));
        confirm();
        // The failed download leaves the row marked as cloud, starts no painter and keeps nothing
        // locally.
        AppTestSupport.waitUntil(() -> "no such draft".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(s.app.getString(R.string.draft_cloud), text(row(box, 0), R.id.message));
        assertNull(shadowOf(box).getNextStartedActivity());
        assertTrue(DraftDao.getInstance().findAll().isEmpty());

        // One whose painting cannot be fetched is reported as well, and stops syncing.
        cloudDraft(me, System.currentTimeMillis() / 1000 - 40);
        DraftActivity again = s.draftBox(0);
        // ApiPaths.baseUrl now points at port 1 on the local host so that the request behind the
        // download fails.
        ApiPaths.baseUrl = "http://127.0.0.1:1/";
        // Without the reset, the earlier "no such draft" toast would end the wait below at once.
        ShadowToast.reset();
        click(row(again, 0).findViewById(R.id.parent));
        confirm();
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(s.app.getString(R.string.draft_cloud), text(row(again, 0), R.id.message));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** At start the app asks the system for a sync of the user's account. */
    @Test
    public void requestsABackgroundSyncAtStart() throws Exception {
        JsonObject me = loggedIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The account is named by the user's nickname, with the account type "toshow.com".
        Account account = new Account(me.get("nickname").getAsString(), "toshow.com");
        // Robolectric's content resolver records exactly one sync request for this account and
        // authority.
        assertEquals(1, ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests);
        assertTrue(Arrays.asList(AccountManager.get(s.app).getAccountsByType("toshow.com")).contains(account));
        // The services the system binds for that account and sync.
        assertNotNull(Robolectric.buildService(SyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter")));
        // Both services hand out a binder for the intent actions the system uses to bind a sync
        // adapter and an account authenticator.
        assertNotNull(Robolectric.buildService(AuthenticatorService.class).create().get()
                .onBind(new Intent("android.accounts.AccountAuthenticator")));
    }

    /** Without a user there is no account to sync. */
    @Test
    public void noSyncWithoutAUser() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With no login, SplashActivity adds no account of the app's type.
        assertEquals(0, AccountManager.get(s.app).getAccountsByType("toshow.com").length);
    }
}

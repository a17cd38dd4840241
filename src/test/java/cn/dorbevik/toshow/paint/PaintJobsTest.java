/*
 * Drives the painter, PaintActivity, and its canvas, PaintView, through PaintTestSupport: line
 * draws a stroke by touch, click presses a tool, confirm accepts the open dialog and popup picks
 * from a tool's menu. The checks read the canvas's painting model, the settings kept in
 * PaintStatus and the drafts in DraftDao. Tools the server unlocks are set for a user through the
 * backend's test endpoint, and awaitTools waits for the painter to learn them. Most tests log in
 * first because the painter closes for a guest.
 */
package cn.dorbevik.toshow.paint;

import static cn.dorbevik.toshow.AppTestSupport.idle;
import static cn.dorbevik.toshow.AppTestSupport.signUp;
import static cn.dorbevik.toshow.AppTestSupport.loggedIn;
import static cn.dorbevik.toshow.AppTestSupport.click;
import static cn.dorbevik.toshow.paint.PaintTestSupport.click;
import static cn.dorbevik.toshow.paint.PaintTestSupport.confirm;
import static cn.dorbevik.toshow.paint.PaintTestSupport.line;
import static cn.dorbevik.toshow.paint.PaintTestSupport.paintView;
import static cn.dorbevik.toshow.paint.PaintTestSupport.painter;
import static cn.dorbevik.toshow.paint.PaintTestSupport.row;
import static cn.dorbevik.toshow.paint.PaintTestSupport.text;
import static cn.dorbevik.toshow.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.mainui.DraftActivity;
import cn.dorbevik.toshow.mainui.EditWorkFragment2;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.model.cache.CacheEntry;
import cn.dorbevik.toshow.model.paint.PaintStatus;
import cn.dorbevik.toshow.paint.data.PaintWork;
import cn.dorbevik.toshow.paint.data.StrokePath;

/**
 * Painting jobs 51-53: paint a new work with the tools, paint on a topic's base drawing, keep
 * drafts and resume one - on the app's own canvas, touched as a finger would.
 */
@RunWith(RobolectricTestRunner.class)
public class PaintJobsTest {
    /**
     * The shared helpers, which also hold the application and the backend calls.
     */
    private final PaintTestSupport s = new PaintTestSupport();

    /** The painter as the main screen's draw button opens it (PaintActivity.start(context)). */
    private PaintActivity newPainter() {
        // A plain activity stands in for the main screen; the intent PaintActivity.start fires
        // from it is launched with painter.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        PaintActivity.start(main);
        return painter(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Waits until the drawing tools the account has unlocked have come from the server (the eraser
     * is visible by the layout before that; the answer is kept in PaintStatus when it comes).
     */
    private static void awaitTools(PaintActivity painter, int eraserVisibility) {
        // Both conditions are needed: the eraser is visible from the layout before the server
        // answers, so checking visibility alone could pass too early.
        AppTestSupport.waitUntil(() -> painter.findViewById(R.id.eraser).getVisibility() == eraserVisibility
                && PaintStatus.load(painter).isEraserOn() == (eraserVisibility == View.VISIBLE));
    }

    /** Pen size, pen and eraser strokes, undo and redo. */
    @Test
    public void paintsWithPenEraserUndoAndRedo() throws Exception {
        loggedIn();
        PaintActivity painter = newPainter();
        PaintView canvas = paintView(painter);
        awaitTools(painter, View.VISIBLE);

        ((SeekBar) painter.findViewById(R.id.penSize)).setProgress(8);
        // Pen size 8 is set first; the stroke comes out as one path of 10 points.
        line(canvas, 40, 40);
        List<StrokePath> strokes = canvas.getPaintingModel().getPages();
        assertEquals(1, strokes.size());
        assertEquals(10, strokes.get(0).getPoints().size());
        // The stored width is 500 / STROKE_WIDTHS[8], and colours are held as ARGB hex text.
        assertEquals(500f / PaintView.STROKE_WIDTHS[8], strokes.get(0).getWidth(), 0.001);
        assertEquals("FF000000", strokes.get(0).getColor());

        // The eraser paints in the background's colour.
        click(painter, R.id.eraser);
        line(canvas, 40, 120);
        // The eraser stroke is kept as a white stroke, the background's colour.
        assertEquals("FFFFFFFF", strokes.get(1).getColor());
        click(painter, R.id.pen);

        // Undo removes the eraser stroke, leaving one path, and the redo icon switches to
        // paint_redo_y.
        click(painter, R.id.undo);
        assertEquals(1, canvas.getPathSize());
        ImageView redo = painter.findViewById(R.id.redo);
        assertEquals(R.drawable.paint_redo_y, shadowOf(redo.getDrawable()).getCreatedFromResId());
        click(painter, R.id.redo);
        assertEquals(2, canvas.getPathSize());
        // Redo brings back the same white stroke at index 1.
        assertEquals("FFFFFFFF", strokes.get(1).getColor());
        // A new stroke empties what could be redone.
        click(painter, R.id.undo);
        // After an undo, a new pen stroke takes index 1 in black and the redo icon goes back to
        // paint_redo_n.
        line(canvas, 40, 200);
        assertEquals(R.drawable.paint_redo_n, shadowOf(redo.getDrawable()).getCreatedFromResId());
        assertEquals("FF000000", strokes.get(1).getColor());
    }

    /** Grid, smoothing and colour reversal, kept as the painter's settings. */
    @Test
    public void setsGridSmoothingAndReversesColours() throws Exception {
        loggedIn();
        PaintActivity painter = newPainter();
        PaintView canvas = paintView(painter);
        awaitTools(painter, View.VISIBLE);
        line(canvas, 40, 40);

        // The grid menu's second option is stored as grid switch 2.
        click(painter, R.id.grid);
        click(s.popup().getContentView().findViewById(R.id.second));
        assertEquals(2, PaintStatus.getGridSwitch(s.app));

        // One press turns smoothing off both in the stored setting and on the canvas, with a
        // toast.
        click(painter, R.id.smooth);
        assertFalse(PaintStatus.isSmoothSwitchOn(s.app));
        assertFalse(canvas.smoothEnabled);
        assertEquals(s.app.getString(R.string.paint_smooth_off_toast), ShadowToast.getTextOfLatestToast());

        // Reversal changes the stored colours, not only the display: the background becomes black
        // and the existing stroke white.
        click(painter, R.id.reversal);
        assertTrue(canvas.isBlackBackground());
        assertEquals("FF000000", canvas.getPaintingModel().getBackgroundColor());
        assertEquals("FFFFFFFF", canvas.getPaintingModel().getPages().get(0).getColor());
    }

    /** Every fifteenth stroke keeps the work as a draft; a new canvas keeps it too. */
    @Test
    public void autosavesAndStartsANewCanvas() throws Exception {
        loggedIn();
        PaintActivity painter = newPainter();
        PaintView canvas = paintView(painter);
        // Fourteen strokes, placed 15 apart so they do not overlap, keep no draft yet.
        for (int i = 0; i < 14; i++) {
            line(canvas, 20, 10 + 15 * i);
        }
        assertNull(DraftDao.getInstance().findDefault());
        // The fifteenth stroke keeps the default draft; its height holds the stroke count of 15.
        line(canvas, 150, 10);
        CacheEntry saved = DraftDao.getInstance().findDefault();
        assertEquals(15, saved.getHeight());
        assertEquals(15, new Gson().fromJson(saved.getTitle(), PaintWork.class).getPages().size());

        // After a sixteenth stroke, a confirmed new drawing clears the canvas, and the default
        // draft is updated to 16 strokes rather than joined by a second draft.
        line(canvas, 150, 60);
        click(painter, R.id.new_drawing);
        confirm();
        assertEquals(0, canvas.getPathSize());
        List<CacheEntry> drafts = DraftDao.getInstance().findAll();
        assertEquals(1, drafts.size());
        assertEquals(16, drafts.get(0).getHeight());
    }

    /** Reversing the colours stays locked until the server unlocks it. */
    @Test
    public void reversalIsLockedUntilUnlocked() throws Exception {
        JsonObject me = loggedIn();
        // The test endpoint sets this user's tools: eraser off, reversal off and 2 days left
        // before reversal unlocks.
        s.call("GET", "api/test/drawingparameter?iseraser=0&isreverse=0&reversedayleft=2", null, me);
        PaintActivity painter = newPainter();
        // The wait ends once the server's answer is stored in PaintStatus; the eraser is then
        // hidden.
        AppTestSupport.waitUntil(() -> PaintStatus.load(s.app).getReverseDayLeft() == 2);
        assertEquals(View.GONE, painter.findViewById(R.id.eraser).getVisibility());
        line(paintView(painter), 40, 40);

        // With days left, pressing reversal only opens a dialog and the background stays white.
        click(painter, R.id.reversal);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(paintView(painter).isBlackBackground());

        // With 0 days left but reversal still off, the press shows a toast and still does not
        // reverse.
        s.call("GET", "api/test/drawingparameter?iseraser=0&isreverse=0&reversedayleft=0", null, me);
        PaintActivity again = newPainter();
        AppTestSupport.waitUntil(() -> PaintStatus.load(s.app).getReverseDayLeft() == 0);
        click(again, R.id.reversal);
        assertEquals(s.app.getString(R.string.paint_reverse_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(paintView(again).isBlackBackground());
    }

    /** Painting needs a login, and an empty canvas is not published. */
    @Test
    public void needsALoginAndSomethingToPublish() throws Exception {
        // A painter started without a login closes at once with the nologin toast.
        PaintActivity guest = painter(new Intent(s.app, PaintActivity.class));
        assertTrue(guest.isFinishing());
        assertEquals(s.app.getString(R.string.nologin), ShadowToast.getTextOfLatestToast());

        loggedIn();
        PaintActivity painter = newPainter();
        // Publishing an empty canvas only shows a toast and opens no edit screen.
        click(painter, R.id.upload_iv);
        assertEquals(s.app.getString(R.string.paint_Whitespace), ShadowToast.getTextOfLatestToast());
        assertNull(PaintTestSupport.fragment(painter, EditWorkFragment2.class));
    }

    /** Leaving an empty canvas just closes; leaving a painting asks to keep it. */
    @Test
    public void leavingAsksToKeepThePainting() throws Exception {
        loggedIn();
        // An empty canvas closes on back with no question.
        PaintActivity empty = newPainter();
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        PaintActivity painter = newPainter();
        line(paintView(painter), 40, 40);
        // A painted canvas stays open on back until the dialog is confirmed, which keeps one
        // draft.
        painter.onBackPressed();
        assertFalse(painter.isFinishing());
        confirm();
        assertTrue(painter.isFinishing());
        assertEquals(1, DraftDao.getInstance().findAll().size());
    }

    /** The topic's base drawing comes from the topic's cover work, and the painting stays. */
    @Test
    public void paintsOnATopicsBaseDrawing() throws Exception {
        // Another account publishes the cover work and makes a topic from it, before a new user
        // logs in to paint.
        JsonObject owner = signUp();
        int cover = s.publish(owner, "the sea").get("workid").getAsInt();
        int topic = s.call("POST", "api/topic/createtopic", "{\"topictitle\":\"Sea\",\"text\":\"draw it\",\"workid\":"
                + cover + "}", owner).getAsJsonObject("result").get("topicid").getAsInt();
        loggedIn();
        // The topic page's draw button.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // TopicCollActivity.start fires its intent from a plain activity, and that intent launches
        // the topic page.
        TopicCollActivity.start(from, topic);
        TopicCollActivity page = PaintTestSupport.launch(TopicCollActivity.class, shadowOf(from).getNextStartedActivity());
        // The click is repeated inside the wait, so a press made before the page is ready is tried
        // again.
        AppTestSupport.waitUntil(() -> {
            page.findViewById(R.id.draw).performClick();
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(page).getNextStartedActivity();
        PaintActivity painter = painter(intent);
        PaintView canvas = paintView(painter);
        awaitTools(painter, View.VISIBLE);
        // The base drawing arrives as 3 paths once loaded.
        AppTestSupport.waitUntil(() -> canvas.getPathSize() == 3);
        List<StrokePath> strokes = canvas.getPaintingModel().getPages();
        assertEquals("Sea", text(painter.findViewById(R.id.paint_top_bar), R.id.title_desc));
        // The base drawing's first x is 1000 out of 10000 of the canvas width, so a 720-pixel-wide
        // canvas gives 72.
        assertEquals(1000 * canvas.getPaintViewWidth() / 10000f, strokes.get(0).getPoints().get(0).getX(), 0.01);
        // The third base stroke is fully transparent, "00000000".
        assertEquals("00000000", strokes.get(2).getColor());

        // The base drawing can be neither undone nor reversed.
        click(painter, R.id.undo);
        // Undo leaves all 3 base paths, and reversal is refused with a toast.
        assertEquals(3, canvas.getPathSize());
        click(painter, R.id.reversal);
        assertEquals(s.app.getString(R.string.paint_disabled_reversal), ShadowToast.getTextOfLatestToast());

        // One stroke of the user's own, then leaving with the painting kept.
        line(canvas, 60, 60);
        painter.onBackPressed();
        confirm();
        // Opened again, the topic painting goes on where it was left.
        PaintActivity again = painter(intent);
        // Opening the same intent again restores 4 paths, and the painting's count property holds
        // the topic id.
        assertEquals(4, paintView(again).getPathSize());
        assertEquals(topic, paintView(again).getPaintingProperty().getCount());
    }

    /** Save, save as a new draft, look at the drafts and take one back to the canvas. */
    @Test
    public void savesDraftsAndResumesOne() throws Exception {
        loggedIn();
        PaintActivity painter = newPainter();
        PaintView canvas = paintView(painter);
        // The save menu's first option keeps the one-stroke painting as a draft.
        line(canvas, 30, 30);
        click(painter, R.id.save);
        click(s.popup().getContentView().findViewById(R.id.first));
        assertEquals(1, DraftDao.getInstance().findAll().size());

        // A draft is named by the second it was made in.
        Thread.sleep(1100);
        line(canvas, 30, 90);
        click(painter, R.id.save);
        click(s.popup().getContentView().findViewById(R.id.second));
        // The second option keeps the two-stroke painting as a new draft, not over the first.
        List<CacheEntry> drafts = DraftDao.getInstance().findAll();
        assertEquals(2, drafts.size());

        // The look-at-drafts button is found by its text among the menu's children, not by
        // position.
        click(painter, R.id.save);
        ViewGroup menu = s.popup().getContentView().findViewById(R.id.parent);
        Button look = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof Button && s.app.getString(R.string.paint_lookdraft)
                    .equals(((Button) menu.getChildAt(i)).getText().toString())) {
                look = (Button) menu.getChildAt(i);
            }
        }
        click(look);
        // The draft box is started for a result; its intent is used again below to hand the result
        // back.
        Intent toBox = shadowOf(painter).getNextStartedActivityForResult().intent;
        // This third stroke is on the canvas when the result comes back, so the final count of 1
        // shows the draft replaced the painting rather than joining it.
        line(canvas, 30, 150);
        DraftActivity box = PaintTestSupport.launch(DraftActivity.class, toBox);
        AppTestSupport.waitUntil(() -> PaintTestSupport.list(box).getAdapter() != null);
        assertEquals(2, PaintTestSupport.adapter(box).getCount());
        assertEquals(s.app.getString(R.string.draft_local), text(row(box, 0), R.id.message));
        // The one-stroke draft goes back to the canvas in place of what is there.
        long time = drafts.get(drafts.get(0).getHeight() == 1 ? 0 : 1).getRecordId();
        // The row order in the box is not fixed, so the one-stroke draft's row is found by its
        // creation time.
        int position = PaintTestSupport.adapter(box).getDraft(0).getCreateTime() == time ? 0 : 1;
        click(row(box, position).findViewById(R.id.parent));
        // The box finishes with a result that is handed to the painter by hand; after idling, the
        // canvas holds the draft's single path.
        assertTrue(box.isFinishing());
        shadowOf(painter).receiveResult(toBox, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        idle();
        assertEquals(1, canvas.getPathSize());

        // From the profile's draft box (opened without flags), a draft opens in a new painter.
        DraftActivity fromProfile = s.draftBox(0);
        // Opened with flags 0, the box starts a new painter for the draft, carrying its time,
        // instead of returning a result.
        click(row(fromProfile, position).findViewById(R.id.parent));
        Intent opened = shadowOf(fromProfile).getNextStartedActivity();
        assertEquals(time, opened.getLongExtra(PaintActivity.EXTRA_DRAFT_TIMESTAMP, 0));
        assertEquals(1, paintView(painter(opened)).getPathSize());
    }
}

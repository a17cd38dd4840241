/*
 * Checks the start-up path in Robolectric: the four-page intro on first launch, the splash that
 * copies the stored uid and token into AppState and opens the main screen after a delay, and the
 * main screen's tabs and two-step hint overlay. setUp takes the application and calls
 * AppTestSupport.backend before each test. Started screens are read from the application's shadow
 * with getNextStartedActivity, which removes what it returns, so the order of reads matters. The
 * helpers find the intro's visible start button and drain the started-screen queue into class
 * names.
 */
package cn.dorbevik.toshow.mainui;

import static cn.dorbevik.toshow.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.StartApp;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.Prefs;

/**
 * The intro on the first launch only, the splash screen opening the main screen, and
 * the main screen's tabs with its first-run hints.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.backend();
    }

    @Test
    public void introIsShownOnceThenSkipped() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.VP_GuidePage);
        // Four intro pages, indices 0 to 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(guide.isFinishing());

        // Jumps to index 3 without animation, then idles the main looper so the pager lays out
        // that page before its button is searched for.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        startButtonOf(pager).performClick();
        // This read takes the entry off the queue, so the next read sees only what the second
        // intro starts.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Read with a false default, the firstLaunch flag must now be true.
        assertTrue((Boolean) Prefs.get(app, "firstLaunch", false));

        // With the flag set, a second intro goes straight to the splash and finishes itself.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void splashLoadsTheSessionAndOpensMainAfterOneSecond() {
        // The splash must copy these stored values into AppState during setup, before any delay
        // runs.
        UserPreferences.setUid(app, 7);
        UserPreferences.setToken(app, "t-7");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(7, AppState.uid);
        assertEquals("t-7", AppState.token);
        // Nothing starts until the main looper's clock is advanced.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Advancing 1000 ms runs the delayed start of the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Back during the second leaves the app: nothing opens when the delay ends.
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The earlier read emptied the queue, so a null after the full delay means back cancelled
        // the pending start.
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The square of the explore tab wants a full hot section, so works are there first. */
    @Test
    public void tabsSwitchPagesAndTheHintsGoForGood() throws Exception {
        // The backend is seeded before the main screen is built, because its tabs make requests
        // during setup.
        StartApp.seed(AppTestSupport.backend());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // First run: the overlay shows the create-topic hint and hides the drawing hint. Each
        // click reveals the next hint, and the last click hides the overlay.
        assertEquals(View.VISIBLE, main.guide.getVisibility());
        assertEquals(View.VISIBLE, main.guide_createtopic.getVisibility());
        assertEquals(View.GONE, main.guide_drawing.getVisibility());
        click(main.guide_createtopic);
        assertEquals(View.VISIBLE, main.guide_drawing.getVisibility());
        click(main.guide_drawing);
        assertEquals(View.GONE, main.guide.getVisibility());

        // Each tab view maps to one MainActivity page constant. Selecting recommend marks it
        // selected and unmarks home.
        assertEquals(MainActivity.PAGE_HOME, main.viewPager.getCurrentItem());
        click(main.recommendView);
        assertEquals(MainActivity.PAGE_RECOMMEND, main.viewPager.getCurrentItem());
        assertTrue(main.recommendView.isSelected());
        assertFalse(main.homeView.isSelected());
        click(main.notifyView);
        assertEquals(MainActivity.PAGE_NOTIFY, main.viewPager.getCurrentItem());
        click(main.profileView);
        assertEquals(MainActivity.PAGE_PROFILE, main.viewPager.getCurrentItem());
        click(main.homeView);
        assertEquals(MainActivity.PAGE_HOME, main.viewPager.getCurrentItem());

        // Cleared so only screens started by the draw click are examined. contains is used because
        // a tab's failed request may also have queued the login screen.
        shadowOf(app).clearNextStartedActivities();
        click(main.findViewById(R.id.draw));
        assertTrue(startedSinceCleared().contains(PaintActivity.class.getName()));

        // A new main screen keeps the overlay hidden, so the dismissal outlives the first
        // activity.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, next.guide.getVisibility());
    }

    /** Screens started since the last clear (a failed request of a tab may open the login too). */
    private List<String> startedSinceCleared() {
        List<String> names = new ArrayList<>();
        // Reads until null, which drains the queue; with nothing started the list is empty.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** The intro's start button: shown on the last page only. */
    private static View startButtonOf(ViewGroup pager) {
        // Every child page is checked, because the pager keeps neighbouring pages as children and
        // only the last page's button is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.BT_Guide);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        // Reached when no laid-out page has a visible button, for example if the last page was
        // never laid out.
        throw new AssertionError("no start button on the intro");
    }
}

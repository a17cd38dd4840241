/*
 * Drives the profile screens under Robolectric against the backend. Each test registers accounts
 * and creates follows, works, topics and collections by direct API calls, logs in as the viewer it
 * needs, opens the real activity, and waits on asynchronous loading before asserting view text or
 * server profile fields. setUp prepares the backend and logs out, so a test that never calls logIn
 * runs as a guest. The helpers find fragments either by type among the fragment manager's
 * fragments or by the ViewPager's "android:switcher" tag, and unwrap the pull-to-refresh widgets
 * to count their rows.
 */
package cn.dorbevik.toshow.profile;

import static cn.dorbevik.toshow.AppTestSupport.waitUntil;
import static cn.dorbevik.toshow.profile.Accounts.call;
import static cn.dorbevik.toshow.AppTestSupport.click;
import static cn.dorbevik.toshow.profile.Accounts.logIn;
import static cn.dorbevik.toshow.profile.Accounts.open;
import static cn.dorbevik.toshow.profile.Accounts.profile;
import static cn.dorbevik.toshow.profile.Accounts.publishWork;
import static cn.dorbevik.toshow.profile.Accounts.register;
import static cn.dorbevik.toshow.profile.Accounts.started;
import static cn.dorbevik.toshow.AppTestSupport.text;
import static cn.dorbevik.toshow.profile.Accounts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.FansActivity;
import cn.dorbevik.toshow.mainui.FavouriteActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.ProfileCollFragment;
import cn.dorbevik.toshow.mainui.ProfileMomentsFragment;
import cn.dorbevik.toshow.mainui.ProfileTopicFragment;
import cn.dorbevik.toshow.mainui.ProfileWorkFragment;
import cn.dorbevik.toshow.profile.Accounts.Account;

/**
 * The my-profile tab, a user's profile with its four tabs, follow and unfollow, the
 * follows and fans lists with their filter.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        // Clears any session left by an earlier test. followNeedsALogin and the nickname test's
        // first half rely on browsing without a login.
        Accounts.logOut();
    }

    /** The profile tab of the main screen shows the stored profile and opens the lists. */
    @Test
    public void myProfileTabShowsTheStoredProfileAndOpensTheLists() {
        // Before logging in, `me` publishes one work and follows `friend`, so the stored profile
        // should show one work and one follow.
        Account me = register("me");
        publishWork(me);
        Account friend = register("friend");
        call("api/user/follow", me.token, "touid", friend.uid, "type", 1);
        logIn(me);

        // MainActivity is built and taken through its lifecycle directly, without the open helper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_bar).findViewById(R.id.profile));
        ViewPager pager = main.findViewById(R.id.content_pager);
        // Clicking the profile entry of the tab bar selects pager item 3.
        assertEquals(3, pager.getCurrentItem());
        // fragmentOf finds the profile fragment among the attached fragments and fails with an
        // AssertionError if none is attached.
        View tab = fragmentOf(main, cn.dorbevik.toshow.mainui.ProfileFragment.class).getView();
        assertEquals(me.nickname, textIn(tab, R.id.name));
        assertEquals("1", textIn(tab, R.id.work_num));
        // The follow count is checked among all texts under the my_follow container, which should
        // include "1".
        assertTrue(texts(tab.findViewById(R.id.my_follow)).contains("1"));

        // The returned intent is discarded, so the intent read after the my_follow click is the
        // one that click started.
        started();
        click(tab.findViewById(R.id.my_follow));
        Intent follows = started();
        assertEquals(FansActivity.class.getName(), follows.getComponent().getClassName());
        // The -1 default makes a missing extra fail distinctly from either list type. Likewise,
        // the uid default 0 differs from any registered uid checked here.
        assertEquals(FansActivity.TYPE_FOLLOW, follows.getIntExtra(FansActivity.EXTRA_TYPE, -1));
        assertEquals(me.uid, follows.getIntExtra(FansActivity.EXTRA_UID, 0));
        click(tab.findViewById(R.id.my_fans));
        assertEquals(FansActivity.TYPE_FANS, started().getIntExtra(FansActivity.EXTRA_TYPE, -1));
        click(tab.findViewById(R.id.my_favourite));
        assertEquals(FavouriteActivity.class.getName(), started().getComponent().getClassName());
        click(tab.findViewById(R.id.to_work));
        Intent own = started();
        assertEquals(ProfileActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(me.uid, own.getIntExtra(ProfileActivity.PROFILE_USER_ID, 0));
        // to_work opens the user's own profile on page 1, the works tab, second in the moments,
        // works, topics, collections order.
        assertEquals(1, own.getIntExtra(ProfileActivity.PAGE_POSITION, 0));
    }

    /** Another user's profile, with its moments, works, topics and collections. */
    @Test
    public void userProfileShowsTheUserAndItsFourTabs() {
        // The owner has two works, one topic on the first work, and one collection holding the
        // first work. That gives 2, 1 and 1 for the counters checked below.
        Account owner = register("painter");
        int first = publishWork(owner);
        publishWork(owner);
        call("api/topic/createtopic", owner.token, "workid", first, "topictitle", "cats", "text", "draw a cat");
        call("api/v2/collection/createcollection", owner.token, "collectionname", "best",
                "workids", new int[]{first});
        Account viewer = register("viewer");
        // A different account is logged in, so the left button offers to follow rather than the
        // owner's own actions.
        logIn(viewer);

        ProfileActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(ProfileActivity.PROFILE_USER_ID, owner.uid));
        waitUntil(() -> owner.nickname.equals(text(activity, R.id.user_name)));
        assertEquals("2", text(activity, R.id.work_num));
        assertEquals("1", text(activity, R.id.topic_num));
        assertEquals("1", text(activity, R.id.collection_num));
        assertEquals(activity.getString(R.string.follow), text(activity, R.id.left_text));

        // moments: two works and the topic; works: two; topics: one; collections: one.
        waitUntil(() -> rows(listOf(fragmentOf(activity, ProfileMomentsFragment.class))) == 3);
        // Each tab is counted through its own widget: works and collections are grids with id
        // work_list, while moments and topics are lists with id list.
        waitUntil(() -> rows(gridOf(fragmentOf(activity, ProfileWorkFragment.class))) == 2);
        waitUntil(() -> rows(listOf(fragmentOf(activity, ProfileTopicFragment.class))) == 1);
        waitUntil(() -> rows(gridOf(fragmentOf(activity, ProfileCollFragment.class))) == 1);

        click(activity.findViewById(R.id.topic));
        // Tapping the topic counter switches the profile pager to item 2, the topics tab.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.profile_pager)).getCurrentItem());
    }

    /** Opened by nickname (a mention): the pager is built once the server gave the id; one's own profile shows one's own buttons. */
    @Test
    public void profileOpenedByNicknameBuildsItsTabsWhenTheIdArrives() {
        Account owner = register("named");
        publishWork(owner);
        // Only a nickname is passed and no one is logged in. The pager gets its adapter only after
        // the server has resolved the nickname to a user id, so the check waits for the adapter
        // first.
        ProfileActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(ProfileActivity.PROFILE_USER_NAME, owner.nickname));
        ViewPager pager = activity.findViewById(R.id.profile_pager);
        waitUntil(() -> pager.getAdapter() != null);
        // Once built, the works tab should show the owner's single work.
        waitUntil(() -> rows(gridOf(fragmentOf(activity, ProfileWorkFragment.class))) == 1);

        // One's own profile, opened by nickname, offers one's own buttons.
        logIn(owner);
        // With the owner logged in, the profile opened by the owner's nickname should resolve to
        // the owner and show the edit button in right_text.
        ProfileActivity own = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(ProfileActivity.PROFILE_USER_NAME, owner.nickname));
        waitUntil(() -> own.getString(R.string.profile_edit).equals(text(own, R.id.right_text)));
    }

    /** The follow button follows, shows it, and unfollows again. */
    @Test
    public void followButtonFollowsAndUnfollows() {
        Account owner = register("star");
        Account fan = register("fan");
        logIn(fan);
        ProfileActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(ProfileActivity.PROFILE_USER_ID, owner.uid));
        waitUntil(() -> owner.nickname.equals(text(activity, R.id.user_name)));

        // The first tap on left_text follows. The label turns to the followed text once the server
        // has answered.
        click(activity.findViewById(R.id.left_text));
        waitUntil(() -> activity.getString(R.string.profile_followed).equals(text(activity, R.id.left_text)));
        // profile(uid, viewer) reads the server's profile as seen by that account: isfollow is 1
        // for the fan. With a null viewer, fansnum counts the one new follower.
        assertEquals(1, profile(owner.uid, fan).get("isfollow").getAsInt());
        assertEquals(1, profile(owner.uid, null).get("fansnum").getAsInt());

        // A second tap on the same button unfollows, and the server's isfollow for the fan returns
        // to 0.
        click(activity.findViewById(R.id.left_text));
        waitUntil(() -> activity.getString(R.string.follow).equals(text(activity, R.id.left_text)));
        assertEquals(0, profile(owner.uid, fan).get("isfollow").getAsInt());
    }

    /** Without a login the follow button only says so. */
    @Test
    public void followNeedsALogin() {
        Account owner = register("alone");
        ProfileActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(ProfileActivity.PROFILE_USER_ID, owner.uid));
        waitUntil(() -> owner.nickname.equals(text(activity, R.id.user_name)));
        // Without a login, the tap only shows the need_login toast. fansnum staying 0 shows that
        // no follow was recorded.
        click(activity.findViewById(R.id.left_text));
        assertEquals(activity.getString(R.string.need_login), ShadowToast.getTextOfLatestToast());
        assertEquals(0, profile(owner.uid, null).get("fansnum").getAsInt());
    }

    /** Follows and fans of a user, each list filtered by the text box. */
    @Test
    public void followsAndFansListsWithTheFilter() {
        // `user` follows cat and dog, and `fan` follows `user`. The follows list should therefore
        // hold cat and dog, and the fans list only fan. The filter text typed later is the first
        // character of the name cat registers with.
        Account user = register("hub");
        Account cat = register("橙猫");
        Account dog = register("dog");
        Account fan = register("fan");
        call("api/user/follow", user.token, "touid", cat.uid, "type", 1);
        call("api/user/follow", user.token, "touid", dog.uid, "type", 1);
        call("api/user/follow", fan.token, "touid", user.uid, "type", 1);
        logIn(user);

        ProfileActivity profile = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(ProfileActivity.PROFILE_USER_ID, user.uid));
        waitUntil(() -> user.nickname.equals(text(profile, R.id.user_name)));
        // The follow counter on the profile opens FansActivity. Its pager must start on the item
        // numbered TYPE_FOLLOW, and the title shows the follows caption.
        click(profile.findViewById(R.id.follow_num));
        FansActivity lists = open(started());
        ViewPager pager = lists.findViewById(R.id.content_pager);
        assertEquals(FansActivity.TYPE_FOLLOW, pager.getCurrentItem());
        assertEquals(lists.getString(R.string.my_follows), text(lists, R.id.title_follow));

        // The follows list is the fragment at pager position 1, and the fans list the one at
        // position 0.
        View follows = pageView(lists, 1);
        waitUntil(() -> texts(follows).contains(cat.nickname) && texts(follows).contains(dog.nickname));
        // `fan` follows `user`, not the other way round, so fan must not appear among the follows.
        assertFalse(texts(follows).contains(fan.nickname));

        ((EditText) lists.findViewById(R.id.input)).setText("橙");
        // A page asked for before the filter may still answer (an empty next page clears the
        // rows), so wait for the filtered answer itself.
        waitUntil(() -> !texts(follows).contains(dog.nickname) && texts(follows).contains(cat.nickname));
        assertTrue(texts(follows).contains(cat.nickname));

        // The fans page is selected before its fragment view is read, and the check waits for its
        // rows to load.
        pager.setCurrentItem(FansActivity.TYPE_FANS);
        View fans = pageView(lists, 0);
        waitUntil(() -> texts(fans).contains(fan.nickname));
        // cat is followed by `user` but does not follow `user`, so cat is not among the fans.
        assertFalse(texts(fans).contains(cat.nickname));
    }

    // ---- helpers ----

    private static <F extends Fragment> F fragmentOf(android.support.v4.app.FragmentActivity activity, Class<F> type) {
        // Returns the first fragment of the requested type in the manager's list order. With no
        // match, it fails the test with an AssertionError naming the type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A pager adapter of this kind tags each page's fragment "android:switcher:<pager
     * id>:<position>". The fragment for that position must already exist, since its view is read
     * directly.
     */
    private static View pageView(FansActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.content_pager);
        Fragment f = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return f.getView();
    }

    private static AbsListView listOf(Fragment f) {
        // Moments and topics use a pull-to-refresh list with id list, and getRefreshableView
        // yields the ListView inside.
        return ((PullToRefreshListView) f.getView().findViewById(R.id.list)).getRefreshableView();
    }

    private static AbsListView gridOf(Fragment f) {
        // Works and collections use a pull-to-refresh grid with id work_list, unwrapped to its
        // GridView.
        return ((PullToRefreshGridView) f.getView().findViewById(R.id.work_list)).getRefreshableView();
    }

    private static int rows(AbsListView list) {
        // Delegates to Accounts.rows so every row count here uses the same rule.
        return Accounts.rows(list);
    }

    private static String textIn(View root, int id) {
        // Looks the id up under the given root rather than the whole activity, so the value comes
        // from that fragment's view.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}

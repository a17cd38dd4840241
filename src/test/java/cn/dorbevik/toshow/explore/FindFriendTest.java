/*
 * Robolectric tests that drive the find-friends hub, the contacts screen and the nearby screen
 * against the local backend from AppTestSupport.backend(). Accounts and locations are seeded over
 * HTTP through Seed, and list rows are read back as user ids with users(). Each test starts from
 * seed(), which empties the shared CONTACTS list and logs the app in as a freshly registered
 * viewer. The AddressBook provider answers every contacts query from CONTACTS, but only the
 * contacts test registers it. Expected lists come from the backend's own answers, so no ranking is
 * hard-coded.
 */
package cn.dorbevik.toshow.explore;

import static cn.dorbevik.toshow.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.ContactsActivity;
import cn.dorbevik.toshow.mainui.FindFriendActivity;
import cn.dorbevik.toshow.mainui.LocationListFragment;
import cn.dorbevik.toshow.mainui.NearbyActivity;
import cn.dorbevik.toshow.mainui.NearbyFragment;
import cn.dorbevik.toshow.mainui.setPermissionPopu;
import cn.dorbevik.toshow.model.work2.UserProfile;

/**
 * The find-friends hub, nearby users once the location helper has a fix (with the
 * gender filter and clearing one's location), and friends found in the phone's address book.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendTest {
    /** The address book the contacts provider below answers with. */
    private static final List<String> CONTACTS = new ArrayList<>();

    private Seed.User viewer;

    @Before
    public void seed() {
        AppTestSupport.backend();
        // CONTACTS is static, so without this an earlier test's numbers would still be in the
        // provider's next answer.
        CONTACTS.clear();
        // The viewer is registered with sex 2, the same as the woman in the nearby test.
        viewer = Seed.register(Seed.unique("viewer"), 2);
        Seed.login(viewer);
    }

    @Test
    public void hubListsUsersAndAsksForMissingPermissions() {
        Seed.register(Seed.unique("someone"), 1);
        ActivityController<FindFriendActivity> controller = Robolectric.buildActivity(FindFriendActivity.class).setup();
        FindFriendActivity hub = controller.get();
        ListView list = Seed.list(hub.getWindow().getDecorView());
        // The list fills asynchronously, so the test polls until a user row appears before it
        // builds the expected order.
        waitUntil(() -> !users(list).isEmpty());
        List<Integer> expected = new ArrayList<>();
        // The expected order is the backend's explore answer with a request count of 8, in the
        // order the backend returns it.
        Seed.get(viewer, "api/explore/user?simple=1&hascount=0&requestcount=8").getAsJsonArray()
                .forEach(u -> expected.add(u.getAsJsonObject().get("user").getAsJsonObject().get("uid").getAsInt()));
        assertEquals(expected, users(list));

        // No location fix yet, and an empty address book: both entries open the permission page.
        hub.findViewById(R.id.nearby).performClick();
        Intent page = shadowOf(hub).getNextStartedActivity();
        assertEquals(setPermissionPopu.class.getName(), page.getComponent().getClassName());
        // The nearby entry asks for page 0 and the contacts entry for page 1; the default of -1
        // makes a missing extra fail the assertion.
        assertEquals(0, page.getIntExtra(setPermissionPopu.PAGE_KEY, -1));
        hub.findViewById(R.id.contacts).performClick();
        assertEquals(1, shadowOf(hub).getNextStartedActivity().getIntExtra(setPermissionPopu.PAGE_KEY, -1));

        // Back from the permission page, a pull still refreshes the list: a second pull is taken
        // only once the first one's answer has ended it.
        controller.pause().stop().restart().resume();
        PullToRefreshListView pull = Seed.first(hub.getWindow().getDecorView(), PullToRefreshListView.class);
        // pullToRefresh returns true only when a pull is accepted, so the second call keeps
        // returning false until the first load ends.
        assertTrue(pull.pullToRefresh(true));
        waitUntil(() -> pull.pullToRefresh(true));

        // Once the location helper has a fix, "nearby" opens the nearby screen.
        AppTestSupport.locate(Seed.fragment(hub, NearbyFragment.class), "locationTracker");
        // The same click that opened the permission page above must now start NearbyActivity,
        // because the fragment's locationTracker field has a fix.
        hub.findViewById(R.id.nearby).performClick();
        assertEquals(NearbyActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactsListRegisteredFriends() {
        Seed.User friend = Seed.register(Seed.unique("friend"), 1);
        // The number is stored with a dash after the prefix, for example "139-12345678", so
        // finding the friend requires the app to match it to the registered digits.
        CONTACTS.add(friend.phone.substring(0, 3) + "-" + friend.phone.substring(3));
        // Seeded phones all start with 139, so this number can match no account and must not add a
        // row.
        CONTACTS.add("+86 10000000000");
        // The provider must exist before the hub is built, or the contacts click opens the
        // permission page instead of ContactsActivity.
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        FindFriendActivity hub = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
        hub.findViewById(R.id.contacts).performClick();
        Intent contacts = shadowOf(hub).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), contacts.getComponent().getClassName());

        // The hub's intent is passed on, so the screen gets whatever extras the hub put in it.
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class, contacts).setup().get();
        ListView list = Seed.list(screen.getWindow().getDecorView());
        waitUntil(() -> !users(list).isEmpty());
        assertEquals(List.of(friend.uid), users(list));
    }

    @Test
    public void nearbyListsUsersOnceLocatedFiltersAndClears() {
        Seed.User man = Seed.register(Seed.unique("man"), 1);
        Seed.User woman = Seed.register(Seed.unique("woman"), 2);
        // The two locations differ by 0.0001 degrees in each axis, so both accounts count as near
        // each other and near the viewer once located.
        Seed.call(man.token, "api/geolocation/updatelocation?lat=31.2301&lng=121.4701", null);
        Seed.call(woman.token, "api/geolocation/updatelocation?lat=31.2302&lng=121.4702", null);

        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        ListView list = Seed.list(nearby.getWindow().getDecorView());
        // No request goes out before the location helper reports a fix.
        assertTrue(users(list).isEmpty());
        AppTestSupport.locate(Seed.fragment(nearby, LocationListFragment.class), "locationHelper");
        waitUntil(() -> users(list).contains(man.uid) && users(list).contains(woman.uid));
        // The backend now has the viewer's location: the man finds the viewer nearby.
        assertTrue(Seed.get(man, "api/geolocation/nearby?simple=1").toString().contains("\"uid\":" + viewer.uid + ","));

        // The menu: men only.
        nearby.findViewById(R.id.right_view).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The second menu entry is the men-only filter; the wait ends once the woman's row is gone
        // while the man's stays.
        menu.getContentView().findViewById(R.id.second).performClick();
        waitUntil(() -> users(list).contains(man.uid) && !users(list).contains(woman.uid));

        // The menu: clear my location, which closes the screen.
        nearby.findViewById(R.id.right_view).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.third).performClick();
        waitUntil(nearby::isFinishing);
        // ok is false, so the error answer is returned for its message instead of failing inside
        // Seed.call.
        assertEquals("your location is not known yet",
                Seed.call(viewer.token, "api/geolocation/nearby?simple=1", null, false).get("message").getAsString());
    }

    /**
     * Keeps only UserProfile rows, in list order, so a loading row or any other item is skipped.
     */
    private static List<Integer> users(ListView list) {
        List<Integer> uids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof UserProfile) {
                uids.add(((UserProfile) o).getUser().getUserId());
            }
        }
        return uids;
    }

    /** The phone's address book: the numbers in CONTACTS, as the contacts provider lists them. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and each row has one value, so a query
            // must ask for exactly one column; MatrixCursor rejects a row whose length differs
            // from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String number : CONTACTS) {
                cursor.addRow(new Object[]{number});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is answered; getType, insert, delete and update change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

/*
 * Exercises the favourites and blacklist flows end to end under Robolectric. Each test prepares
 * data by calling the backend API directly through the account helpers, drives the real activities
 * with clicks and dialogs, and then checks both the rows on screen and the server's state through
 * the two private query helpers. setUp prepares the backend and logs in a fresh account before
 * every test, so `me` is the user whose favourites and blacklist are inspected. Loading is
 * asynchronous, so each check on list rows or server state polls with waitUntil rather than
 * asserting at once.
 */
package cn.dorbevik.toshow.profile;

import static cn.dorbevik.toshow.AppTestSupport.waitUntil;
import static cn.dorbevik.toshow.profile.Accounts.call;
import static cn.dorbevik.toshow.AppTestSupport.click;
import static cn.dorbevik.toshow.profile.Accounts.logIn;
import static cn.dorbevik.toshow.profile.Accounts.open;
import static cn.dorbevik.toshow.profile.Accounts.publishWork;
import static cn.dorbevik.toshow.profile.Accounts.register;
import static cn.dorbevik.toshow.profile.Accounts.started;
import static cn.dorbevik.toshow.AppTestSupport.text;
import static cn.dorbevik.toshow.profile.Accounts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.BlockListActivity;
import cn.dorbevik.toshow.mainui.FavouriteActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.profile.Accounts.Account;
import cn.dorbevik.toshow.share.ProfileSharePopup;

/** My favourites and unfavouriting; blocking a user and the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteBlockJobsTest {
    /**
     * The account registered and logged in by setUp. Every test acts as this user, and
     * favourites() and blacklist() query with its token and uid.
     */
    private Account me;

    @Before
    public void setUp() {
        // The backend is prepared before any account is registered or logged in against it.
        AppTestSupport.backend();
        me = register("keeper");
        logIn(me);
    }

    /** The favourites grid, and unfavouriting one after confirming. */
    @Test
    public void favouritesListAndUnfavourite() {
        Account painter = register("painter");
        // The painter publishes two works, and both are favourited by `me` with type 1. The newer
        // one, `other`, is the one expected to be removed below, leaving `kept`.
        int kept = publishWork(painter);
        int other = publishWork(painter);
        call("api/work/favoriteworks", me.token, "workid", kept, "type", 1);
        call("api/work/favoriteworks", me.token, "workid", other, "type", 1);

        FavouriteActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), FavouriteActivity.class));
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.favourite_list)).getRefreshableView();
        // Both favourites must be in the grid before the first row is long-clicked. Otherwise row
        // 0 could be missing or belong to a partial load.
        waitUntil(() -> Accounts.rows(grid) == 2);

        // the newest favourite comes first
        grid.getAdapter().getView(0, null, grid).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The long click opened a list dialog whose item 0 was chosen, then a confirmation whose
        // positive button was pressed. The grid shrinks to one row only after the unfavourite
        // request has been answered.
        waitUntil(() -> Accounts.rows(grid) == 1);
        assertEquals(activity.getString(R.string.unfavourite_work_success), ShadowToast.getTextOfLatestToast());
        // The server-side check proves which work was removed: only `kept` is left, so row 0
        // really was the newer favourite.
        JsonArray left = favourites();
        assertEquals(1, left.size());
        assertEquals(kept, left.get(0).getAsJsonObject().get("workid").getAsInt());
    }

    /** Block from the profile's share popup, unblock from the blacklist screen. */
    @Test
    public void blockFromTheProfileAndUnblockFromTheBlacklist() {
        Account pest = register("pest");
        ProfileActivity profile = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(ProfileActivity.PROFILE_USER_ID, pest.uid));
        // Waiting for the nickname ensures the profile has loaded from the server before the more
        // button is used.
        waitUntil(() -> pest.nickname.equals(text(profile, R.id.user_name)));
        click(profile.findViewById(R.id.more));
        // The more click starts the share popup. open builds that activity from the intent the
        // click started, so the block entry belongs to pest's profile.
        ProfileSharePopup popup = open(started());
        click(popup.findViewById(R.id.block_layout));
        // Blocking is verified on the server's blacklist, which should hold exactly one entry
        // whose uid is pest's.
        waitUntil(() -> blacklist().size() == 1);
        assertEquals(pest.uid, blacklist().get(0).getAsJsonObject().get("uid").getAsInt());

        BlockListActivity blocks = open(new Intent(RuntimeEnvironment.getApplication(), BlockListActivity.class));
        ListView list = ((PullToRefreshListView) blocks.findViewById(R.id.block_list)).getRefreshableView();
        waitUntil(() -> Accounts.rows(list) == 1);
        // rowOf renders data row 0 without the list's header wrapper, so its texts are those of
        // the blocked user.
        View row = rowOf(list, 0);
        assertTrue(texts(row).contains(pest.nickname));
        click(row.findViewById(R.id.remove));
        // The remove button unblocks on the server, emptying the blacklist again.
        waitUntil(() -> blacklist().size() == 0);
    }

    /** One's own profile offers no block entry. */
    @Test
    public void ownProfileShareHasNoBlockEntry() {
        // Passing the viewer's own uid to the popup makes it the viewer's own profile, for which
        // the block entry is hidden.
        ProfileSharePopup popup = open(new Intent(RuntimeEnvironment.getApplication(), ProfileSharePopup.class)
                .putExtra("cn.dorbevik.toshow.share.uid", me.uid));
        assertEquals(View.GONE, popup.findViewById(R.id.block_layout).getVisibility());
    }

    /**
     * Reads the logged-in user's favourites from the response's "result" array. Each element
     * carries the favourited work's "workid".
     */
    private JsonArray favourites() {
        return call("api/work/getfavoritlistbyuid", me.token, "uid", me.uid).getAsJsonArray("result");
    }

    /**
     * Reads the logged-in user's blacklist from the "result" array. Each element carries the
     * blocked user's "uid".
     */
    private JsonArray blacklist() {
        return call("api/user/blacklist", me.token).getAsJsonArray("result");
    }

    /**
     * The list's adapter is cast to HeaderViewListAdapter, and the wrapped adapter is asked for
     * the view. A position therefore counts data rows only, not headers. With a null convertView,
     * a new, unattached row view is built each call.
     */
    private static View rowOf(ListView list, int position) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }
}

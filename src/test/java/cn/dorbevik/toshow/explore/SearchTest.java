/*
 * A Robolectric test that seeds one user whose nickname, work, collection and topic all contain a
 * unique key, then searches for it as a second logged-in user. It types into SearchActivity's
 * input and reads the results back. Rows are told apart by item id: found() and first() treat 1 as
 * users, 2 works, 3 collections and 4 topics, and both start at position 1. The test then checks a
 * follow on the server, the intent a work row starts, and the "more users" fragment.
 */
package cn.dorbevik.toshow.explore;

import static cn.dorbevik.toshow.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.SearchActivity;
import cn.dorbevik.toshow.mainui.SearchMoreFragment;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.feed.FeedItem;

/**
 * Searching users, works, collections and topics by one word, then more of one kind.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchFindsEveryKindAndMoreOfOne() {
        AppTestSupport.backend();
        // The key makes every hit come from this test's own seeds.
        String key = Seed.unique("zq");
        Seed.User user = Seed.register(key + "user", 1);
        int work = Seed.work(user, "my " + key + " work");
        // The description is rewritten with the same text, this time adding the work to a
        // collection named key plus "coll".
        Seed.call(user.token, "api/work/edit_description1", Seed.map("workid", work,
                "description", "my " + key + " work", "collections", Collections.singletonList(key + "coll")));
        // Seed.topic also publishes a cover work described as key plus " topic cover", which
        // contains the key too. That is why works are checked with contains below.
        int topic = Seed.topic(user, key + " topic");
        // A separate viewer is logged in, so the follow below gives the user exactly one fan.
        Seed.login(Seed.register(Seed.unique("viewer"), 2));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = Seed.list(search.getWindow().getDecorView());
        EditText input = search.findViewById(R.id.input_et);
        // Before typing: recommendations; a word nothing matches: an empty list.
        waitUntil(() -> rows(list) > 0);
        input.setText("nothing-" + key);
        // The word contains the key but isn't contained in any seeded text, so the list must
        // empty.
        waitUntil(() -> rows(list) == 0);

        input.setText(key);
        waitUntil(() -> found(list, 1).contains(user.uid));
        // Only one account's nickname holds the key, so exactly that uid is listed.
        assertEquals(List.of(user.uid), found(list, 1));
        assertTrue(found(list, 2).contains(work));
        assertEquals(List.of(key + "coll"), found(list, 3));
        assertEquals(List.of(topic), found(list, 4));

        // A topic row names its creator; following a found user shows the row as followed.
        TextView author = Seed.row(list, first(list, 4)).findViewById(R.id.nickname_tv);
        assertEquals(search.getString(R.string.collection_author, user.nickname), author.getText().toString());
        TextView follow = Seed.row(list, first(list, 1)).findViewById(R.id.follow_tv);
        follow.performClick();
        waitUntil(() -> search.getString(R.string.followed).equals(follow.getText().toString()));
        // fansnum is read from the server, so this proves the follow reached the backend and not
        // just the row's text.
        assertEquals(1, Seed.get(user, "api/user/getprofile?uid=" + user.uid).getAsJsonObject().get("fansnum").getAsInt());

        // A work opens its detail.
        int at = Seed.position(list, o -> o instanceof FeedItem && ((FeedItem) o).getWorkId() == work);
        // Seed.position counts the loading row, so its result is the same position
        // performItemClick expects.
        list.performItemClick(null, at, list.getItemIdAtPosition(at));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets only the clicked work's id, not every work found.
        assertEquals(List.of(work), detail.getIntegerArrayListExtra(WorkDetailActivity.EXTRA_WORK_IDS));

        // "More users" lists the users only.
        String moreUsers = search.getString(R.string.lookmore) + search.getString(R.string.user);
        int more = Seed.position(list, o -> o instanceof FeedItem && moreUsers.equals(((FeedItem) o).getRawText()));
        list.performItemClick(null, more, list.getItemIdAtPosition(more));
        // Idling the main looper lets the fragment transaction run before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        SearchMoreFragment users = Seed.fragment(search, SearchMoreFragment.class);
        ListView moreList = Seed.list(users.getView());
        waitUntil(() -> !found(moreList, 1).isEmpty());
        assertEquals(List.of(user.uid), found(moreList, 1));
        assertEquals(search.getString(R.string.user),
                ((TextView) users.getView().findViewById(R.id.title)).getText().toString());
    }

    private static int rows(ListView list) {
        // Returns the full count, other rows included, once any FeedItem is shown, and 0
        // otherwise. A list holding only non-FeedItem rows therefore counts as empty.
        return Seed.position(list, o -> o instanceof FeedItem) < 0 ? 0 : list.getCount();
    }

    /** The list position of the first row of one kind. */
    private static int first(ListView list, int type) {
        // Returns -1 when no row of that kind is shown.
        for (int i = 1; i < list.getCount(); i++) {
            if (list.getItemIdAtPosition(i) == type) {
                return i;
            }
        }
        return -1;
    }

    /** What the list shows of one kind: uids, work ids, collection names or topic ids. */
    private static List<Object> found(ListView list, int type) {
        List<Object> found = new ArrayList<>();
        for (int i = 1; i < list.getCount(); i++) {
            if (list.getItemIdAtPosition(i) != type) {
                continue;
            }
            FeedItem item = (FeedItem) list.getItemAtPosition(i);
            // Type 1 gives the uid, 2 the work id, 3 the collection name and any other value the
            // topic id.
            found.add(type == 1 ? (Object) item.getUid() : type == 2 ? (Object) item.getWorkId()
                    : type == 3 ? item.getCollectionName() : (Object) item.getTopicId());
        }
        return found;
    }
}

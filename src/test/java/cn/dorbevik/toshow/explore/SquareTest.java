package cn.dorbevik.toshow.explore;

import static cn.dorbevik.toshow.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.FindFriendActivity;
import cn.dorbevik.toshow.mainui.HotWorkActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.SquareFragment;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.work2.WorkSummary;
import cn.dorbevik.toshow.view.SquareListItemView;
import cn.dorbevik.toshow.view.TopicMoreView;

/**
 * The square on the explore tab (hot works, new works, top users), a double tap
 * that likes a work, and the hot-works screen behind the square's "more" row.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    private Seed.User viewer;
    private final List<Integer> works = new ArrayList<>();

    @Before
    public void seed() {
        AppTestSupport.backend();
        Seed.User painter = Seed.register(Seed.unique("painter"), 1);
        // Twelve hot works fill the four hot rows; the thirteenth is new only.
        for (int i = 0; i < 13; i++) {
            works.add(Seed.work(painter, "square work " + i));
        }
        viewer = Seed.register(Seed.unique("viewer"), 2);
        Seed.login(viewer);
    }

    @Test
    public void squareShowsWorksAndDoubleTapLikes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.recommend).performClick();
        SquareFragment square = Seed.fragment(main, SquareFragment.class);
        ListView list = Seed.list(square.getView());
        // Loading row, users header, then hot title, 4 hot rows, more, new title, 4 new rows; footer.
        waitUntil(() -> list.getCount() >= 3 + 11 && !Seed.all(list, SquareListItemView.class).isEmpty());
        int firstHot = firstHotWork();

        // One tap on a picture opens the work detail at that work, among all the square's works.
        SquareListItemView hotRow = Seed.first(list, SquareListItemView.class);
        hotRow.findViewById(R.id.item2).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        int at = detail.getIntExtra(WorkDetailActivity.EXTRA_WORK_AS_LOCATION, -1);
        List<Integer> ids = detail.getIntegerArrayListExtra(WorkDetailActivity.EXTRA_WORK_IDS);
        assertEquals(1, at);
        assertEquals(firstHot, (int) ids.get(0));
        assertTrue(ids.containsAll(works.subList(1, works.size())));

        // A double tap on the first picture likes that work.
        hotRow.findViewById(R.id.item1).performClick();
        hotRow.findViewById(R.id.item1).performClick();
        waitUntil(() -> Seed.get(viewer, "api/work/getworkinfo1?workid=" + firstHot)
                .getAsJsonObject().get("ispraise").getAsInt() == 1);

        // Top users: the first avatar opens the profile of the user the backend ranks first.
        square.getView().findViewById(R.id.first).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(Seed.get(viewer, "api/explore/user?simple=0").getAsJsonArray().get(0)
                .getAsJsonObject().get("user").getAsJsonObject().get("uid").getAsInt(),
                profile.getIntExtra("profile_user_id", 0));

        // The header's "find friends" opens the find-friends hub.
        square.getView().findViewById(R.id.content).performClick();
        assertEquals(FindFriendActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The hot "more" row opens all hot works, where the liked work comes before unliked ones.
        AppTestSupport.scrollTo(list, 2 + 5);
        Seed.first(list, TopicMoreView.class).performClick();
        Intent hot = shadowOf(main).getNextStartedActivity();
        assertEquals(HotWorkActivity.class.getName(), hot.getComponent().getClassName());
        HotWorkActivity hotWorks = Robolectric.buildActivity(HotWorkActivity.class, hot).setup().get();
        GridView grid = Seed.first(hotWorks.getWindow().getDecorView(), PullToRefreshGridView.class)
                .getRefreshableView();
        waitUntil(() -> grid.getCount() > 0);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            shown.add(((WorkSummary) grid.getAdapter().getItem(i)).getWorkId());
        }
        assertTrue(shown.contains(firstHot));
        for (int id : works) {
            assertTrue(!shown.contains(id) || shown.indexOf(firstHot) <= shown.indexOf(id));
        }
    }

    /** The work the square's first hot picture shows: the backend's first hot work. */
    private int firstHotWork() {
        return Seed.get(viewer, "api/explore/worklist1?page=0&type=1&requestcount=12")
                .getAsJsonArray().get(0).getAsJsonObject().get("workid").getAsInt();
    }
}

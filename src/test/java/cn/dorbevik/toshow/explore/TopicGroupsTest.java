/*
 * Drives the explore tab's topic page in Robolectric against the test backend, then checks the
 * screens it starts. One author seeds eleven topics and a second user logs in. The page is reached
 * through the main screen's tabs, and what the list shows is compared, in order, with what the
 * backend's explore requests return for that viewer. The helper topics counts header items (status
 * -1) to split the list into sections and collects items with positive status, scrolling near the
 * end first so the list pages on. The helper ids reads the expected order from a JSON group's
 * topiclist.
 */
package cn.dorbevik.toshow.explore;

import static cn.dorbevik.toshow.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.BannerListFragment;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.TopicListMoreActivity;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.view.TopicHeaderView;
import cn.dorbevik.toshow.view.TopicMoreView;

/**
 * The explore tab's topic page (banners, the hot group, all topics paged as the
 * list reaches its end) and the "more" screen of one group.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicGroupsTest {

    @Test
    public void topicPageShowsBannersAndGroupsAndPagesAllTopics() {
        AppTestSupport.backend();
        Seed.User author = Seed.register(Seed.unique("author"), 1);
        // Eleven topics, so the later wait for more than ten in the all-topics section needs at
        // least all of them listed.
        for (int i = 0; i < 11; i++) {
            Seed.topic(author, Seed.unique("topic"));
        }
        Seed.User viewer = Seed.register(Seed.unique("viewer"), 2);
        Seed.login(viewer);

        // The recommend tab and then its second title lead to the topic page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.recommend).performClick();
        main.findViewById(R.id.title_second).performClick();
        BannerListFragment page = Seed.fragment(main, BannerListFragment.class);
        ListView list = Seed.list(page.getView());
        // Banners and groups come in apart, and each lets the list page on; a user scrolls once
        // both are shown.
        TopicHeaderView header = Seed.first(list, TopicHeaderView.class);
        waitUntil(() -> header.getViewPage().getAdapter().getCount() > 0
                && Seed.position(list, o -> o instanceof TopicItem) >= 0);
        // Each call to topics scrolls near the end again, so every poll can ask for a further page
        // until more than ten topics are listed.
        waitUntil(() -> topics(list, 1).size() > 10);

        // Hot topics first, as the backend ranks them, then all topics without repeats.
        assertEquals(ids(Seed.get(viewer, "api/explore/topicgroup1").getAsJsonArray().get(0)), topics(list, 0));
        List<Integer> all = topics(list, 1);
        // requestcount is set to the number shown. With 11 shown, the request asks for 11 from
        // hascount 0, and the lists must be equal item for item, which also rules out repeats.
        assertEquals(ids(Seed.get(viewer, "api/explore/topicgroup?group=3&hascount=0&requestcount=" + all.size())
                .getAsJsonArray().get(0)), all);

        // The welcome banner opens its web page.
        AppTestSupport.scrollTo(list, 1);
        TopicHeaderView banners = Seed.first(list, TopicHeaderView.class);
        // The first image in the banner pager must start the web screen with a webUrl ending in
        // /web/welcome.
        Seed.first(banners.getViewPage(), ImageView.class).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webUrl").endsWith("/web/welcome"));

        // The hot group's "more" row opens that group's full list.
        int footer = 0;
        // Walks to the first topic item with status -2, the row that topics never collects. The
        // loop relies on such a row being in the list.
        while (!(list.getItemAtPosition(footer) instanceof TopicItem)
                || ((TopicItem) list.getItemAtPosition(footer)).getStatus() != -2) {
            footer++;
        }
        AppTestSupport.scrollTo(list, footer);
        Seed.first(list, TopicMoreView.class).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicListMoreActivity.class.getName(), more.getComponent().getClassName());
        // The started intent is replayed to build the group screen, so its extras decide which
        // group loads.
        TopicListMoreActivity group = Robolectric.buildActivity(TopicListMoreActivity.class, more).setup().get();
        ListView groupList = Seed.list(group.getWindow().getDecorView());
        // The wait needs a topic at some position after the first one.
        waitUntil(() -> Seed.position(groupList, o -> o instanceof TopicItem) > 0);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < groupList.getCount(); i++) {
            if (groupList.getItemAtPosition(i) instanceof TopicItem) {
                shown.add(((TopicItem) groupList.getItemAtPosition(i)).getTopicId());
            }
        }
        // The hot group's full list is expected to equal group 1 requested with requestcount 15,
        // in order.
        assertEquals(ids(Seed.get(viewer, "api/explore/topicgroup?group=1&hascount=0&requestcount=15")
                .getAsJsonArray().get(0)), shown);
    }

    /** Topic ids of the list's section (0 hot, 1 all), scrolling to its end to load more. */
    private static List<Integer> topics(ListView list, int section) {
        // Scrolling to the second-to-last position is what lets the list ask for its next page
        // before the items are read.
        AppTestSupport.scrollTo(list, list.getCount() - 2);
        List<Integer> ids = new ArrayList<>();
        // Starts at -1, so the first header makes it 0 (hot) and the second makes it 1 (all).
        // Example: header, 3 hot, footer (-2), header, 11 topics gives 3 ids for section 0 and 11
        // for section 1.
        int headers = -1;
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof TopicItem) {
                TopicItem t = (TopicItem) item;
                if (t.getStatus() == -1) {
                    headers++;
                } else if (t.getStatus() > 0 && headers == section) {
                    ids.add(t.getTopicId());
                }
            }
        }
        return ids;
    }

    private static List<Integer> ids(JsonElement group) {
        List<Integer> ids = new ArrayList<>();
        // The server's order is kept, since callers compare the result with the list's order.
        for (JsonElement t : (JsonArray) group.getAsJsonObject().get("topiclist")) {
            ids.add(t.getAsJsonObject().get("topicid").getAsInt());
        }
        return ids;
    }
}

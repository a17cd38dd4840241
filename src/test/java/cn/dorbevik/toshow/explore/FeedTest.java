/*
 * Robolectric tests that drive the home follow feed, the feed detail screen, the repost screens
 * and the mention picker, and check each step both on screen and through backend calls made with
 * the helpers in Seed. The seed method runs before every test: it registers an author and a
 * viewer, gives the author a work and a topic, has the viewer follow the author and log in, and
 * then records two feed ids from the viewer's feed in the instance fields. Each test then finds
 * rows by those ids, clicks views and calls waitUntil until the list and the backend answers
 * agree.
 */
package cn.dorbevik.toshow.explore;

import static cn.dorbevik.toshow.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.mainui.CreateTopicActivity;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.FollowFragment;
import cn.dorbevik.toshow.mainui.LoginActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.MentionFriendActivity;
import cn.dorbevik.toshow.mainui.RepostTopicActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.SearchActivity;
import cn.dorbevik.toshow.model.comment.Comment;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.CommentView;
import cn.dorbevik.toshow.view.CommentsItemNoIconView;
import cn.dorbevik.toshow.view.LinkEnabledTextView;
import cn.dorbevik.toshow.view.TopicFollowView;
import cn.dorbevik.toshow.view.WorkFollowView;
import cn.dorbevik.toshow.view.WorkOperateView;

/**
 * The follow feed on the home tab, liking a feed item, commenting inline and
 * deleting the comment, a feed's detail with all its comments, reposting a work or a topic, and
 * deleting one's own repost.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Owner of the seeded work and topic; the viewer follows this user, so their feeds show on the
     * viewer's home tab.
     */
    private Seed.User author;
    /**
     * The logged-in user who drives the UI; every backend read in this class is made as this user.
     */
    private Seed.User viewer;
    /**
     * Left at 0 until seed finds a feed of type 1, and seed relies on that 0 to keep only the
     * first such feed.
     */
    private int workFeed;
    /**
     * Unlike workFeed this has no guard, so the last type-2 feed in the answer wins.
     */
    private int topicFeed;

    @Before
    public void seed() {
        // Runs before any Seed call, so every test gets this backend set up before users are
        // registered.
        AppTestSupport.backend();
        author = Seed.register(Seed.unique("author"), 1);
        Seed.work(author, "a feed work");
        Seed.topic(author, Seed.unique("feedtopic"));
        viewer = Seed.register(Seed.unique("viewer"), 2);
        Seed.follow(viewer, author);
        Seed.login(viewer);
        // Reads up to 15 feeds from timestamp 0; if the seeded feeds are missing from this answer,
        // the ids stay 0 and the waits on at() below time out.
        for (JsonElement e : Seed.get(viewer, "api/feed/getfeed?timestamp=0&requestcount=15").getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            // For feeds of types 1, 2, 1 the first type-1 id is kept and later ones are skipped.
            if (f.get("type").getAsInt() == 1 && workFeed == 0) {
                workFeed = f.get("feedid").getAsInt();
            } else if (f.get("type").getAsInt() == 2) {
                topicFeed = f.get("feedid").getAsInt();
            }
        }
    }

    @Test
    public void followFeedLikesAndCommentsInline() {
        // setup() takes the activity through create, start and resume, so the follow fragment has
        // a view to search.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FollowFragment follow = Seed.fragment(main, FollowFragment.class);
        ListView list = Seed.list(follow.getView());
        // A row is only accepted above position 0; a negative position means the id is not in the
        // list.
        waitUntil(() -> at(list, workFeed) > 0 && at(list, topicFeed) > 0);
        // Another screen opened over the main screen and closed again: the feed keeps working.
        controller.pause().stop().restart().resume();

        // The row is taken again after the restart, so it is the view the list shows now.
        View row = Seed.row(list, at(list, workFeed));
        assertTrue(row instanceof WorkFollowView);
        assertEquals(author.nickname, ((TextView) row.findViewById(R.id.name)).getText().toString());

        // Like, then unlike.
        TextView like = Seed.first(row, WorkOperateView.class).findViewById(R.id.like);
        like.performClick();
        // The count changes at once; the backend's answer may come a little later.
        waitUntil(() -> "1".equals(like.getText().toString()) && feed(workFeed).get("ispraise").getAsInt() == 1);
        // The second click undoes the like; the wait needs both the label and the backend count
        // back at 0.
        like.performClick();
        waitUntil(() -> "0".equals(like.getText().toString()) && feed(workFeed).get("praisecount").getAsInt() == 0);

        // Comment inline: the box opens, sends, closes, and the row shows the comment.
        Seed.first(row, WorkOperateView.class).findViewById(R.id.comment).performClick();
        // The inline box lives in the fragment's view, not in the row, so it is searched from
        // there.
        CommentEditView box = Seed.first(follow.getView(), CommentEditView.class);
        box.getEditText().setText("nice one");
        box.getSendBtn().performClick();
        // Both must hold: the backend counted the comment and the list row shows its text.
        waitUntil(() -> feed(workFeed).get("commentcount").getAsInt() == 1 && commentShown(list, "nice one") != null);
        assertEquals(View.GONE, box.getVisibility());

        // A long press on one's own comment offers to delete it.
        commentShown(list, "nice one").performLongClick();
        // Item 0 of the dialog is taken as the delete choice offered for one's own comment.
        Seed.clickDialogItem(0);
        waitUntil(() -> feed(workFeed).get("commentcount").getAsInt() == 0);

        // The topic row opens the feed's detail.
        Seed.row(list, at(list, topicFeed)).findViewById(R.id.parent_ll).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // next screen started.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(topicFeed, detail.getIntExtra(FeedDetailActivity.EXTRA_FEED_ID, 0));

        // The title bar: search, and "+" for a new topic (the login screen when logged out).
        follow.getView().findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        follow.getView().findViewById(R.id.createTopic).performClick();
        assertEquals(CreateTopicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Clearing the static uid is how this test makes the app act as logged out for the next
        // click.
        AppState.uid = 0;
        follow.getView().findViewById(R.id.createTopic).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedDetailListsCommentsAndDeletesOne() {
        // Posted as the author through the backend before the screen opens, so the detail loads
        // with one comment.
        Seed.call(author.token, "api/feed/comment", Seed.map("feedid", topicFeed, "content", "first!"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra(FeedDetailActivity.EXTRA_FEED_ID, topicFeed);
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        ListView list = Seed.list(detail.getWindow().getDecorView());
        // The detail list must show the one comment and the topic's header view before anything is
        // clicked.
        waitUntil(() -> comments(list) == 1 && !Seed.all(list, TopicFollowView.class).isEmpty());
        assertEquals(detail.getString(R.string.publish_topic),
                ((TextView) detail.findViewById(R.id.title)).getText().toString());

        // An empty comment is not sent.
        CommentEditView bar = detail.findViewById(R.id.comment_view);
        // With no text typed, the send must stop at the toast and make no call.
        bar.getSendBtn().performClick();
        assertEquals(detail.getString(R.string.comment_empty_hint), ShadowToast.getTextOfLatestToast());

        bar.getEditText().setText("second");
        bar.getSendBtn().performClick();
        // The new comment appears next to the author's, giving 2.
        waitUntil(() -> comments(list) == 2);
        assertEquals(2, feed(topicFeed).get("commentcount").getAsInt());

        // A long press on one's own comment, then "delete": gone from the list and the backend.
        int mine = Seed.position(list, o -> o instanceof Comment && "second".equals(((Comment) o).getCommentText()));
        ((CommentView) Seed.row(list, mine)).performLongClick();
        Seed.clickDialogItem(0);
        // Both lists drop to one: the screen at once and the backend count after.
        waitUntil(() -> comments(list) == 1);
        assertEquals(1, feed(topicFeed).get("commentcount").getAsInt());
    }

    @Test
    public void repostsWorkAndTopicAndDeletesOwnRepost() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FollowFragment follow = Seed.fragment(main, FollowFragment.class);
        ListView list = Seed.list(follow.getView());
        waitUntil(() -> at(list, workFeed) > 0 && at(list, topicFeed) > 0);
        // Same pause and restart as the first test, so reposting is checked on a resumed screen.
        controller.pause().stop().restart().resume();

        // Repost the work with a text that also goes to the original as a comment.
        Seed.first(Seed.row(list, at(list, workFeed)), WorkOperateView.class).findViewById(R.id.repost).performClick();
        Intent repost = shadowOf(main).getNextStartedActivity();
        assertEquals(RepostWorkActivity.class.getName(), repost.getComponent().getClassName());
        RepostWorkActivity work = Robolectric.buildActivity(RepostWorkActivity.class, repost).setup().get();
        ((EditText) work.findViewById(R.id.edit)).setText("look at this");
        ((CompoundButton) work.findViewById(R.id.checkbox)).setChecked(true);
        // right_view is the title bar's send action; the activity finishes when the repost is
        // done.
        work.findViewById(R.id.right_view).performClick();
        waitUntil(work::isFinishing);
        // The test takes type 3 as the viewer's work repost and reads its feedid later for
        // deletion.
        JsonObject mine = ownFeed(3);
        assertEquals("look at this", mine.get("text").getAsString());
        assertEquals(1, feed(workFeed).get("commentcount").getAsInt());

        // Repost the topic.
        Seed.first(Seed.row(list, at(list, topicFeed)), WorkOperateView.class).findViewById(R.id.repost).performClick();
        Intent topicRepost = shadowOf(main).getNextStartedActivity();
        assertEquals(RepostTopicActivity.class.getName(), topicRepost.getComponent().getClassName());
        RepostTopicActivity topic = Robolectric.buildActivity(RepostTopicActivity.class, topicRepost).setup().get();
        topic.findViewById(R.id.right_view).performClick();
        waitUntil(topic::isFinishing);
        // feedid_from links the topic repost back to the topic feed it came from.
        assertEquals(topicFeed, ownFeed(4).get("feedid_from").getAsInt());

        // The own work repost shows after a pull, with "delete"; confirming removes it.
        int own = mine.get("feedid").getAsInt();
        // The own repost is not in the list yet; the pull makes the fragment load the feed again.
        Seed.first(follow.getView(), PullToRefreshListView.class).pullToRefresh(true);
        waitUntil(() -> at(list, own) > 0);
        Seed.row(list, at(list, own)).findViewById(R.id.delete).performClick();
        // The positive button confirms the delete dialog opened by the row's delete view.
        Seed.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> at(list, own) < 0);
        // A wider window of 50 feeds is read so that the deleted repost would be seen if it were
        // still there.
        for (JsonElement e : Seed.get(viewer, "api/feed/getfeed?timestamp=0&requestcount=50").getAsJsonArray()) {
            assertTrue(e.getAsJsonObject().get("feedid").getAsInt() != own);
        }
    }

    @Test
    public void mentionPicksAFollowedFriend() {
        // A second followed user, so the picker lists two friends: this one and the author.
        Seed.User friend = Seed.register(Seed.unique("青蛙王子"), 1);
        Seed.follow(viewer, friend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra(FeedDetailActivity.EXTRA_FEED_ID, topicFeed);
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();

        // Typing "@" in the comment bar asks for a friend.
        CommentEditView bar = detail.findViewById(R.id.comment_view);
        // The trailing "@" alone starts the picker; no send is needed.
        bar.getEditText().setText("hi @");
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(MentionFriendActivity.class.getName(), pick.getComponent().getClassName());

        // The friends one follows, narrowed by the typed name; a tap picks one.
        MentionFriendActivity mention = Robolectric.buildActivity(MentionFriendActivity.class, pick).setup().get();
        ListView friends = mention.findViewById(R.id.mention_list);
        // Both followed users are listed before filtering.
        waitUntil(() -> friends.getCount() == 2);
        ((EditText) mention.findViewById(R.id.mention_edit)).setText("青蛙");
        // Typing part of the friend's name leaves one match.
        waitUntil(() -> friends.getCount() == 1);
        // Tapping position 0 picks the only remaining friend and finishes the picker with a
        // result.
        friends.performItemClick(null, 0, 0);
        assertTrue(mention.isFinishing());
        Intent result = shadowOf(mention).getResultIntent();
        assertEquals(friend.nickname, result.getStringExtra(MentionFriendActivity.NAME_EXTRA));

        // The picker's result is handed back to the detail screen by hand, as the platform would
        // on return.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, result);
        // The picked name is put after the typed "@" and followed by a space.
        assertEquals("hi @" + friend.nickname + " ", bar.getEditTextString());
    }

    private static int at(ListView list, int feedId) {
        // Matches the adapter item by feed id, so the row is found wherever refreshes have moved
        // it.
        return Seed.position(list, o -> o instanceof FeedItem && ((FeedItem) o).getFeedId() == feedId);
    }

    /** The comment rows of the detail list (its first adapter row is a placeholder). */
    private static int comments(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            // Items whose text is null are not counted, which leaves out the placeholder row.
            if (o instanceof Comment && ((Comment) o).getCommentText() != null) {
                n++;
            }
        }
        return n;
    }

    /** The comment text shown under a feed row, or null. */
    private static TextView commentShown(ListView list, String text) {
        // Looks through every comment block in the list and returns the first text view holding
        // the given text.
        for (CommentsItemNoIconView comments : Seed.all(list, CommentsItemNoIconView.class)) {
            for (LinkEnabledTextView t : Seed.all(comments, LinkEnabledTextView.class)) {
                if (t.getText().toString().contains(text)) {
                    return t;
                }
            }
        }
        // Null tells the wait in the first test that the comment is not shown yet.
        return null;
    }

    private JsonObject feed(int id) {
        // The feed is read as the viewer, so fields such as ispraise describe the viewer's own
        // like.
        return Seed.get(viewer, "api/feed/feeddetail?feedid=" + id).getAsJsonObject();
    }

    /** The viewer's newest own feed of a type. */
    private JsonObject ownFeed(int type) {
        // Returns the first feed of the type in the order the backend lists them.
        for (JsonElement e : Seed.get(viewer, "api/user/feed?uid=" + viewer.uid + "&timestamp=0").getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        // Thrown as an AssertionError, so a missing repost fails the test with this message.
        throw new AssertionError("no own feed of type " + type);
    }
}

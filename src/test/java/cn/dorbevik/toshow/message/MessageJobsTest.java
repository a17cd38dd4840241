/*
 * Covers the main screen's notify tab and the share page against the test backend. Second users
 * like, follow, comment and chat to create unread notifications and sessions. The tests check the
 * per-type counters, the main screen's dot, the detail lists and the screens their rows start.
 * call and unread read server state back, so each UI action is checked against what the backend
 * stored. open asserts that an intent targets the expected activity before building it, and row
 * waits for a notification list to hold exactly one entry.
 */
package cn.dorbevik.toshow.message;

import static cn.dorbevik.toshow.AppTestSupport.text;
import static cn.dorbevik.toshow.AppTestSupport.idle;
import static cn.dorbevik.toshow.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.ChatActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.MsgDetailActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.share.ShareToFriendActivity;

/**
 * Notifications by type, the unread counters and the main screen's dot, the
 * chat sessions, and sending a work to a friend from the share page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends MessageTestBase {

    /** Each kind of notification opens its own list, whose rows open what they are about. */
    @Test
    public void notificationsByTypeOpenWhatTheyAreAbout() {
        JsonObject me = loggedIn();
        int work = publish(me, "dawn");
        JsonObject fan = signUp();
        // One like and one follow from the fan give one item each under type_like and type_notice.
        call("POST", "api/work/onlypraisework", "{\"workid\":" + work + "}", fan);
        call("POST", "api/user/follow", "{\"touid\":" + uid(me) + ",\"type\":1}", fan);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.notify));
        // The counters fill in after the tab opens, so the like counter is polled before the
        // notice counter is read once.
        AppTestSupport.waitUntil(() -> "1".equals(text(main.findViewById(R.id.type_like), R.id.num)));
        assertEquals("1", text(main.findViewById(R.id.type_notice), R.id.num));

        click(main.findViewById(R.id.type_like));
        // The intent the type row started is read from the main screen's shadow and built into the
        // detail list.
        MsgDetailActivity likes = open(MsgDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.noti_like), ((TextView) likes.findViewById(R.id.title)).getText().toString());
        View row = row(likes);
        assertEquals(nick(fan), text(row, R.id.nickname));
        assertEquals("liked your work", text(row, R.id.msg_content));
        // A like row opens the work detail with a one-element ArrayList of work ids, which must
        // equal the serializable extra.
        click(row.findViewById(R.id.item));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(new ArrayList<>(Collections.singletonList(work)), detail.getSerializableExtra(WorkDetailActivity.EXTRA_WORK_IDS));
        // After the likes list has been opened, the server's praise count is back to 0.
        assertEquals(0, unread(me).get("praisecount").getAsInt());

        // A comment on the post of a published work opens the work, as the app opens such posts.
        int feed = call("GET", "api/user/feed?uid=" + uid(me) + "&timestamp=0", null, fan)
                .getAsJsonArray("result").get(0).getAsJsonObject().get("feedid").getAsInt();
        call("POST", "api/feed/comment", "{\"feedid\":" + feed + ",\"content\":\"so good\"}", fan);
        click(main.findViewById(R.id.type_comment));
        click(row(open(MsgDetailActivity.class, shadowOf(main).getNextStartedActivity())).findViewById(R.id.item));
        detail = shadowOf(app).getNextStartedActivity();
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(new ArrayList<>(Collections.singletonList(work)), detail.getSerializableExtra(WorkDetailActivity.EXTRA_WORK_IDS));

        // A follow counts as a notice, and its row opens the follower's profile through the
        // profile_user_id extra.
        click(main.findViewById(R.id.type_notice));
        row = row(open(MsgDetailActivity.class, shadowOf(main).getNextStartedActivity()));
        click(row.findViewById(R.id.item));
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(uid(fan), profile.getIntExtra("profile_user_id", 0));
    }

    /** Unread notifications light the dot, reading them puts it out, a new chat message lights it again. */
    @Test
    public void unreadCountsLightTheDot() {
        JsonObject me = loggedIn();
        JsonObject fan = signUp();
        call("POST", "api/user/follow", "{\"touid\":" + uid(me) + ",\"type\":1}", fan);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.dot);
        // A follow by the fan is enough to light the dot once unread counts arrive.
        AppTestSupport.waitUntil(() -> dot.getVisibility() == View.VISIBLE);

        click(main.findViewById(R.id.notify));
        settle();
        assertEquals("1", text(main.findViewById(R.id.type_notice), R.id.num));
        click(main.findViewById(R.id.type_notice));
        // Clicking the type row hides the dot and zeroes the local counter before the list opens.
        // Opening the list then clears noticecount on the server.
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals("0", text(main.findViewById(R.id.type_notice), R.id.num));
        row(open(MsgDetailActivity.class, shadowOf(main).getNextStartedActivity()));
        assertEquals(0, unread(me).get("noticecount").getAsInt());

        // The message is both stored with send and pushed with receive. After that, chatcount is 1
        // and the dot is lit again.
        send(fan, me, "psst", "RC:TxtMsg");
        receive(uid(fan), "psst");
        AppTestSupport.waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(1, unread(me).get("chatcount").getAsInt());
    }

    /** A chat session opens its chat, is marked read on the way back, and can be deleted. */
    @Test
    public void sessionsOpenMarkReadAndDelete() {
        JsonObject me = loggedIn();
        JsonObject friend = signUp();
        send(friend, me, "one", "RC:TxtMsg");
        send(friend, me, "two", "RC:TxtMsg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.notify));
        PullToRefreshListView sessions = main.findViewById(R.id.msg_list);
        // Two messages from one friend make one session, whose row shows the later text and an
        // unread dot.
        AppTestSupport.waitUntil(() -> rows(sessions).size() == 1);
        View row = rows(sessions).get(0);
        assertEquals(nick(friend), text(row, R.id.messagelist_name_tv));
        assertEquals("two", text(row, R.id.messagelist_msg_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.messagelist_dot).getVisibility());
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.dot).getVisibility() == View.VISIBLE);

        // Position 1 is the first session, because the pull-to-refresh list's header takes
        // position 0.
        sessions.getRefreshableView().performItemClick(null, 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(uid(friend), open.getIntExtra("touid", 0));
        assertEquals(nick(friend), open.getStringExtra("nickName"));
        ChatActivity chat = open(ChatActivity.class, open);
        AppTestSupport.waitUntil(() -> rows(chat.findViewById(R.id.listview)).size() == 2);
        // Leaving the chat marks the session read. The server's chatcount returns to 0, and both
        // the row dot and the main dot go out.
        chat.onBackPressed();
        AppTestSupport.waitUntil(() -> unread(me).get("chatcount").getAsInt() == 0);
        AppTestSupport.waitUntil(() -> rows(sessions).size() == 1
                && rows(sessions).get(0).findViewById(R.id.messagelist_dot).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.dot).getVisibility());

        // The long-click listener is called directly for the first session. The menu's first entry
        // deletes it, which is checked on screen and in the server's session list.
        sessions.getRefreshableView().getOnItemLongClickListener()
                .onItemLongClick(sessions.getRefreshableView(), null, 1, 0);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        AppTestSupport.waitUntil(() -> rows(sessions).isEmpty());
        assertEquals(0, call("GET", "api/im/chatsessionlist?hascount=0&requestcount=20", null, me)
                .getAsJsonObject("result").getAsJsonArray("chatsessionlist").size());
    }

    /** A work goes to a friend found by name; the chat with that friend opens. */
    @Test
    public void sendsAWorkToAFriendFromTheSharePage() {
        JsonObject me = loggedIn();
        int work = publish(me, "gift");
        JsonObject chatted = signUp();
        // An earlier chat makes this user the only entry before any search.
        send(chatted, me, "hey", "RC:TxtMsg");
        JsonObject friend = signUp();
        ShareToFriendActivity share = open(ShareToFriendActivity.class, new Intent(app, ShareToFriendActivity.class)
                .putExtra(ShareToFriendActivity.EXTRA_CONTENT, work + "")
                .putExtra(ShareToFriendActivity.EXTRA_MESSAGE_TYPE, "RC:TSWork"));
        PullToRefreshListView list = share.findViewById(R.id.list);
        AppTestSupport.waitUntil(() -> rows(list).size() == 1);
        assertEquals(nick(chatted), text(rows(list).get(0), R.id.fan_name));

        ((EditText) share.findViewById(R.id.input)).setText(nick(friend));
        assertEquals(app.getString(R.string.myfriend), ((TextView) share.findViewById(R.id.tip)).getText().toString());
        AppTestSupport.waitUntil(() -> rows(list).size() == 1 && nick(friend).equals(text(rows(list).get(0), R.id.fan_name)));
        list.getRefreshableView().performItemClick(null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent chat = shadowOf(share).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(uid(friend), chat.getIntExtra("touid", 0));
        assertTrue(share.isFinishing());
        AppTestSupport.waitUntil(() -> history(me, friend).size() == 1);
        // The stored message keeps the RC:TSWork object name, and its content is JSON holding the
        // work's description.
        assertEquals("RC:TSWork", history(me, friend).get(0).getAsJsonObject().get("objectname").getAsString());
        assertTrue(history(me, friend).get(0).getAsJsonObject().get("content").getAsString().contains("\"workdescription\":\"gift\""));
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // Checking the target first gives a clear failure when a click starts a different screen
        // than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first row of a notification list, once it arrived. */
    private static View row(MsgDetailActivity list) {
        PullToRefreshListView view = list.findViewById(R.id.msg_list);
        // The wait needs exactly one row, so a list holding more entries never satisfies it.
        AppTestSupport.waitUntil(() -> rows(view).size() == 1);
        return rows(view).get(0);
    }
}

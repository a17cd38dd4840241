/*
 * Exercises the private chat screen against the test backend with helpers of MessageTestBase:
 * loggedIn, signUp, send, receive, rows, history, uid and nick. history(me, friend) gives a JSON
 * array whose entries carry content and type, and the assertions compare it with the rows on
 * screen. Most tests build ChatActivity through openChat, act by clicks, and poll with waitUntil
 * because requests finish asynchronously. Sending a work, topic or user card goes through a
 * chooser activity: the chat's started intent builds it, a choice is picked and confirmed in a
 * dialog, and reply passes the chooser's result back to the chat. Other tests restart the app to
 * check the IM token, or mark the process as cached to check notifications.
 */
package cn.dorbevik.toshow.message;

import static cn.dorbevik.toshow.AppTestSupport.text;
import static cn.dorbevik.toshow.AppTestSupport.idle;
import static cn.dorbevik.toshow.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.ChatActivity;
import cn.dorbevik.toshow.mainui.ChooseFriendActivity;
import cn.dorbevik.toshow.mainui.ChooseTopicActivity;
import cn.dorbevik.toshow.mainui.ChooseWorkActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.util.Prefs;
import io.valuesfeng.picker.ImageSelectActivity;

/**
 * Private chat with text, emoji and history; sending a work, a topic, a user card and
 * photos; staying connected to the IM and hearing of new messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends MessageTestBase {

    /** The history shows, a typed text and a picked emoji go to the friend. */
    @Test
    public void chatsWithTextAndEmoji() {
        JsonObject me = loggedIn();
        JsonObject friend = signUp();
        // One message from the friend exists before the chat opens, so the history load should
        // give exactly one row.
        send(friend, me, "hi there", "RC:TxtMsg");
        ChatActivity chat = openChat(friend);
        PullToRefreshListView list = chat.findViewById(R.id.listview);
        AppTestSupport.waitUntil(() -> rows(list).size() == 1);
        // The title comes from the nickName extra that openChat passes.
        assertEquals(nick(friend), ((TextView) chat.findViewById(R.id.title)).getText().toString());
        assertEquals("hi there", text(rows(list).get(0), R.id.content_tv));

        EditText input = chat.findViewById(R.id.input_et);
        input.setText("hello back");
        click(chat.findViewById(R.id.send_iv));
        // A successful send empties the input and appends the text as the second row.
        assertEquals("", input.getText().toString());
        assertEquals("hello back", text(rows(list).get(1), R.id.content_tv));

        // The emoji button opens the emoji panel. Picking the third emoji sends it at once, with
        // no send click.
        click(chat.findViewById(R.id.emjoy_iv));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emjoy_rl).getVisibility());
        click(chat.findViewById(R.id.emjoy_3));
        // Three stored messages: the received one, the text and the emoji. Index 0 holds the emoji
        // and index 1 the text, so history lists the newest first.
        AppTestSupport.waitUntil(() -> history(me, friend).size() == 3);
        JsonArray sent = history(me, friend);
        assertEquals("toshow_emoji_03", content(sent, 0));
        // An emoji is stored with type 1, and its content is the emoji's name.
        assertEquals(1, sent.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals("hello back", content(sent, 1));
        assertEquals(3, rows(list).size());
    }

    /** A blank message is refused; pulling brings older messages until there are none. */
    @Test
    public void blankIsNotSentAndOlderMessagesComeOnPull() {
        JsonObject me = loggedIn();
        JsonObject friend = signUp();
        // Messages m0 to m22. The first load shows the newest twenty (m3 to m22), the first pull
        // adds the older three, and the second pull finds none and shows the nomore toast.
        for (int i = 0; i < 23; i++) {
            send(friend, me, "m" + i, "RC:TxtMsg");
        }
        ChatActivity chat = openChat(friend);
        PullToRefreshListView list = chat.findViewById(R.id.listview);
        AppTestSupport.waitUntil(() -> rows(list).size() == 20);
        assertEquals("m3", text(rows(list).get(0), R.id.content_tv));
        assertEquals("m22", text(rows(list).get(19), R.id.content_tv));

        list.pullToRefresh(true);
        AppTestSupport.waitUntil(() -> rows(list).size() == 23);
        assertEquals("m0", text(rows(list).get(0), R.id.content_tv));
        list.pullToRefresh(true);
        AppTestSupport.waitUntil(() -> app.getString(R.string.nomore).equals(ShadowToast.getTextOfLatestToast()));

        EditText input = chat.findViewById(R.id.input_et);
        // Whitespace alone counts as blank. The keyboard's send action is refused with a toast,
        // the input keeps its text, and the server still holds 23 messages.
        input.setText("   ");
        // The IME action is used because clicking send_iv with an empty input opens the send_other
        // panel, as sendsAWorkAndATopic shows.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        assertEquals(app.getString(R.string.donot_send_null), ShadowToast.getTextOfLatestToast());
        assertEquals("   ", input.getText().toString());
        assertEquals(23, history(me, friend).size());
    }

    /** History that can't be had (the login is gone) is reported and leads to the login. */
    @Test
    public void historyErrorIsShown() {
        // There is no loggedIn call here, so the history request fails. The test waits for any
        // toast, then expects the login screen to have been started.
        JsonObject friend = signUp();
        openChat(friend);
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("cn.dorbevik.toshow.mainui.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A work and a topic of one's own, chosen from the "+" panel, go as cards. */
    @Test
    public void sendsAWorkAndATopic() {
        JsonObject me = loggedIn();
        int work = publish(me, "sunset");
        // One topic on the published work, so the topic chooser should list exactly one entry.
        call("POST", "api/topic/createtopic", "{\"workid\":" + work + ",\"topictitle\":\"Sea\",\"text\":\"\"}", me);
        JsonObject friend = signUp();
        ChatActivity chat = openChat(friend);
        PullToRefreshListView list = chat.findViewById(R.id.listview);
        // With the input empty, the send button shows the send_other panel instead of sending.
        click(chat.findViewById(R.id.send_iv));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.send_other).getVisibility());

        click(chat.findViewById(R.id.work));
        Intent pickWork = shadowOf(chat).getNextStartedActivity();
        ChooseWorkActivity works = Robolectric.buildActivity(ChooseWorkActivity.class, pickWork).setup().get();
        // The grid is taken out of its pull-to-refresh wrapper. The one work's view is built from
        // the adapter so its work element can be clicked.
        GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) works.findViewById(R.id.grid_view)).getRefreshableView();
        AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1);
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.work));
        // Each choice is confirmed in an alert dialog before the chooser returns a result.
        confirm();
        reply(chat, pickWork, works);
        AppTestSupport.waitUntil(() -> history(me, friend).size() == 1);
        // The card's content is JSON holding the work's description. History lists the newest
        // first, so index 0 is this card.
        assertTrue(content(history(me, friend), 0).contains("\"workdescription\":\"sunset\""));
        // The work card's row shows the description in its name field.
        assertEquals("sunset", text(rows(list).get(0), R.id.name));

        click(chat.findViewById(R.id.send_iv));
        click(chat.findViewById(R.id.painting));
        Intent pickTopic = shadowOf(chat).getNextStartedActivity();
        ChooseTopicActivity topics = Robolectric.buildActivity(ChooseTopicActivity.class, pickTopic).setup().get();
        PullToRefreshListView topicList = topics.findViewById(R.id.list);
        AppTestSupport.waitUntil(() -> rows(topicList).size() == 1);
        // Position 1 picks the first topic, because the refreshable list's position 0 is taken by
        // its header.
        topicList.getRefreshableView().performItemClick(null, 1, 0);
        confirm();
        reply(chat, pickTopic, topics);
        AppTestSupport.waitUntil(() -> history(me, friend).size() == 2);
        // Index 0 again, because the topic card is now the newest message.
        assertTrue(content(history(me, friend), 0).contains("\"topictitle\":\"Sea\""));
        assertEquals("Sea", text(rows(list).get(1), R.id.name));
    }

    /** A followed user's card and two photos from the picker. */
    @Test
    public void sendsAUserCardAndPhotos() throws Exception {
        JsonObject me = loggedIn();
        JsonObject card = signUp();
        // The chooser is expected to list one user, the followed one, while the chat goes to a
        // different user.
        call("POST", "api/user/follow", "{\"touid\":" + uid(card) + ",\"type\":1}", me);
        JsonObject friend = signUp();
        ChatActivity chat = openChat(friend);
        PullToRefreshListView list = chat.findViewById(R.id.listview);

        click(chat.findViewById(R.id.send_iv));
        click(chat.findViewById(R.id.businesscard));
        Intent pickUser = shadowOf(chat).getNextStartedActivity();
        ChooseFriendActivity friends = Robolectric.buildActivity(ChooseFriendActivity.class, pickUser).setup().get();
        PullToRefreshListView users = friends.findViewById(R.id.list);
        AppTestSupport.waitUntil(() -> rows(users).size() == 1);
        users.getRefreshableView().performItemClick(null, 1, 0);
        confirm();
        reply(chat, pickUser, friends);
        AppTestSupport.waitUntil(() -> history(me, friend).size() == 1);
        assertTrue(content(history(me, friend), 0).contains("\"uid\":" + uid(card)));
        assertEquals(nick(card), text(rows(list).get(0), R.id.name));

        click(chat.findViewById(R.id.send_iv));
        click(chat.findViewById(R.id.camera));
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<Uri> photos = new ArrayList<>();
        // Two small files that begin with the PNG signature and differ only in the last byte.
        for (int i = 0; i < 2; i++) {
            File photo = File.createTempFile("photo", ".png");
            Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            photos.add(Uri.fromFile(photo));
        }
        // The picker's result goes straight to the chat with the two Uris under
        // EXTRA_RESULT_SELECTION.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION, photos));
        // Three messages: the user card and one per photo. The newest is a photo, stored with type
        // 5.
        AppTestSupport.waitUntil(() -> history(me, friend).size() == 3);
        assertEquals(5, history(me, friend).get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(3, rows(list).size());
    }

    /** The login connects the IM with a token from the server; a refused one is replaced. */
    @Test
    public void connectsWithATokenAndReplacesARefusedOne() {
        // After a restart with a saved login, an IM token from the server is saved under tokenIM
        // and starts with im-.
        loggedIn();
        ((ApplicationEx) app).restartApp();
        AppTestSupport.waitUntil(() -> Prefs.get(app, "tokenIM", null) != null);
        String token = (String) Prefs.get(app, "tokenIM", null);
        assertTrue(token.startsWith("im-"));

        // An empty token is saved. After another restart the same server token must come back, so
        // the empty one was replaced.
        Prefs.put(app, "tokenIM", "");
        ((ApplicationEx) app).restartApp();
        AppTestSupport.waitUntil(() -> token.equals(Prefs.get(app, "tokenIM", null)));
    }

    /** A message in the background gives a notification that opens the main screen. */
    @Test
    public void notifiesAMessageInTheBackground() {
        // One process for this package with cached importance, so the app counts as being in the
        // background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // The sender, uid 7, has no chat open.
        receive(7, "ping");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 0 must carry the newmsg text, and tapping it must open the main
        // screen.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(app.getString(R.string.newmsg), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** An open chat shows what its friend sends as it comes, and nothing from others. */
    @Test
    public void openChatShowsTheFriendsNewMessage() {
        loggedIn();
        JsonObject friend = signUp();
        ChatActivity chat = openChat(friend);
        PullToRefreshListView list = chat.findViewById(R.id.listview);
        // A message from another uid (the friend's plus 1000) arrives first. Since only one row
        // may show, the chat filters by sender.
        receive(uid(friend) + 1000, "not for this chat");
        receive(uid(friend), "are you there?");
        AppTestSupport.waitUntil(() -> rows(list).size() == 1);
        assertEquals("are you there?", text(rows(list).get(0), R.id.content_tv));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification with id 0 is posted for a message the open chat shows.
        assertNull(shadowOf(manager).getNotification(0));
    }

    private ChatActivity openChat(JsonObject friend) {
        // ChatActivity takes the peer's uid from touid and its title from nickName.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("touid", uid(friend))
                .putExtra("nickName", nick(friend)).putExtra("other_Headpic", "").putExtra("me_Headpic", "");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static String content(JsonArray history, int i) {
        // content is the message body as a string; cards keep JSON there.
        return history.get(i).getAsJsonObject().get("content").getAsString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Hands what a chooser finished with back to the chat that started it. */
    private static void reply(ChatActivity chat, Intent started, Activity chooser) {
        // The chooser must already be finishing. Its result code and intent go back to the chat
        // under the same intent that started it.
        assertTrue(chooser.isFinishing());
        shadowOf(chat).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }
}

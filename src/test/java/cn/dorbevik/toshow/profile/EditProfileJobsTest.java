/*
 * Robolectric tests of profile editing, run against the backend replacement through Accounts. Each
 * test registers a fresh account and logs it in. Then it opens screens from the intents the app
 * records, acts on their views, and checks the result twice: on the server through profile() and
 * in UserPreferences. Server changes land asynchronously, so most checks poll with waitUntil
 * before asserting. The nickname, description, avatar and area tests each follow the same path:
 * open the editing activity, submit, wait until it finishes, then read the profile back.
 */
package cn.dorbevik.toshow.profile;

import static cn.dorbevik.toshow.AppTestSupport.waitUntil;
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
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ModelListAdapter2;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.mainui.ChooseAreaActivity;
import cn.dorbevik.toshow.mainui.EditProfileActivity;
import cn.dorbevik.toshow.mainui.ModifyAvatarActivity;
import cn.dorbevik.toshow.mainui.ModifyNicknameActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.profile.Accounts.Account;

/**
 * Nickname, description and sex; the avatar picked from one's works; the area from the
 * region list or the located city.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobsTest {
    /**
     * Set anew in setUp for every test, so each test edits its own account.
     */
    private Account me;

    @Before
    public void setUp() {
        // The backend is obtained first, before register sends it any request.
        AppTestSupport.backend();
        // register adds a counter and a nanoTime remainder to the nickname, so the taken-nickname
        // test can rely on two accounts never clashing.
        me = register("editor");
        // logIn fills AppState, the stored uid and token, and the saved profile, which the screens
        // read.
        logIn(me);
    }

    /** From one's own profile to the editor; nickname, description and sex reach the server. */
    @Test
    public void editNicknameDescriptionAndSex() {
        ProfileActivity own = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(ProfileActivity.PROFILE_USER_ID, me.uid));
        // Only the viewer's own profile (the id equals me.uid) shows the edit action in the right
        // text.
        assertEquals(own.getString(R.string.profile_edit), text(own, R.id.right_text));
        click(own.findViewById(R.id.right_text));
        // started() takes the next recorded intent off the queue, so each open(started()) opens
        // the screen the last click started.
        EditProfileActivity editor = open(started());

        click(editor.findViewById(R.id.nickname));
        Intent nicknameIntent = started();
        // The -1 default would show that the editor was started without a modify type.
        assertEquals(ModifyNicknameActivity.TYPE_NICKNAME, nicknameIntent.getIntExtra(ModifyNicknameActivity.EXTRA_MODIFY_TYPE, -1));
        String nickname = me.nickname + "x";
        // submit returns only once the editor has finished, so the server already holds the new
        // nickname when the next line reads it.
        submit(open(nicknameIntent), nickname);
        assertEquals(nickname, profile(me.uid, null).get("nickname").getAsString());
        assertEquals(nickname, UserPreferences.getNickname(editor));

        click(editor.findViewById(R.id.description));
        // The description is edited in the same ModifyNicknameActivity, opened with a different
        // type.
        submit(open(started()), "I draw cats");
        assertEquals("I draw cats", profile(me.uid, null).get("profiledescription").getAsString());

        click(editor.findViewById(R.id.gender));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 0 is female: the server's sex changes from the 1 used at registration to 2,
        // and getGender then returns false.
        dialog.getListView().performItemClick(null, 0, 0);
        waitUntil(() -> profile(me.uid, null).get("sex").getAsInt() == 2);
        waitUntil(() -> texts(editor.findViewById(R.id.gender)).contains(editor.getString(R.string.profile_female)));
        assertFalse(UserPreferences.getGender(editor));
    }

    /** An empty nickname is refused before anything is sent. */
    @Test
    public void emptyNicknameIsRefused() {
        ModifyNicknameActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ModifyNicknameActivity.class)
                .putExtra(ModifyNicknameActivity.EXTRA_MODIFY_TYPE, ModifyNicknameActivity.TYPE_NICKNAME));
        ((EditText) activity.findViewById(R.id.nickname_edit)).setText("");
        click(activity.findViewById(R.id.confirm));
        assertEquals(activity.getString(R.string.nickname_notempty), ShadowToast.getTextOfLatestToast());
        // The activity stays open after the refusal, and the server nickname below is unchanged.
        assertFalse(activity.isFinishing());
        assertEquals(me.nickname, profile(me.uid, null).get("nickname").getAsString());
    }

    /** A nickname the server refuses (taken) shows its message and changes nothing. */
    @Test
    public void takenNicknameShowsTheServerMessage() {
        // The other account's nickname is already registered, so the server refuses it for me.
        Account other = register("other");
        ModifyNicknameActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ModifyNicknameActivity.class)
                .putExtra(ModifyNicknameActivity.EXTRA_MODIFY_TYPE, ModifyNicknameActivity.TYPE_NICKNAME));
        ((EditText) activity.findViewById(R.id.nickname_edit)).setText(other.nickname);
        click(activity.findViewById(R.id.confirm));
        waitUntil(() -> "nickname empty or taken".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After the refusal the stored nickname is still the old one.
        assertEquals(me.nickname, UserPreferences.getNickname(activity));
    }

    /** The avatar becomes the picked work; nothing picked only asks for a pick. */
    @Test
    public void changeAvatarToOneOfYourWorks() {
        publishWork(me);
        // Two works are published; the second one is the newest.
        int second = publishWork(me);
        EditProfileActivity editor = open(new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class));
        click(editor.findViewById(R.id.avatar));
        ModifyAvatarActivity activity = open(started());
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.grid_view)).getRefreshableView();
        // rows() counts the wrapped adapter's items, so the pull-to-refresh header and footer are
        // not counted.
        waitUntil(() -> Accounts.rows(grid) == 2);

        // Confirming before any work is picked only shows a toast and sends nothing.
        click(activity.findViewById(R.id.right_view));
        assertEquals(activity.getString(R.string.set_avatar_first), ShadowToast.getTextOfLatestToast());

        // the newest work comes first
        View cell = grid.getAdapter().getView(0, null, grid);
        click(cell.findViewById(R.id.work));
        click(activity.findViewById(R.id.right_view));
        waitUntil(activity::isFinishing);
        // The server stores the avatar as the picked work's image path. The stored preference only
        // has to contain that path, while the saved profile holds it exactly.
        assertEquals("/img/work/" + second + ".png", profile(me.uid, null).get("headpic").getAsString());
        assertTrue(UserPreferences.getAvatar(activity).contains("/img/work/" + second + ".png"));
        assertEquals("/img/work/" + second + ".png", UserPreferences.loadUserProfile(activity).getAvatarPath());
    }

    /** Province and city picked from the region list, after going back one level once; back on the top list leaves. */
    @Test
    public void chooseAreaFromTheRegionList() {
        ChooseAreaActivity top = open(new Intent(RuntimeEnvironment.getApplication(), ChooseAreaActivity.class));
        // Back on the top list finishes the screen once the list has loaded.
        waitUntil(() -> Accounts.rows(top.findViewById(R.id.area_list)) > 0);
        top.onBackPressed();
        assertTrue(top.isFinishing());

        ChooseAreaActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChooseAreaActivity.class));
        ListView list = activity.findViewById(R.id.area_list);
        waitUntil(() -> Accounts.rows(list) > 0);

        tap(list, "中国");
        tap(list, "广东省");
        // After a province has been picked, back goes up one level instead of leaving, so the
        // province is tapped again.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        tap(list, "广东省");
        tap(list, "广州市");
        // Picking a city ends the chooser, and then province and city are both read from the
        // server.
        waitUntil(activity::isFinishing);
        assertEquals("广东省", profile(me.uid, null).get("province").getAsString());
        assertEquals("广州市", profile(me.uid, null).get("city").getAsString());
        assertEquals("广州市", UserPreferences.getCity(activity));
    }

    /** The right button saves the located city, once a location result has arrived. */
    @Test
    public void locatedCityIsSavedWithTheRightButton() throws Exception {
        ChooseAreaActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChooseAreaActivity.class));
        // Before any location result has arrived, the right button only shows the locating toast.
        click(activity.findViewById(R.id.right_view));
        assertEquals(activity.getString(R.string.locating), ShadowToast.getTextOfLatestToast());

        // The private location helper is fed a fix with error code 0 directly; the address shows
        // province and city joined by a space.
        Field field = ChooseAreaActivity.class.getDeclaredField("locationHelper");
        field.setAccessible(true);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(0);
        fix.setProvince("广东省");
        fix.setCity("深圳市");
        ((LocationHelper) field.get(activity)).onLocationChanged(fix);
        assertEquals("广东省 深圳市", text(activity, R.id.locate_address));

        // Once a fix is known, the same button saves its city and closes the screen.
        click(activity.findViewById(R.id.right_view));
        waitUntil(activity::isFinishing);
        assertEquals("深圳市", profile(me.uid, null).get("city").getAsString());
    }

    /**
     * Used for both the nickname and the description editors: set the text, confirm, then wait
     * until the editor has finished.
     */
    private static void submit(ModifyNicknameActivity activity, String value) {
        EditText edit = activity.findViewById(R.id.nickname_edit);
        edit.setText(value);
        click(activity.findViewById(R.id.confirm));
        waitUntil(activity::isFinishing);
    }

    /** Taps the row of the region list that shows name. */
    private static void tap(ListView list, String name) {
        // The region list is wrapped in a header adapter, so the real adapter is unwrapped first
        // to match rows by their model's name.
        ModelListAdapter2 adapter = (ModelListAdapter2) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getModel(i).getName())) {
                // The row is built through getView, outside the list, and clicked directly; only
                // the first row with this name is tapped.
                adapter.getView(i, null, list).performClick();
                return;
            }
        }
        // Fails naming the row when no model in the adapter has that name.
        throw new AssertionError("no row " + name);
    }
}

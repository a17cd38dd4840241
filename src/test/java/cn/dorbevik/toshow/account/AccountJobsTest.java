/*
 * Drives the account screens (login with its register and forgot-password fragments, recommended
 * users, change and reset password, account and settings) under Robolectric against the backend
 * replacement. Most tests first make accounts straight through the backend with random phones and
 * nicknames, either via signUp alone or via loggedIn, which also writes a phone session. Each test
 * then types, clicks and waits with AppTestSupport.waitUntil for the asynchronous answers. It
 * checks the stored preferences, the latest toast, the screen started next, and the backend's own
 * view through the get and post helpers. setUp clears the static session before each test, and
 * tearDown clears the OAuth id properties that the third-party tests set.
 */
package cn.dorbevik.toshow.account;

import static cn.dorbevik.toshow.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.dorbevik.toshow.AppTestSupport;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.mainui.AccountActivity;
import cn.dorbevik.toshow.mainui.ForgetPwdFragment;
import cn.dorbevik.toshow.mainui.LoginActivity;
import cn.dorbevik.toshow.mainui.ModifyPwdActivity;
import cn.dorbevik.toshow.mainui.RecoFollowActivity;
import cn.dorbevik.toshow.mainui.Register1Fragment;
import cn.dorbevik.toshow.mainui.Register2Fragment;
import cn.dorbevik.toshow.mainui.ResetPwdActivity;
import cn.dorbevik.toshow.mainui.SettingsActivity;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.StringUtils;

/**
 * Account jobs 1-8: log in by phone or a third party, register, follow the recommended users,
 * reset and change the password, bind a phone, see the login type and log out - through the
 * screens, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * One generator shared by all tests; random phone numbers, nicknames and OAuth ids make a run
     * unlikely to hit an account already registered on the backend.
     */
    private static final Random RANDOM = new Random();
    /** The launcher screen, which restartApp opens. */
    private static final String LAUNCHER = "cn.dorbevik.toshow.mainui.GuideActivity";
    /**
     * The Robolectric application, used for preferences, string resources and the shadow's queue
     * of started activities.
     */
    private Application app;
    /**
     * Kept for lastValidateCode, which reads the code the backend issued to a phone, since no SMS
     * is sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Gives each test a fresh context for its preferences and started intents.
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.backend();
        // AppState holds the session in static fields, so these two lines make each test start
        // logged out unless it writes a session itself.
        AppState.uid = 0;
        AppState.token = "";
    }

    @After
    public void tearDown() {
        // System properties outlive a test; without clearing them, a later test would sign in to
        // the same third-party id again.
        System.clearProperty("toshow.oauth.weixin.openid");
        System.clearProperty("toshow.oauth.sina.uid");
        System.clearProperty("toshow.oauth.qq.openid");
    }

    @Test
    public void phoneLoginKeepsTheSessionAndRestartsTheApp() throws Exception {
        // The account exists before the screen opens, so only the login itself goes through the
        // UI.
        String phone = newPhone();
        JsonObject user = signUp(phone, "secret1", newNick());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(login, R.id.username, phone);
        type(login, R.id.password, "secret1");
        click(login.findViewById(R.id.login));
        // The nickname is among the values written once the login answer is handled, so a
        // non-empty nickname marks that the asynchronous reply has arrived.
        AppTestSupport.waitUntil(() -> !UserPreferences.getNickname(app).isEmpty());

        int uid = user.get("uid").getAsInt();
        assertEquals(uid, UserPreferences.getUid(app));
        assertEquals(uid, AppState.uid);
        // Login type 0 is a phone login; the other tests expect 1 for WeChat, 2 for Weibo and 3
        // for QQ.
        assertEquals(0, UserPreferences.getLoginType(app));
        assertEquals(phone, UserPreferences.getMobileNum(app));
        assertEquals(user.get("nickname").getAsString(), UserPreferences.getNickname(app));
        // The stored token is proven by using it for an authenticated profile request.
        assertEquals(uid, get("api/user/getprofile?uid=" + uid, UserPreferences.getToken(app))
                .getAsJsonObject("result").get("uid").getAsInt());
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // A successful phone login of an existing account starts the launcher screen again,
        // instead of the recommended users.
        assertEquals(LAUNCHER, nextStarted());
        assertTrue(login.isFinishing());
    }

    /** What the login form checks before sending, and a refused login. */
    @Test
    public void loginRefusesABadPhoneAShortPasswordAndAWrongPassword() throws Exception {
        String phone = newPhone();
        signUp(phone, "secret1", newNick());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A five-digit number fails the form's own phone check, so the toast appears at once
        // without a request or a wait.
        type(login, R.id.username, "12345");
        type(login, R.id.password, "secret1");
        click(login.findViewById(R.id.login));
        assertEquals(app.getString(R.string.phone_toast), ShadowToast.getTextOfLatestToast());

        type(login, R.id.username, phone);
        // "short" has five characters and is refused by the password rule before sending;
        // "secret1" passes it.
        type(login, R.id.password, "short");
        click(login.findViewById(R.id.login));
        assertEquals(app.getString(R.string.passwordrule_toast), ShadowToast.getTextOfLatestToast());

        // This one passes both checks and reaches the backend, so the toast carries the server's
        // message and the test must wait for it.
        type(login, R.id.password, "secret2");
        click(login.findViewById(R.id.login));
        AppTestSupport.waitUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused login the progress overlay must be hidden again and the screen must stay
        // open.
        assertEquals(View.GONE, login.findViewById(R.id.view_progressbar).getVisibility());
        // -1 is the uid the preferences answer when no user is stored.
        assertEquals(-1, UserPreferences.getUid(app));
        assertFalse(login.isFinishing());
    }

    /** WeChat (only with its app installed); a new account goes on to the recommended users. */
    @Test
    public void weChatSignInOfANewUserLeadsToTheRecommendedUsers() {
        // The property fixes the id the WeChat sign-in reports; a random one makes this a first
        // sign-in, so a new account is created.
        String openId = "wx-" + RANDOM.nextInt(1_000_000_000);
        System.setProperty("toshow.oauth.weixin.openid", openId);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        click(login.findViewById(R.id.weichat_ll));
        // Before the WeChat package is installed, the screen refuses with the "app not installed"
        // toast.
        assertEquals(app.getString(R.string.appnoexit), ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package with WeChat's package name in the shadow package manager is enough
        // for the installed check to pass.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        click(login.findViewById(R.id.weichat_ll));
        AppTestSupport.waitUntil(() -> !UserPreferences.getNickname(app).isEmpty());

        assertEquals(1, UserPreferences.getLoginType(app));
        assertTrue(UserPreferences.getUid(app) > 0);
        // A new third-party account is sent on to the recommended users.
        assertEquals(RecoFollowActivity.class.getName(), nextStarted());
        assertTrue(login.isFinishing());
    }

    /** Weibo, and QQ for an account that signed in before (no recommendations then). */
    @Test
    public void weiboAndQqSignIn() {
        System.setProperty("toshow.oauth.sina.uid", "wb-" + RANDOM.nextInt(1_000_000_000));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.weibo_ll));
        AppTestSupport.waitUntil(() -> !UserPreferences.getNickname(app).isEmpty());
        assertEquals(2, UserPreferences.getLoginType(app));
        // A Weibo account made on the fly gets a nickname beginning with "sina_".
        assertTrue(UserPreferences.getNickname(app).startsWith("sina_"));
        assertEquals(RecoFollowActivity.class.getName(), nextStarted());

        // One QQ id for both rounds: the first sign-in creates the account, and the second must
        // find the same one.
        System.setProperty("toshow.oauth.qq.openid", "qq-" + RANDOM.nextInt(1_000_000_000));
        int firstUid = -1;
        for (int round = 0; round < 2; round++) {
            // Clearing the stored user empties the nickname, so the wait below watches for this
            // round's answer and not the one already stored.
            UserPreferences.clearUser(app);
            Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(again.findViewById(R.id.qq_ll));
            AppTestSupport.waitUntil(() -> !UserPreferences.getNickname(app).isEmpty());
            assertEquals(3, UserPreferences.getLoginType(app));
            if (round == 0) {
                firstUid = UserPreferences.getUid(app);
                assertEquals(RecoFollowActivity.class.getName(), nextStarted());
            } else {
                // Same id, same uid: the second round signs into the existing account and goes
                // back to the launcher without recommendations.
                assertEquals(firstUid, UserPreferences.getUid(app));
                assertEquals(LAUNCHER, nextStarted());
            }
        }
    }

    /** Phone and code, then password, nickname (checked while typed) and sex. */
    @Test
    public void registerWithPhoneCodeThenPasswordNicknameAndSex() throws Exception {
        // A nickname already in use, for the availability check on the second page.
        String taken = newNick();
        signUp(newPhone(), "secret1", taken);
        String phone = newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.register));
        assertTrue(shown(login) instanceof Register1Fragment);

        click(login.findViewById(R.id.next));
        // With every field empty, "next" is refused with the empty-code toast before any request.
        assertEquals(app.getString(R.string.code_empty), ShadowToast.getTextOfLatestToast());
        // Seven digits fail the phone check, so no code is requested.
        type(login, R.id.phone_et, "1380000");
        click(login.findViewById(R.id.sendcode_tv));
        assertEquals(app.getString(R.string.phone_toast), ShadowToast.getTextOfLatestToast());

        type(login, R.id.phone_et, phone);
        click(login.findViewById(R.id.sendcode_tv));
        TextView sentTo = login.findViewById(R.id.sendto_desc_tv);
        AppTestSupport.waitUntil(() -> sentTo.getVisibility() == View.VISIBLE);
        assertTrue(sentTo.getText().toString().endsWith(phone));
        // Once the code is sent, the description shows the number it went to and the send button
        // stops taking clicks.
        assertFalse(login.findViewById(R.id.sendcode_tv).isClickable());
        String code = server.lastValidateCode(phone);

        // Picks a code that surely differs from the real one: if the backend issued "000000",
        // "111111" is typed, otherwise "000000".
        type(login, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        click(login.findViewById(R.id.next));
        AppTestSupport.waitUntil(() -> "wrong validation code".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses the wrong code with "wrong validation code", and the screen stays on
        // the first page.
        assertTrue(shown(login) instanceof Register1Fragment);

        type(login, R.id.code_et, code);
        click(login.findViewById(R.id.next));
        AppTestSupport.waitUntil(() -> shown(login) instanceof Register2Fragment);

        TextView nickDesc = login.findViewById(R.id.nikename_desc_tv);
        type(login, R.id.nikename_et, taken);
        // The nickname is checked with the backend while it is typed, and the answer appears in
        // the description line.
        AppTestSupport.waitUntil(() -> "nickname taken".equals(nickDesc.getText().toString()));
        type(login, R.id.pwd_et, "secret9");
        click(login.findViewById(R.id.register));
        // A taken nickname blocks registration locally with the nickname-in-use toast.
        assertEquals(app.getString(R.string.nickunuse), ShadowToast.getTextOfLatestToast());

        String nick = newNick();
        type(login, R.id.nikename_et, nick);
        AppTestSupport.waitUntil(() -> "nickname available".equals(nickDesc.getText().toString()));
        // Choosing "man" is stored as sex 1, as the profile check below shows; signUp registers
        // with sex 2.
        click(login.findViewById(R.id.sex_man_ll));
        click(login.findViewById(R.id.register));
        AppTestSupport.waitUntil(() -> UserPreferences.getUid(app) > 0);

        assertEquals(app.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals(RecoFollowActivity.class.getName(), nextStarted());
        assertTrue(login.isFinishing());
        JsonObject profile = get("api/user/getprofile?uid=" + UserPreferences.getUid(app), null)
                .getAsJsonObject("result");
        assertEquals(nick, profile.get("nickname").getAsString());
        assertEquals(1, profile.get("sex").getAsInt());
        // The new account logs in with the password chosen on the second page; status 1 is a
        // successful answer.
        assertEquals(1, login(phone, "secret9").get("status").getAsInt());
    }

    /** The list starts all selected; "finish" follows what is selected. */
    @Test
    public void recommendedUsersFollowsWhatIsSelected() throws Exception {
        // Three more accounts, so the recommended list has rows to choose from besides the user's
        // own.
        signUp(newPhone(), "secret1", newNick());
        signUp(newPhone(), "secret1", newNick());
        signUp(newPhone(), "secret1", newNick());
        JsonObject me = loggedIn(newPhone(), "secret1", newNick());
        RecoFollowActivity reco = Robolectric.buildActivity(RecoFollowActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) reco.findViewById(R.id.list)).getRefreshableView();
        // Waits until the adapter holds at least four entries; the positions used below, 1 and 2,
        // are adapter positions that performItemClick and getItemId share.
        AppTestSupport.waitUntil(() -> list.getAdapter().getCount() >= 4);
        TextView selectAll = reco.findViewById(R.id.left_text);
        // Every row starts selected, so the left button offers to unselect all.
        assertEquals(app.getString(R.string.all_unselect), selectAll.getText().toString());

        // One tap clears the whole selection and the button turns into "select all".
        click(selectAll);
        assertEquals(app.getString(R.string.all_select), selectAll.getText().toString());
        int first = (int) list.getAdapter().getItemId(1);
        int second = (int) list.getAdapter().getItemId(2);
        // Tapping two rows selects just those two, so "finish" should follow exactly two users.
        list.performItemClick(null, 1, first);
        list.performItemClick(null, 2, second);
        click(reco.findViewById(R.id.right_text));

        String token = UserPreferences.getToken(app);
        // The follow count reaches 2 and not 4, which proves that only the selected rows were
        // followed.
        AppTestSupport.waitUntil(() -> followNum(me.get("uid").getAsInt()) == 2);
        assertEquals(1, profile(first, token).get("isfollow").getAsInt());
        assertEquals(1, profile(second, token).get("isfollow").getAsInt());
        assertEquals(LAUNCHER, nextStarted());
    }

    /** From the login screen: a code to the phone, then the new password twice. */
    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        String phone = newPhone();
        signUp(phone, "secret1", newNick());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.forgetpwd));
        assertTrue(shown(login) instanceof ForgetPwdFragment);

        type(login, R.id.phone_et, phone);
        click(login.findViewById(R.id.sendphonecode_tv));
        // The send request is asynchronous; the code appears on the backend once it has been
        // handled.
        AppTestSupport.waitUntil(() -> server.lastValidateCode(phone) != null);
        type(login, R.id.code_et, server.lastValidateCode(phone));
        type(login, R.id.newpassword_et, "newpass1");
        type(login, R.id.configPassword_et, "newpass2");
        click(login.findViewById(R.id.sure_tv));
        // Different new passwords are caught on the form with their own toast, before a request is
        // sent.
        assertEquals(app.getString(R.string.forgetpassword_different), ShadowToast.getTextOfLatestToast());

        type(login, R.id.configPassword_et, "newpass1");
        click(login.findViewById(R.id.sure_tv));
        // On success the forgot-password fragment is replaced, which marks that the reset answer
        // arrived.
        AppTestSupport.waitUntil(() -> !(shown(login) instanceof ForgetPwdFragment));
        assertEquals(app.getString(R.string.forgetpassword_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, login(phone, "newpass1").get("status").getAsInt());
        // Afterwards the old password is refused; a refusal has a negative status.
        assertTrue(login(phone, "secret1").get("status").getAsInt() < 0);
    }

    /** From the change-password screen ("forgot"); a wrong code is refused with its message. */
    @Test
    public void forgotLinkOfChangePasswordResetsWithACode() throws Exception {
        String phone = newPhone();
        loggedIn(phone, "secret1", newNick());
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        click(modify.findViewById(R.id.forget_pwd));
        // The "forgot" link opens the reset screen in its reset-password mode, carried as an int
        // extra; -1 here would mean the extra is missing.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ResetPwdActivity.TYPE_RESET_PWD, intent.getIntExtra(ResetPwdActivity.EXTRA_RESET_TYPE, -1));
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();

        // The reset screen's fields are PwdItemView rows, hence fill and not type.
        fill(reset, R.id.mobile_num, phone);
        click(reset.findViewById(R.id.send_captcha));
        // The send button stops taking clicks once the code request has gone out, so after this
        // the code can be read from the server.
        AppTestSupport.waitUntil(() -> !reset.findViewById(R.id.send_captcha).isClickable());
        String code = server.lastValidateCode(phone);
        // Picks a code sure to be wrong, as the register test does.
        fill(reset, R.id.captcha, code.equals("000000") ? "111111" : "000000");
        fill(reset, R.id.new_pwd, "newpass1");
        fill(reset, R.id.confirm_pwd, "newpass1");
        click(reset.findViewById(R.id.confirm_btn));
        AppTestSupport.waitUntil(() -> "wrong validation code".equals(ShadowToast.getTextOfLatestToast()));

        fill(reset, R.id.captcha, code);
        click(reset.findViewById(R.id.confirm_btn));
        // The screen closes itself on success, so waiting for finishing is waiting for the reply.
        AppTestSupport.waitUntil(reset::isFinishing);
        assertEquals(app.getString(R.string.pwd_modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, login(phone, "newpass1").get("status").getAsInt());
    }

    /** Account screen of a phone user, change password (old, new, new again). */
    @Test
    public void changePasswordFromTheAccountScreen() throws Exception {
        String phone = newPhone();
        loggedIn(phone, "secret1", newNick());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // For a phone user the secondary row is "change password" and opens ModifyPwdActivity.
        click(account.findViewById(R.id.secondary_action));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ModifyPwdActivity.class.getName(), intent.getComponent().getClassName());
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, intent).setup().get();

        click(modify.findViewById(R.id.confirm_btn));
        // An empty form is refused first with the old-password hint as its toast.
        assertEquals(app.getString(R.string.old_pwd_hint), ShadowToast.getTextOfLatestToast());
        fill(modify, R.id.old_pwd, "wrongpw");
        fill(modify, R.id.new_pwd, "secret2");
        fill(modify, R.id.confirm_pwd, "secret3");
        click(modify.findViewById(R.id.confirm_btn));
        // Mismatched new passwords are refused locally, before the old password is checked by the
        // server.
        assertEquals(app.getString(R.string.pwd_not_same), ShadowToast.getTextOfLatestToast());

        fill(modify, R.id.confirm_pwd, "secret2");
        click(modify.findViewById(R.id.confirm_btn));
        // A wrong old password gets through the form but is refused by the backend, and the screen
        // stays open.
        AppTestSupport.waitUntil(() -> app.getString(R.string.pwd_modify_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());

        fill(modify, R.id.old_pwd, "secret1");
        click(modify.findViewById(R.id.confirm_btn));
        AppTestSupport.waitUntil(modify::isFinishing);
        assertEquals(app.getString(R.string.pwd_modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, login(phone, "secret2").get("status").getAsInt());
    }

    /** A WeChat user binds a phone number (with a code) and a password. */
    @Test
    public void weChatUserBindsAPhoneNumber() throws Exception {
        // Creates a WeChat account straight through the backend's OAuth login, with a random user
        // id; the answer gives uid, token and nickname.
        JsonObject info = post("api/token/login_oauth", "{\"usid\":\"wx-" + RANDOM.nextInt(1_000_000_000)
                + "\",\"accessToken\":\"t\",\"platformName\":\"wxsession\"}", null).getAsJsonObject("result");
        // Login type 1 makes the account screen treat the session as a WeChat one.
        session(info, 1);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // For a WeChat user the login row shows the nickname instead of a phone, and the secondary
        // row offers binding a phone.
        assertEquals(app.getString(R.string.wechat_login), rowText(account, R.id.login_type, R.id.setting_name));
        assertEquals(info.get("nickname").getAsString(), rowText(account, R.id.login_type, R.id.right_text));
        assertEquals(app.getString(R.string.bind_mobile), rowText(account, R.id.secondary_action, R.id.setting_name));

        click(account.findViewById(R.id.secondary_action));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The same reset screen opens, here in bind-phone mode.
        assertEquals(ResetPwdActivity.TYPE_BIND_MOBILE, intent.getIntExtra(ResetPwdActivity.EXTRA_RESET_TYPE, -1));
        ResetPwdActivity bind = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();
        String phone = newPhone();
        fill(bind, R.id.mobile_num, "12");
        click(bind.findViewById(R.id.send_captcha));
        // "12" fails the number check on the form before a code is requested.
        assertEquals(app.getString(R.string.mobile_num_hint), ShadowToast.getTextOfLatestToast());

        fill(bind, R.id.mobile_num, phone);
        click(bind.findViewById(R.id.send_captcha));
        AppTestSupport.waitUntil(() -> server.lastValidateCode(phone) != null);
        click(bind.findViewById(R.id.confirm_btn));
        // Confirming without a code is refused on the form with the captcha hint.
        assertEquals(app.getString(R.string.captcha_hint), ShadowToast.getTextOfLatestToast());
        fill(bind, R.id.captcha, server.lastValidateCode(phone));
        fill(bind, R.id.new_pwd, "bound12");
        fill(bind, R.id.confirm_pwd, "bound12");
        click(bind.findViewById(R.id.confirm_btn));
        AppTestSupport.waitUntil(bind::isFinishing);

        assertEquals(app.getString(R.string.bindingphone_success), ShadowToast.getTextOfLatestToast());
        JsonObject byPhone = login(phone, "bound12");
        // A phone login with the bound number reaches the WeChat account's uid, so the binding
        // joined the phone to that account.
        assertEquals(info.get("uid").getAsInt(), byPhone.getAsJsonObject("result").get("uid").getAsInt());
    }

    /** Settings, then the account screen with the login type; logging out ends the session. */
    @Test
    public void accountScreenShowsTheLoginTypeAndLogsOut() throws Exception {
        String phone = newPhone();
        loggedIn(phone, "secret1", newNick());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Settings open the account screen; the intent is taken from the shadow's queue and then
        // built by hand.
        click(settings.findViewById(R.id.account));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), opened.getComponent().getClassName());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, opened).setup().get();
        assertEquals(app.getString(R.string.mobile_login), rowText(account, R.id.login_type, R.id.setting_name));
        assertEquals(phone, rowText(account, R.id.login_type, R.id.right_text));
        assertEquals(app.getString(R.string.modify_pwd), rowText(account, R.id.secondary_action, R.id.setting_name));

        click(account.findViewById(R.id.exit_account));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // Logging out asks first; pressing the positive button confirms, and idling the main
        // looper runs the work that confirmation posts.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After logout both the stored and the in-memory session are empty, and uid -1 again means
        // no user.
        assertEquals(-1, UserPreferences.getUid(app));
        assertEquals("", UserPreferences.getToken(app));
        assertEquals("", AppState.token);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen starts with FLAG_ACTIVITY_CLEAR_TASK, so the logged-in screens are not
        // left below it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    // ---- helpers ----

    private static String newPhone() {
        // "139" and eight zero-padded digits give eleven digits; for example 4217 becomes
        // "13900004217".
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    private static String newNick() {
        // A random suffix keeps nicknames apart, so the taken-nickname check only fires where a
        // test sets it up.
        return "acct" + RANDOM.nextInt(1_000_000_000);
    }

    /** An account made through the backend's own register call (code first). */
    private JsonObject signUp(String phone, String password, String nickname) throws Exception {
        get("api/user/get_validatecode?phone=" + phone + "&type=0", null);
        // Registration needs a code issued first; the password is hashed with StringUtils.md5, as
        // the login helper sends it, and sex 2 is fixed.
        JsonObject answer = post("api/token/register", "{\"username\":\"" + phone + "\",\"password\":\""
                + StringUtils.md5(password) + "\",\"nickname\":\"" + nickname + "\",\"sex\":2,\"validatecode\":\""
                + server.lastValidateCode(phone) + "\"}", null);
        // The backend's answer is the failure message, so a refused registration shows why.
        assertEquals(answer.toString(), 1, answer.get("status").getAsInt());
        return answer.getAsJsonObject("result");
    }

    /** A phone account, logged in as LoginFragment leaves it. */
    private JsonObject loggedIn(String phone, String password, String nickname) throws Exception {
        // Writes the session a phone login leaves behind, without going through the login screen.
        JsonObject info = signUp(phone, password, nickname);
        session(info, 0);
        UserPreferences.setMobileNum(app, phone);
        return info;
    }

    /**
     * Writes the login info into both the stored preferences and the static AppState, so the two
     * agree.
     */
    private void session(JsonObject info, int loginType) {
        UserPreferences.setUid(app, info.get("uid").getAsInt());
        UserPreferences.setToken(app, info.get("token").getAsString());
        UserPreferences.setLoginType(app, loginType);
        UserPreferences.setNickname(app, info.get("nickname").getAsString());
        AppState.uid = info.get("uid").getAsInt();
        AppState.token = info.get("token").getAsString();
    }

    /**
     * Answers the backend's whole reply and not just its result, so callers can check the status:
     * 1 on success, negative when refused.
     */
    private JsonObject login(String phone, String password) throws Exception {
        return post("api/token/login", "{\"phone\":\"" + phone + "\",\"password\":\""
                + StringUtils.md5(password) + "\"}", null);
    }

    /**
     * Wraps the checked exception in an AssertionError so the call can run inside a waitUntil
     * lambda, as followNum does.
     */
    private JsonObject profile(int uid, String token) {
        try {
            return get("api/user/getprofile?uid=" + uid, token).getAsJsonObject("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Read without a token; the follow count comes from the public profile.
     */
    private int followNum(int uid) {
        return profile(uid, null).get("follownum").getAsInt();
    }

    private JsonObject get(String path, String token) throws Exception {
        // Both helpers go through AppTestSupport.callWithToken and pass the token when one is
        // given.
        return AppTestSupport.callWithToken("GET", path, null, token);
    }

    private JsonObject post(String path, String json, String token) throws Exception {
        return AppTestSupport.callWithToken("POST", path, json, token);
    }

    /** The fragment LoginActivity shows now. */
    private static Fragment shown(LoginActivity activity) {
        // The login screen swaps its fragments in content_fl, so the fragment there is the page on
        // show.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_fl);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idles the main looper after setting the text, so any work the change posts, such as the
        // nickname check, runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the edit field of a PwdItemView row. */
    private static void fill(Activity activity, int rowId, String text) {
        ((EditText) activity.findViewById(rowId).findViewById(R.id.edit_pwd)).setText(text);
    }

    /**
     * Reads one text view inside an included row of the account screen, such as its label or
     * right-hand value.
     */
    private static String rowText(Activity activity, int rowId, int textId) {
        return ((TextView) activity.findViewById(rowId).findViewById(textId)).getText().toString();
    }

    /** The class of the last screen started, skipping none: the queue is drained. */
    private String nextStarted() {
        // Only the last intent counts; the earlier ones are thrown away, so a later call starts
        // from an empty queue.
        String last = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // An intent without a component is reported by its toString, so the assertion shows
            // what was started.
            last = intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName();
        }
        return last;
    }
}

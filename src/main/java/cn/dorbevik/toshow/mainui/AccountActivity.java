/*
 * Shows how the user is logged in and offers a secondary account action and sign-out.
 * refreshLoginView reads the stored login type into loginType and labels the views; onClick sends
 * mobile logins to password change and the others to password reset, and the exit item asks for
 * confirmation first. Signing out removes third-party authorization chosen by loginType, clears
 * stored user data and the in-memory uid and token, clears the JPush alias, then starts the login
 * screen in a fresh task.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.view.DialogUtils;
import cn.dorbevik.toshow.view.SettingItemView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

/**
 * Account Management
 */
public class AccountActivity extends TitleActivity implements View.OnClickListener {

  /**
   * Set in createContentView; refreshLoginView dereferences loginTypeView and secondaryActionView,
   * so both must be set before it runs.
   */
  private SettingItemView loginTypeView;

  private SettingItemView secondaryActionView;
  private SettingItemView exitAccountView;

  /**
   * Cached in refreshLoginView; deleteThirdPartyAuth picks the platform from this value rather
   * than rereading preferences.
   */
  private int loginType;

  /**
   * Set once the alias reset has been attempted again after a failure.
   */
  private boolean aliasRetried;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.account);

    refreshLoginView();
  }


  private void refreshLoginView() {
    loginTypeView.hideArrow();
    // A stored value outside 0 to 3 matches no case below and leaves both views unlabelled.
    loginType = UserPreferences.getLoginType(this);
    // 0: mobile, 1: wechat, 2: weibo, 3: qq
    switch(loginType) {
      case 0:
        loginTypeView.setSettingName(getString(R.string.mobile_login));
        loginTypeView.setRightText(UserPreferences.getMobileNum(this));
        // Mobile logins get password change here; the social logins below reuse the same view for
        // mobile binding, which onClick routes to the reset screen.
        secondaryActionView.setSettingName(getString(R.string.modify_pwd));
        break;
      case 1:
        loginTypeView.setSettingName(getString(R.string.wechat_login));
        loginTypeView.setRightText(UserPreferences.getNickname(this));
        secondaryActionView.setSettingName(getString(R.string.bind_mobile));
        break;
      case 2:
        loginTypeView.setSettingName(getString(R.string.weibo_login));
        loginTypeView.setRightText(UserPreferences.getNickname(this));
        secondaryActionView.setSettingName(getString(R.string.bind_mobile));
        break;
      case 3:
        loginTypeView.setSettingName(getString(R.string.qq_login));
        loginTypeView.setRightText(UserPreferences.getNickname(this));
        secondaryActionView.setSettingName(getString(R.string.bind_mobile));
        break;
    }
  }


  @Override
  void onLeftClick() {
    finish();
  }

  @Override
  View createContentView() {
    View view = getLayoutInflater().inflate(R.layout.activity_account, null);
    loginTypeView = (SettingItemView) view.findViewById(R.id.login_type);
    secondaryActionView = (SettingItemView) view.findViewById(R.id.secondary_action);
    secondaryActionView.setOnClickListener(this);
    exitAccountView = (SettingItemView) view.findViewById(R.id.exit_account);
    exitAccountView.setOnClickListener(this);
    return view;
  }


  @Override
  public void onClick(View view) {
    switch(view.getId()) {
      case R.id.secondary_action:
        // Reads the login type from preferences again rather than using the cached field.
        if (isMobileLogin()) {
          openModifyPwd();
        } else {
          openResetPwd();
        }
        break;
      case R.id.exit_account:
        showExitConfirm();
        break;
    }
  }

  private boolean isMobileLogin() {
    return UserPreferences.getLoginType(this) == 0;
  }

  private void openModifyPwd() {
    startActivity(new Intent(this, ModifyPwdActivity.class));
  }

  private void openResetPwd() {
    Intent intent = new Intent(this, ResetPwdActivity.class);
    intent.putExtra("cn.dorbevik.toshow.resetpwd", 0);
    startActivity(intent);
  }

  private void showExitConfirm() {
    AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(
        this, R.string.exit_account_confirm);
    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        exitAccount();
      }
    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      // Cancel does nothing beyond the dialog's own dismissal.
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    });

    builder.show();

  }

  private void exitAccount() {
    // Runs before clearUser and uses the cached loginType, so the platform comes from the account
    // being signed out.
    deleteThirdPartyAuth();
    UserPreferences.clearUser(this);
    // Resets the uid and token held in AppState so later code in this process no longer carries
    // the old session.
    onAccountCleared();
    clearJPushAlias();
    Intent intent = new Intent(this, LoginActivity.class);
    // NEW_TASK with CLEAR_TASK removes the existing task, this activity included, so back cannot
    // return to the signed-out screens.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  private void clearJPushAlias() {
    // aliasRetried is never cleared, so each activity instance makes at most two attempts in
    // total.
    JPushInterface.setAlias(this, "", new TagAliasCallback() {
      @Override
      public void gotResult(int responseCode, String alias, Set<String> tags) {
        // A nonzero response code starts one more attempt with the same empty alias.
        if (responseCode != 0 && !aliasRetried) {
          aliasRetried = true;
          clearJPushAlias();
        }
      }
    });
  }

  private void deleteThirdPartyAuth() {
    SHARE_MEDIA platform;
    // Only login types 1, 2 and 3 map to a sharing platform; mobile login 0 and any other value
    // return without a call.
    switch(this.loginType) {
      case 3:
        platform = SHARE_MEDIA.QQ;
        break;
      case 1:
        platform = SHARE_MEDIA.WEIXIN;
        break;
      case 2:
        platform = SHARE_MEDIA.SINA;
        break;
      default:
        return;
    }
    // All three callbacks are empty, so the outcome of removing the authorization is ignored and
    // sign-out goes on at once.
    UMShareAPI.get(this).deleteOauth(this, platform, new UMAuthListener() {
      @Override
      public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
      }

      @Override
      public void onError(SHARE_MEDIA platform, int action, Throwable t) {
      }

      @Override
      public void onCancel(SHARE_MEDIA platform, int action) {
      }
    });
  }



  private void onAccountCleared() {
    AppState.uid = 0;
    AppState.token = "";
  }



}

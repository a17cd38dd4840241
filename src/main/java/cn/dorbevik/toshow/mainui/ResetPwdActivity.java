/*
 * One screen handles both password reset and mobile binding, with the mode taken from
 * EXTRA_RESET_TYPE. The user enters a phone number and asks for a captcha. Once the server
 * accepts, the send button is disabled and a handler counts down 60 seconds on it. submit() checks
 * the captcha, the new password and its confirmation, then calls resetPassword or bindPhone with
 * the encoded password. On success it shows a toast and finishes.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.login.LoginResponse;
import cn.dorbevik.toshow.util.PhoneUtil;
import cn.dorbevik.toshow.util.StringUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.PwdItemView;

import java.lang.ref.WeakReference;

public class ResetPwdActivity extends TitleActivity implements View.OnClickListener {

  private TextView confirmBtn;
  private PwdItemView mobileNumItem;
  private TextView sendCaptchaView;
  private PwdItemView captchaItem;
  private PwdItemView newPwdItem;
  private PwdItemView confirmPwdItem;
  /**
   * A missing extra leaves -1. initTitle then shows the bind-mobile labels, but requestCaptcha and
   * submit match neither mode and send nothing.
   */
  private int resetType;

  public static final int TYPE_BIND_MOBILE = 0;
  public static final int TYPE_RESET_PWD = 1;
  public static final String EXTRA_RESET_TYPE = "cn.dorbevik.toshow.resetpwd";
  /**
   * Filled by validateInput and read by submit right after, so validateInput must run first.
   */
  private String newPassword;
  private String captchaCode;

  private ResetPwdActivity.CaptchaCountdownHandler countdownHandler;
  /**
   * Read and changed by CaptchaCountdownHandler, and set back to 60 when a countdown ends.
   */
  private int countdownSeconds = 60;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initTitle sets text on views found in createContentView, so those fields must be assigned
    // before this call.
    initTitle();

    // The handler must exist before the first captcha request succeeds, because startCountdown
    // posts to it.
    countdownHandler = new CaptchaCountdownHandler(this);
  }

  private void initTitle() {
    Intent intent = getIntent();
    resetType = intent.getIntExtra(EXTRA_RESET_TYPE, -1);
    if (resetType == TYPE_RESET_PWD) {
      setTitle(R.string.reset_pwd);
    } else {
      setTitle(R.string.bind_mobile);
      confirmBtn.setText(R.string.confirm_bind);
      newPwdItem.setSettingName(getString(R.string.bind_set_pwd));
      confirmPwdItem.setSettingName(getString(R.string.bind_confirm_pwd));
    }
  }

  @Override View createContentView() {
    View view = getLayoutInflater().inflate(R.layout.activity_reset_pwd, null);

    mobileNumItem = (PwdItemView) view.findViewById(R.id.mobile_num);
    mobileNumItem.setInputType(InputType.TYPE_CLASS_PHONE);
    sendCaptchaView = (TextView) view.findViewById(R.id.send_captcha);
    sendCaptchaView.setOnClickListener(this);

    captchaItem = (PwdItemView) view.findViewById(R.id.captcha);
    captchaItem.setInputType(InputType.TYPE_CLASS_NUMBER);
    newPwdItem = (PwdItemView) view.findViewById(R.id.new_pwd);
    confirmPwdItem = (PwdItemView) view.findViewById(R.id.confirm_pwd);
    confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
    confirmBtn.setOnClickListener(this);
    return view;
  }

  @Override void onLeftClick() {
    finish();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.confirm_btn:
        submit();
        break;
      case R.id.send_captcha:
        requestCaptcha();
        break;
      default:
        break;
    }
  }

  /**
   * Called only from a successful captcha request, so a failed request leaves the button
   * clickable.
   */
  private void startCountdown() {
    // 倒计时结束前，不能再点击发送按钮
    sendCaptchaView.setClickable(false);
    // 启动倒计时
    countdownHandler.sendEmptyMessage(0);
  }

  private void requestCaptcha() {
    String mobile = mobileNumItem.getEditString();
    // An invalid number shows a hint toast, and no request or countdown starts.
    if (!PhoneUtil.isMobileNumber(mobile)) {
      ToastUtils.show(this, getString(R.string.mobile_num_hint));
    } else {
      // Each mode calls its own code-request endpoint, and both start the countdown on success.
      if (resetType == TYPE_RESET_PWD) {
        new UserApi().requestBindCode(mobile, new ResultHandler<BaseResponse2>() {
          @Override public void onSuccess(BaseResponse2 obj) {
            startCountdown();
          }

          @Override public void onError(ApiError error) {
            onApiError(error);
          }
        });
      } else if (resetType == TYPE_BIND_MOBILE) {
        new UserApi().requestResetCode(mobile, new ResultHandler<BaseResponse2>() {
          @Override public void onSuccess(BaseResponse2 obj) {
            startCountdown();
          }

          @Override public void onError(ApiError error) {
            onApiError(error);
          }
        });
      }
    }
  }

  private void submit() {
    if (validateInput()) {
      if (resetType == TYPE_RESET_PWD) {
        // Only the password is encoded; the phone is read again from its field and the captcha is
        // sent as entered. Errors here show the server message in a toast instead of going to
        // onApiError.
        new UserApi().resetPassword(mobileNumItem.getEditString(), StringUtils.encodePassword(newPassword),
            captchaCode, new ResultHandler<LoginResponse>() {
              @Override public void onSuccess(LoginResponse obj) {
                ToastUtils.show(ResetPwdActivity.this, getString(R.string.pwd_modify_success));
                finish();
              }

              @Override public void onError(ApiError error) {
                ToastUtils.show(ResetPwdActivity.this, error.getMessage());
              }
            });
      } else if (resetType == TYPE_BIND_MOBILE) {
        new UserApi().bindPhone(mobileNumItem.getEditString(), StringUtils.encodePassword(newPassword),
            captchaCode, new ResultHandler<LoginResponse>() {
              @Override public void onSuccess(LoginResponse obj) {
                ToastUtils.show(ResetPwdActivity.this, getString(R.string.bindingphone_success));
                finish();
              }

              @Override public void onError(ApiError error) {
                ToastUtils.show(ResetPwdActivity.this, error.getMessage());
              }
            });
      }
    }
  }

  /**
   * Checks run in order: captcha, new password, then match. For example, captcha "1234", new "abc"
   * and confirm "abd" pass the first two checks and stop at pwd_not_same. An empty confirmation
   * with a non-empty new password also fails the match.
   */
  private boolean validateInput() {
    captchaCode = captchaItem.getEditString();
    newPassword = newPwdItem.getEditString();
    if (TextUtils.isEmpty(captchaCode)) {
      ToastUtils.show(this, getString(R.string.captcha_hint));
      return false;
    }
    if (TextUtils.isEmpty(newPassword)) {
      ToastUtils.show(this, getString(R.string.new_pwd_hint));
      return false;
    }
    if (!isPasswordMatch()) {
      ToastUtils.show(this, getString(R.string.pwd_not_same));
      return false;
    }
    return true;
  }

  private boolean isPasswordMatch() {
    return newPwdItem.getEditString().equals(confirmPwdItem.getEditString());
  }

  /**
   * Static with a WeakReference, so delayed messages do not keep a closed activity in memory.
   */
  private static class CaptchaCountdownHandler extends Handler {

    private WeakReference<ResetPwdActivity> activityRef;

    public CaptchaCountdownHandler(ResetPwdActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      ResetPwdActivity activity = activityRef.get();
      if (activity != null) {
        // Trace: it starts at 60 and shows 60, then posts again every second while counting down.
        // The tick that shows 1 drops the count to 0, so the next tick re-enables the button. That
        // is 60 visible numbers before sending is allowed again.
        if (activity.countdownSeconds > 0) {
          // 显示倒计时
          activity.sendCaptchaView.setText(
              activity.getString(R.string.resend, activity.countdownSeconds));
          activity.countdownSeconds--;
          // 一秒以后检查是否倒计时结束
          activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
          // 倒计时结束，可以进行验证码的申请了
          activity.sendCaptchaView.setClickable(true);
          activity.sendCaptchaView.setText(activity.getString(R.string.send_captcha));
          // Reset so the next successful request counts down from 60 again.
          activity.countdownSeconds = 60;
        }
      }
    }
  }
}

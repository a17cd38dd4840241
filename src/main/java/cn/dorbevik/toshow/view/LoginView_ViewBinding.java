/*
 * Connects LoginView's annotated fields and click methods to views in its inflated layout, and
 * undoes this in unbind. ButterKnife.bind(this) in LoginView finds this class by its name. The
 * constructor looks up each required view by id, so a missing view or a wrong type fails at once
 * with a message that names the field or method. Each clickable view is kept in a field so unbind
 * can remove its listener. unbind can run only once; a second call throws IllegalStateException
 * because target is already null.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class LoginView_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null means the bindings are already cleared.
   */
  private LoginView target;

  /**
   * This field and the seven below it hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View viewLogin;

  private View viewRegister;

  private View viewForgetPwd;

  private View viewWeichat;

  private View viewWeibo;

  private View viewQq;

  private View viewBack;

  private View viewAgreement;

  @UiThread
  public LoginView_ViewBinding(LoginView target) {
    // Searches for views inside the LoginView itself, because the layout was inflated into it.
    this(target, target);
  }

  @UiThread
  public LoginView_ViewBinding(final LoginView target, View source) {
    this.target = target;

    View view;
    // Writes straight into LoginView's fields, so those fields must stay non-private.
    target.surfaceView_sfv = Utils.findRequiredViewAsType(source, R.id.video_sfv, "field 'surfaceView_sfv'", SurfaceView.class);
    target.spaceman_iv = Utils.findRequiredViewAsType(source, R.id.login_spaceman, "field 'spaceman_iv'", ImageView.class);
    target.username_et = Utils.findRequiredViewAsType(source, R.id.username, "field 'username_et'", EditText.class);
    target.password_et = Utils.findRequiredViewAsType(source, R.id.password, "field 'password_et'", EditText.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.view_progressbar, "field 'pb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    viewLogin = view;
    // DebouncingOnClickListener filters quick repeated clicks before it forwards to the target
    // method, so a double tap does not start login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'register'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetpwd, "method 'forgetPwd'");
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.weichat_ll, "method 'weichat'");
    viewWeichat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.weichat();
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_ll, "method 'weibo'");
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.weibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_ll, "method 'qq'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.qq();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement_tv, "method 'agreement'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and cleared first, so a second call sees null and throws before it touches
    // any field.
    LoginView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any LoginView method that uses these fields, such as login reading username_et,
    // gets null.
    target.surfaceView_sfv = null;
    target.spaceman_iv = null;
    target.username_et = null;
    target.password_et = null;
    target.pb = null;

    // Removing each listener drops that listener's reference back to target.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewWeichat.setOnClickListener(null);
    viewWeichat = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
  }
}

/*
 * Connects ForgetPwdFragment's views and click handlers to the inflated layout. Six views are
 * assigned to fields. The send-code, back and submit views get click listeners that call
 * sendCode(), back() and submit_bt(). Each required lookup throws if the id is absent or the view
 * has the wrong type, and unbind() reverses all of it.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class ForgetPwdFragment_ViewBinding implements Unbinder {
  private ForgetPwdFragment target;

  /**
   * The click-target views are kept so unbind() can remove their listeners.
   */
  private View sendCodeView;

  private View submitView;

  private View backView;

  @UiThread
  public ForgetPwdFragment_ViewBinding(final ForgetPwdFragment target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_tv'", TextView.class);
    View view;
    // sendphonecode_tv is both a field and a click target, so one lookup serves both and its
    // result is cast separately.
    view = Utils.findRequiredView(source, R.id.sendphonecode_tv, "field 'sendCode_tv' and method 'sendCode'");
    target.sendCode_tv = Utils.castView(view, R.id.sendphonecode_tv, "field 'sendCode_tv'", TextView.class);
    sendCodeView = view;
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // double tap does not trigger sendCode() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    target.newPassword_et = Utils.findRequiredViewAsType(source, R.id.newpassword_et, "field 'newPassword_et'", EditText.class);
    target.configPassword_et = Utils.findRequiredViewAsType(source, R.id.configPassword_et, "field 'configPassword_et'", EditText.class);
    // left_btn is bound only as a click target; no field holds it.
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "method 'submit_bt'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_bt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdFragment target = this.target;
    // target is nulled first, so a second unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.sendCode_tv = null;
    target.phone_et = null;
    target.code_et = null;
    target.newPassword_et = null;
    target.configPassword_et = null;

    // Removing the listeners stops the views from calling into an unbound fragment.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

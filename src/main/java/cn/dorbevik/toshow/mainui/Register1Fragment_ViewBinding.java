/*
 * Binds Register1Fragment's five view fields from a root view and attaches click handlers that
 * call sendCode, back and next. The clickable views are kept in fields so unbind can remove their
 * listeners. The send-code view is both a field and a click target, while the back and next
 * buttons are click targets only. Every lookup throws if the id is missing. Each handler is a
 * DebouncingOnClickListener, which drops further clicks until the main thread has run its
 * re-enable step.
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

public class Register1Fragment_ViewBinding implements Unbinder {
  private Register1Fragment target;

  private View sendCodeView;

  private View nextView;

  private View backView;

  @UiThread
  public Register1Fragment_ViewBinding(final Register1Fragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    // Looked up once and then cast, so one view serves both the SendCode_tv field and the sendCode
    // handler; a wrong type fails in castView.
    view = Utils.findRequiredView(source, R.id.sendcode_tv, "field 'SendCode_tv' and method 'sendCode'");
    target.SendCode_tv = Utils.castView(view, R.id.sendcode_tv, "field 'SendCode_tv'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendCode();
      }
    });
    target.sendCodeDesc_tv = Utils.findRequiredViewAsType(source, R.id.sendto_desc_tv, "field 'sendCodeDesc_tv'", TextView.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'next'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Register1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulls target first, so a second unbind throws.
    this.target = null;

    target.title = null;
    target.phone_et = null;
    target.SendCode_tv = null;
    target.sendCodeDesc_tv = null;
    target.code_et = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Connects Register2Fragment to its inflated layout. The constructor finds each required view,
 * assigns it to the fragment's field and sets click listeners that call back into the fragment.
 * unbind clears those fields and listeners and can run only once.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class Register2Fragment_ViewBinding implements Unbinder {
  private Register2Fragment target;

  /**
   * Click targets are kept here so unbind can remove their listeners, including those with no
   * matching fragment field.
   */
  private View viewLeftBtn;

  private View viewSexMan;

  private View viewSexWomen;

  private View viewRegister;

  @UiThread
  public Register2Fragment_ViewBinding(final Register2Fragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws at once, with the quoted field name in the
    // message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pwd_et = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwd_et'", EditText.class);
    target.nikeNameDesc_tv = Utils.findRequiredViewAsType(source, R.id.nikename_desc_tv, "field 'nikeNameDesc_tv'", TextView.class);
    target.nikeName_et = Utils.findRequiredViewAsType(source, R.id.nikename_et, "field 'nikeName_et'", EditText.class);
    // The same view is both a bound field and a click target, so it is found once, then cast for
    // the field and given a listener.
    view = Utils.findRequiredView(source, R.id.sex_man_ll, "field 'man_ll' and method 'sex_man'");
    target.man_ll = Utils.castView(view, R.id.sex_man_ll, "field 'man_ll'", LinearLayout.class);
    viewSexMan = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // cannot call sex_man twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sex_man();
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_women_ll, "field 'women_ll' and method 'sex_women'");
    target.women_ll = Utils.castView(view, R.id.sex_women_ll, "field 'women_ll'", LinearLayout.class);
    viewSexWomen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sex_women();
      }
    });
    // left_btn and register get listeners only; the fragment holds no field for them.
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
    viewLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    Register2Fragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pwd_et = null;
    target.nikeNameDesc_tv = null;
    target.nikeName_et = null;
    target.man_ll = null;
    target.women_ll = null;

    // Removing the listeners stops the views from reaching the fragment after unbinding.
    viewSexMan.setOnClickListener(null);
    viewSexMan = null;
    viewSexWomen.setOnClickListener(null);
    viewSexWomen = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}

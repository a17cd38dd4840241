/*
 * Binds the eight emoji ImageViews of an EmjoyFragment from an inflated layout and clears them
 * again, following the ButterKnife Unbinder pattern that ButterKnife.bind(this, view) uses in
 * onCreateView. The constructor looks up each id under the given root and fails if any view is
 * missing or of the wrong type. unbind sets the fragment's fields to null so the views can be
 * released.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class EmjoyFragment_ViewBinding implements Unbinder {
  private EmjoyFragment target;

  @UiThread
  public EmjoyFragment_ViewBinding(EmjoyFragment target, View source) {
    this.target = target;

    target.emjoy1 = Utils.findRequiredViewAsType(source, R.id.emjoy_1, "field 'emjoy1'", ImageView.class);
    target.emjoy2 = Utils.findRequiredViewAsType(source, R.id.emjoy_2, "field 'emjoy2'", ImageView.class);
    target.emjoy3 = Utils.findRequiredViewAsType(source, R.id.emjoy_3, "field 'emjoy3'", ImageView.class);
    target.emjoy4 = Utils.findRequiredViewAsType(source, R.id.emjoy_4, "field 'emjoy4'", ImageView.class);
    target.emjoy5 = Utils.findRequiredViewAsType(source, R.id.emjoy_5, "field 'emjoy5'", ImageView.class);
    target.emjoy6 = Utils.findRequiredViewAsType(source, R.id.emjoy_6, "field 'emjoy6'", ImageView.class);
    target.emjoy7 = Utils.findRequiredViewAsType(source, R.id.emjoy_7, "field 'emjoy7'", ImageView.class);
    target.emjoy8 = Utils.findRequiredViewAsType(source, R.id.emjoy_8, "field 'emjoy8'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmjoyFragment target = this.target;
    // target is cleared before the fields, so a second unbind call finds null and throws rather
    // than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emjoy1 = null;
    target.emjoy2 = null;
    target.emjoy3 = null;
    target.emjoy4 = null;
    target.emjoy5 = null;
    target.emjoy6 = null;
    target.emjoy7 = null;
    target.emjoy8 = null;
  }
}

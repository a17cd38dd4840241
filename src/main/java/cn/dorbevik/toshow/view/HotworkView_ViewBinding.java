/*
 * Binds HotworkView's two image fields to views by id and clears them on unbind. No click
 * listeners are attached here, because taps are wired through ViewHelper instead.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class HotworkView_ViewBinding implements Unbinder {
  private HotworkView target;

  @UiThread
  public HotworkView_ViewBinding(HotworkView target) {
    // The view itself is the search root for its ids.
    this(target, target);
  }

  @UiThread
  public HotworkView_ViewBinding(HotworkView target, View source) {
    this.target = target;

    // Throws if either id is missing or is not a SquaredImageView.
    target.squaredImageView = Utils.findRequiredViewAsType(source, R.id.squaredImageView, "field 'squaredImageView'", SquaredImageView.class);
    target.squaredImageHover = Utils.findRequiredViewAsType(source, R.id.squaredImageHover, "field 'squaredImageHover'", SquaredImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotworkView target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.squaredImageView = null;
    target.squaredImageHover = null;
  }
}

/*
 * Binds SquareListItemView to its layout: the constructor finds the works layout, the three
 * thumbnails and their three hover views by id in source and stores them in the target, and unbind
 * nulls them again. With one argument the view is its own source. The thumbnails are checked and
 * cast to SquaredImageView, while the hover views are kept as plain View. A second unbind throws
 * IllegalStateException because target is already null.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class SquareListItemView_ViewBinding implements Unbinder {
  private SquareListItemView target;

  @UiThread
  public SquareListItemView_ViewBinding(SquareListItemView target) {
    this(target, target);
  }

  @UiThread
  public SquareListItemView_ViewBinding(SquareListItemView target, View source) {
    this.target = target;

    target.workLayout = Utils.findRequiredViewAsType(source, R.id.works_layout, "field 'workLayout'", LinearLayout.class);
    target.workItemView1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'workItemView1'", SquaredImageView.class);
    target.workItemView2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'workItemView2'", SquaredImageView.class);
    target.workItemView3 = Utils.findRequiredViewAsType(source, R.id.item3, "field 'workItemView3'", SquaredImageView.class);
    // findRequiredView does no type cast, as these fields are plain View.
    target.workItemViewHover1 = Utils.findRequiredView(source, R.id.item1_hover, "field 'workItemViewHover1'");
    target.workItemViewHover2 = Utils.findRequiredView(source, R.id.item2_hover, "field 'workItemViewHover2'");
    target.workItemViewHover3 = Utils.findRequiredView(source, R.id.item3_hover, "field 'workItemViewHover3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workLayout = null;
    target.workItemView1 = null;
    target.workItemView2 = null;
    target.workItemView3 = null;
    target.workItemViewHover1 = null;
    target.workItemViewHover2 = null;
    target.workItemViewHover3 = null;
  }
}

/*
 * Connects PrivateCollFragment's workPage_gv field to the grid view with id workpage_gridview
 * inside a given root view, and clears that field again on unbind.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;

public class PrivateCollFragment_ViewBinding implements Unbinder {
  private PrivateCollFragment target;

  @UiThread
  public PrivateCollFragment_ViewBinding(PrivateCollFragment target, View source) {
    this.target = target;

    target.workPage_gv = Utils.findRequiredViewAsType(source, R.id.workpage_gridview, "field 'workPage_gv'", PullToRefreshHeaderGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateCollFragment target = this.target;
    // Clearing target uses up the binding, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workPage_gv = null;
  }
}

/*
 * Binds ProfileCollFragment's single pull-to-refresh grid from its inflated layout and clears that
 * field again on unbind.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class ProfileCollFragment_ViewBinding implements Unbinder {
  private ProfileCollFragment target;

  @UiThread
  public ProfileCollFragment_ViewBinding(ProfileCollFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException at bind time if the layout has no work_list view of type
    // PullToRefreshGridView.
    target.pullToRefreshGridView = Utils.findRequiredViewAsType(source, R.id.work_list, "field 'pullToRefreshGridView'", PullToRefreshGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileCollFragment target = this.target;
    // A second unbind() throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshGridView = null;
  }
}

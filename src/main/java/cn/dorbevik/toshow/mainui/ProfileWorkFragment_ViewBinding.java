/*
 * Connects ProfileWorkFragment's grid field to the R.id.work_list view inside a given root and
 * clears it again on unbind. unbind nulls target first, so calling it twice throws.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class ProfileWorkFragment_ViewBinding implements Unbinder {
  private ProfileWorkFragment target;

  @UiThread
  public ProfileWorkFragment_ViewBinding(ProfileWorkFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a PullToRefreshGridView, so a layout mismatch fails
    // at bind time.
    target.pullToRefreshGridView = Utils.findRequiredViewAsType(source, R.id.work_list, "field 'pullToRefreshGridView'", PullToRefreshGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileWorkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshGridView = null;
  }
}

/*
 * Wires FavouriteFragment.pullToRefreshGridView to the favourite_list view of the inflated layout
 * and clears it on unbind. The lookup throws if the view is absent or not a PullToRefreshGridView.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class FavouriteFragment_ViewBinding implements Unbinder {
  private FavouriteFragment target;

  @UiThread
  public FavouriteFragment_ViewBinding(FavouriteFragment target, View source) {
    this.target = target;

    target.pullToRefreshGridView = Utils.findRequiredViewAsType(source, R.id.favourite_list, "field 'pullToRefreshGridView'", PullToRefreshGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouriteFragment target = this.target;
    // target is nulled before the field is cleared, so a second unbind() throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshGridView = null;
  }
}

/*
 * Finds the fragment's session list and empty-state layout by id in the inflated view and assigns
 * them to its fields. unbind clears both fields and may run only once: the target reference is
 * nulled first, so a second call throws IllegalStateException.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NotifySessionFragment_ViewBinding implements Unbinder {
  private NotifySessionFragment target;

  @UiThread
  public NotifySessionFragment_ViewBinding(NotifySessionFragment target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.null_rl = Utils.findRequiredViewAsType(source, R.id.null_view, "field 'null_rl'", RelativeLayout.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    NotifySessionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.null_rl = null;
  }
}

/*
 * Binds RecoFollowActivity's title, left and right texts and list to their views, and releases
 * them on unbind. The one-argument constructor searches the window's decor view, so it works only
 * after setContentView has installed the layout. Each lookup throws if the view is missing or has
 * another type.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RecoFollowActivity_ViewBinding implements Unbinder {
  private RecoFollowActivity target;

  @UiThread
  public RecoFollowActivity_ViewBinding(RecoFollowActivity target) {
    // Uses the decor view as the search root, which covers the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecoFollowActivity_ViewBinding(RecoFollowActivity target, View source) {
    this.target = target;

    target.left = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'left'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'right'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecoFollowActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.right = null;
    target.title = null;
    target.listView = null;
  }
}

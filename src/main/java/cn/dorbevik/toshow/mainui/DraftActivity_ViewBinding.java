/*
 * Binds DraftActivity's annotated fields to views in its layout and connects the back button to
 * back() through a debouncing click listener. The one-argument constructor looks views up in the
 * window's decor view. unbind clears the fields and the listener, and fails if called twice.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DraftActivity_ViewBinding implements Unbinder {
  private DraftActivity target;

  private View leftBtn;

  @UiThread
  public DraftActivity_ViewBinding(DraftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftActivity_ViewBinding(final DraftActivity target, View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_tv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.draft_context, "field 'listView'", PullToRefreshListView.class);
    target.null_rl = Utils.findRequiredViewAsType(source, R.id.null_view, "field 'null_rl'", RelativeLayout.class);
    // The button is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
    leftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_tv = null;
    target.listView = null;
    target.null_rl = null;

    leftBtn.setOnClickListener(null);
    leftBtn = null;

    this.target = null;
  }
}

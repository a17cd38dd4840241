/*
 * Binds a SearchMoreFragment's list and title fields from its layout and wires the left button to
 * back(). unbind() clears those fields and removes the listener, and throws if called twice. The
 * button view is held so unbind can reach it again.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchMoreFragment_ViewBinding implements Unbinder {
  private SearchMoreFragment target;

  private View viewBack;

  @UiThread
  public SearchMoreFragment_ViewBinding(final SearchMoreFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups are required and throw if the layout lacks a view with that id and type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.title = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

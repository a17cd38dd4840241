/*
 * Binds the list, comment input and progress image of CommentsFragment from the layout inflated in
 * its onCreateView, and nulls them again on unbind.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.CommentEditView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  @UiThread
  public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so a layout change
    // fails at bind time instead of as a later null.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'comment'", CommentEditView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.view_progressbar, "field 'pb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsFragment target = this.target;
    // Unbinding twice throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.comment = null;
    target.progressBar = null;
  }
}

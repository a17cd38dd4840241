/*
 * Finds the four image slots of a TopicWorksView and their container by id, assigns them to the
 * view's fields, and clears them again on unbind. The single-argument constructor searches inside
 * the target itself.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class TopicWorksView_ViewBinding implements Unbinder {
  private TopicWorksView target;

  @UiThread
  public TopicWorksView_ViewBinding(TopicWorksView target) {
    this(target, target);
  }

  @UiThread
  public TopicWorksView_ViewBinding(TopicWorksView target, View source) {
    this.target = target;

    // These lookups are required, so a missing id or a wrong class fails while binding, not later
    // in updateWorks.
    target.work0 = Utils.findRequiredViewAsType(source, R.id.work0, "field 'work0'", SquaredImageView.class);
    target.work1 = Utils.findRequiredViewAsType(source, R.id.work1, "field 'work1'", SquaredImageView.class);
    target.work2 = Utils.findRequiredViewAsType(source, R.id.work2, "field 'work2'", SquaredImageView.class);
    target.work3 = Utils.findRequiredViewAsType(source, R.id.work3, "field 'work3'", SquaredImageView.class);
    target.works = Utils.findRequiredViewAsType(source, R.id.works, "field 'works'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicWorksView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.work0 = null;
    target.work1 = null;
    target.work2 = null;
    target.work3 = null;
    target.works = null;
  }
}

/*
 * Looks up each child view of the topic row by id inside a source view, casts it to the field's
 * declared type and stores it on a TopicItemView. unbind clears those fields again. The
 * one-argument constructor searches inside the target itself, and an instance can be unbound only
 * once.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class TopicItemView_ViewBinding implements Unbinder {
  private TopicItemView target;

  @UiThread
  public TopicItemView_ViewBinding(TopicItemView target) {
    this(target, target);
  }

  @UiThread
  public TopicItemView_ViewBinding(TopicItemView target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class fails here instead of
    // leaving a null field.
    target.cover = Utils.findRequiredViewAsType(source, R.id.img, "field 'cover'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.workCount = Utils.findRequiredViewAsType(source, R.id.work_count, "field 'workCount'", TextView.class);
    target.rectangle = Utils.findRequiredViewAsType(source, R.id.rectangle, "field 'rectangle'", ImageView.class);
    target.right_arrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'right_arrow'", ImageView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", CurvedLine.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicItemView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets the check above catch repeated calls; the target then
    // no longer references its children.
    this.target = null;

    target.cover = null;
    target.name = null;
    target.author = null;
    target.workCount = null;
    target.rectangle = null;
    target.right_arrow = null;
    target.line = null;
    target.iconLayout = null;
  }
}

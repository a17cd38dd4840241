/*
 * Binds the header, the thumbnail strip and the three thumbnail slots of a TopicListItemView by
 * id, and connects a tap on the strip to the view's workClick. The strip is both a field and a
 * click source, so it is looked up once and kept in workClickListener. unbind clears the fields
 * and then uses workClickListener to remove that handler.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class TopicListItemView_ViewBinding implements Unbinder {
  private TopicListItemView target;

  private View workClickListener;

  @UiThread
  public TopicListItemView_ViewBinding(TopicListItemView target) {
    this(target, target);
  }

  @UiThread
  public TopicListItemView_ViewBinding(TopicListItemView target, View source) {
    this.target = target;

    target.topicItemView = Utils.findRequiredViewAsType(source, R.id.topicitem, "field 'topicItemView'", TopicItemView.class);
    View view;
    // One required lookup serves both the field and the click handler, and its description names
    // both so a failure points at either use.
    view = Utils.findRequiredView(source, R.id.works_layout, "field 'workLayout' and method 'workClick'");
    target.workLayout = Utils.castView(view, R.id.works_layout, "field 'workLayout'", LinearLayout.class);
    workClickListener = view;
    // The debouncing wrapper ignores taps that arrive before it re-enables itself, which limits
    // quick double taps to a single workClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.workClick();
      }
    });
    target.workItemView1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'workItemView1'", SquaredImageView.class);
    target.workItemView2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'workItemView2'", SquaredImageView.class);
    target.workItemView3 = Utils.findRequiredViewAsType(source, R.id.item3, "field 'workItemView3'", SquaredImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListItemView target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicItemView = null;
    target.workLayout = null;
    target.workItemView1 = null;
    target.workItemView2 = null;
    target.workItemView3 = null;

    // Removing the handler stops taps from reaching a view whose fields are now null.
    workClickListener.setOnClickListener(null);
    workClickListener = null;
  }
}

/*
 * Connects RepostTopicView to its child views: the constructor finds each required view by id in
 * source, casts it to the field's type and stores it in the target's fields, and unbind clears
 * those fields again. The one-argument constructor uses the view itself as the source. unbind may
 * run only once; a second call throws IllegalStateException because target is already null.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class RepostTopicView_ViewBinding implements Unbinder {
  private RepostTopicView target;

  @UiThread
  public RepostTopicView_ViewBinding(RepostTopicView target) {
    this(target, target);
  }

  @UiThread
  public RepostTopicView_ViewBinding(RepostTopicView target, View source) {
    this.target = target;

    // The quoted field name only describes the field in the error raised when the lookup fails.
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", LinkEnabledEditText.class);
    target.topicItemView = Utils.findRequiredViewAsType(source, R.id.topicview, "field 'topicItemView'", TopicItemView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.topicWorksView = Utils.findRequiredViewAsType(source, R.id.works, "field 'topicWorksView'", TopicWorksView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepostTopicView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.edit = null;
    target.topicItemView = null;
    target.description = null;
    target.checkBox = null;
    target.topicWorksView = null;
  }
}

/*
 * Connects FollowBaseView's annotated fields and click methods to views in its inflated layout,
 * and undoes that connection. The constructor finds each required id under source, casts it to the
 * field's type and stores it in the target. It also attaches debouncing click listeners that
 * forward to avatar, more, editTopic and onSpaceClick, and keeps the views that carry those
 * listeners so unbind can detach them. unbind clears every field and listener and may run only
 * once per binding object.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class FollowBaseView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private FollowBaseView target;

  private View avatarClickView;

  private View moreClickView;

  private View editTopicClickView;

  private View spaceClickView;

  @UiThread
  public FollowBaseView_ViewBinding(FollowBaseView target) {
    // The view itself serves as both target and search root, matching ButterKnife.bind(this) in
    // FollowBaseView.init.
    this(target, target);
  }

  @UiThread
  public FollowBaseView_ViewBinding(final FollowBaseView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error message.
    target.title_ll = Utils.findRequiredViewAsType(source, R.id.follow_title, "field 'title_ll'", RelativeLayout.class);
    View view;
    // This id backs both a field and a click method, so it is found once, cast separately and kept
    // for unbinding. The same pattern repeats for more and edit_topic.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'avatar'");
    target.avatarView = Utils.castView(view, R.id.avatar, "field 'avatarView'", AvatarView.class);
    avatarClickView = view;
    // ButterKnife's debouncing listener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatar();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.worksLayout = Utils.findRequiredViewAsType(source, R.id.works_layout, "field 'worksLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'more'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", ImageView.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    target.date = Utils.findRequiredViewAsType(source, R.id.moments_date, "field 'date'", LinearLayout.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.moments_day, "field 'day'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.moments_month, "field 'month'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", CurvedLine.class);
    target.comment_num = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'comment_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_topic, "field 'editTopic' and method 'editTopic'");
    target.editTopic = Utils.castView(view, R.id.edit_topic, "field 'editTopic'", LinearLayout.class);
    editTopicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editTopic();
      }
    });
    // parent_ll has no field, only a click method, so it is found but never cast.
    view = Utils.findRequiredView(source, R.id.parent_ll, "method 'onSpaceClick'");
    spaceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpaceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowBaseView target = this.target;
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the card's references to its child views.
    target.title_ll = null;
    target.avatarView = null;
    target.name = null;
    target.time = null;
    target.worksLayout = null;
    target.more = null;
    target.date = null;
    target.day = null;
    target.month = null;
    target.line = null;
    target.comment_num = null;
    target.editTopic = null;

    // Detaching the listeners removes the anonymous classes that hold the target from the views.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    editTopicClickView.setOnClickListener(null);
    editTopicClickView = null;
    spaceClickView.setOnClickListener(null);
    spaceClickView = null;
  }
}

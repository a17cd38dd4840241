/*
 * Binds ChatOtherItemView's time, avatar, header texts, remarks and card frame from a source view.
 * It also wires two debounced click listeners: the avatar calls user_Click and the R.id.content
 * view calls pic_Click. Both listener views are kept in fields so unbind can detach them after
 * nulling the target's fields. Unbind works once and throws if called again.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class ChatOtherItemView_ViewBinding implements Unbinder {
  private ChatOtherItemView target;

  private View headPicView;

  private View contentView;

  /**
   * Searches the target view itself for the ids.
   */
  @UiThread
  public ChatOtherItemView_ViewBinding(ChatOtherItemView target) {
    this(target, target);
  }

  @UiThread
  public ChatOtherItemView_ViewBinding(final ChatOtherItemView target, View source) {
    this.target = target;

    View view;
    target.time = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_iv, "field 'head_pic' and method 'user_Click'");
    target.head_pic = Utils.castView(view, R.id.icon_iv, "field 'head_pic'", ImageView.class);
    headPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.user_Click();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    // The content view has no field. It is looked up only to attach pic_Click, so it must exist in
    // the inflated layout or findRequiredView throws.
    view = Utils.findRequiredView(source, R.id.content, "method 'pic_Click'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pic_Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatOtherItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind hit the exception above.
    this.target = null;

    target.time = null;
    target.head_pic = null;
    target.title = null;
    target.name = null;
    target.remarks = null;
    target.layout = null;

    // Both listeners are removed so the views no longer call into the item view.
    headPicView.setOnClickListener(null);
    headPicView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}

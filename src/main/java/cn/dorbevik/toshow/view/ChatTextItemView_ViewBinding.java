/*
 * Binds ChatTextItemView's text, avatar and time views from a source view and sends debounced
 * avatar taps to the target's Click. The avatar view is kept so unbind can detach its listener
 * after clearing the target's fields. unbind may be called only once.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class ChatTextItemView_ViewBinding implements Unbinder {
  private ChatTextItemView target;

  private View headPicView;

  /**
   * Searches the target view itself for the ids.
   */
  @UiThread
  public ChatTextItemView_ViewBinding(ChatTextItemView target) {
    this(target, target);
  }

  @UiThread
  public ChatTextItemView_ViewBinding(final ChatTextItemView target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_iv, "field 'head_pic' and method 'Click'");
    target.head_pic = Utils.castView(view, R.id.icon_iv, "field 'head_pic'", ImageView.class);
    headPicView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps leads to a single Click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatTextItemView target = this.target;
    // A repeat call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.head_pic = null;
    target.time = null;

    headPicView.setOnClickListener(null);
    headPicView = null;
  }
}

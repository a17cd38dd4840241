/*
 * Binds a ChatEmjoyItemView's avatar, time and image views from a source view by resource id, and
 * sends debounced avatar taps to the target's Click method. The constructor fills the target's
 * fields and keeps the avatar view, so unbind can later clear those fields and detach the
 * listener. Unbind may run only once.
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

public class ChatEmjoyItemView_ViewBinding implements Unbinder {
  private ChatEmjoyItemView target;

  private View headPicView;

  @UiThread
  public ChatEmjoyItemView_ViewBinding(ChatEmjoyItemView target) {
    this(target, target);
  }

  @UiThread
  public ChatEmjoyItemView_ViewBinding(final ChatEmjoyItemView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icon_iv, "field 'head_pic' and method 'Click'");
    target.head_pic = Utils.castView(view, R.id.icon_iv, "field 'head_pic'", ImageView.class);
    // The avatar is kept in its own field because unbind nulls target.head_pic before it removes
    // the listener.
    headPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time'", TextView.class);
    target.emjoy = Utils.findRequiredViewAsType(source, R.id.pic_iv, "field 'emjoy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatEmjoyItemView target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_pic = null;
    target.time = null;
    target.emjoy = null;

    // Removing the listener stops the avatar from calling back into the unbound item view.
    headPicView.setOnClickListener(null);
    headPicView = null;
  }
}

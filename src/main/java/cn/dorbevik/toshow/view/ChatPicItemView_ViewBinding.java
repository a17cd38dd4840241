/*
 * Binds ChatPicItemView's image, avatar and time views from a source view and attaches debounced
 * listeners. The image calls pic_Click and the avatar calls user_Click. Both listener views are
 * kept, so unbind can detach them as well as clearing the target's fields. A second unbind throws
 * IllegalStateException.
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

public class ChatPicItemView_ViewBinding implements Unbinder {
  private ChatPicItemView target;

  private View picView;

  private View headPicView;

  @UiThread
  public ChatPicItemView_ViewBinding(ChatPicItemView target) {
    this(target, target);
  }

  @UiThread
  public ChatPicItemView_ViewBinding(final ChatPicItemView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if R.id.pic_iv is missing, and castView throws if that view is not
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.pic_iv, "field 'pic' and method 'pic_Click'");
    target.pic = Utils.castView(view, R.id.pic_iv, "field 'pic'", ImageView.class);
    // Stored separately because unbind nulls target.pic before it detaches the listener.
    picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pic_Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_iv, "field 'head_pic' and method 'user_Click'");
    target.head_pic = Utils.castView(view, R.id.icon_iv, "field 'head_pic'", ImageView.class);
    headPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.user_Click();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPicItemView target = this.target;
    // Fails at once on a repeated unbind, before any cleared view would be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.head_pic = null;
    target.time = null;

    picView.setOnClickListener(null);
    picView = null;
    headPicView.setOnClickListener(null);
    headPicView = null;
  }
}

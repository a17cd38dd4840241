/*
 * Binds ChooseFriendActivity's search field from its view tree and clears it again on unbind.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class ChooseFriendActivity_ViewBinding implements Unbinder {
  private ChooseFriendActivity target;

  @UiThread
  public ChooseFriendActivity_ViewBinding(ChooseFriendActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseFriendActivity_ViewBinding(ChooseFriendActivity target, View source) {
    this.target = target;

    // Throws if R.id.input is missing or not an EditText; the quoted field name is used only in
    // that error message.
    target.search_et = Utils.findRequiredViewAsType(source, R.id.input, "field 'search_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFriendActivity target = this.target;
    // A second unbind fails because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_et = null;
  }
}

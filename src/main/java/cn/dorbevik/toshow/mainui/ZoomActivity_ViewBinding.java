/*
 * Butter Knife binding for the zoom screen: one lookup of zoomImageView fills the zoomView field
 * and wires a tap to click() and a long press to longClick(). The view is also kept here so that
 * unbind can detach both listeners. unbind nulls the field and the kept view and throws
 * IllegalStateException on a second call.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class ZoomActivity_ViewBinding implements Unbinder {
  private ZoomActivity target;

  private View zoomImageView;

  @UiThread
  public ZoomActivity_ViewBinding(ZoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoomActivity_ViewBinding(final ZoomActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.zoomImageView, "field 'zoomView', method 'click', and method 'longClick'");
    target.zoomView = Utils.castView(view, R.id.zoomImageView, "field 'zoomView'", ImageView.class);
    zoomImageView = view;
    // A debouncing listener, so rapid repeated taps don't each call click().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Passes on longClick's true, which marks the long press as consumed so no tap click
        // follows it.
        return target.longClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoomView = null;

    // The listeners are removed because both capture target, and the view would otherwise keep
    // referring to the activity.
    zoomImageView.setOnClickListener(null);
    zoomImageView.setOnLongClickListener(null);
    zoomImageView = null;
  }
}

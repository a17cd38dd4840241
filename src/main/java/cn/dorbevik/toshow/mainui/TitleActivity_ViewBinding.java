/*
 * Binds TitleActivity's title-bar views and click handlers for ButterKnife. The constructor looks
 * up each required view under the source view, stores it in the activity's package-visible fields,
 * and wires left_btn and right_view to leftBtnCliked and rightBtnCliked through debouncing
 * listeners. unbind reverses all of it and may run only once.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class TitleActivity_ViewBinding implements Unbinder {
  private TitleActivity target;

  /**
   * Held so unbind can remove the listener set on this view.
   */
  private View leftButtonView;

  private View rightClickView;

  @UiThread
  public TitleActivity_ViewBinding(TitleActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TitleActivity_ViewBinding(final TitleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'leftBtnCliked'");
    target.leftBtn = Utils.castView(view, R.id.left_btn, "field 'leftBtn'", ImageView.class);
    leftButtonView = view;
    // DebouncingOnClickListener ignores a further click that comes before the previous one has
    // been handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftBtnCliked();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_view, "field 'rightView' and method 'rightBtnCliked'");
    // right_view is stored as a plain View, so any view type works for it.
    target.rightView = view;
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightBtnCliked();
      }
    });
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.frameLayout = null;
    target.leftBtn = null;
    target.titleTextView = null;
    target.rightView = null;
    target.rightBtn = null;
    target.rightText = null;

    // Listeners are removed so the views no longer call into the activity.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
  }
}

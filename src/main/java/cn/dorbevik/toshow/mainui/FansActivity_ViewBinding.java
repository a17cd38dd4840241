/*
 * Binds FansActivity's views and its back-button handler, following the ButterKnife Unbinder
 * pattern that ButterKnife.bind(this) uses. The single-argument constructor uses the window's
 * decor view as the search root. The two-argument constructor looks up each required view, failing
 * if one is missing or of the wrong type, and wires the back view to target.back(). unbind
 * reverses both steps and may be called only once.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class FansActivity_ViewBinding implements Unbinder {
  private FansActivity target;

  /**
   * Kept so that unbind can detach the click listener set here.
   */
  private View backView;

  @UiThread
  public FansActivity_ViewBinding(FansActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansActivity_ViewBinding(final FansActivity target, View source) {
    this.target = target;

    View view;
    target.fans = Utils.findRequiredViewAsType(source, R.id.title_fans, "field 'fans'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.title_follow, "field 'follow'", TextView.class);
    target.noniusLayout = Utils.findRequiredViewAsType(source, R.id.nonius_layout, "field 'noniusLayout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'viewPager'", ViewPager.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    // The debouncing wrapper drops rapid repeat clicks before forwarding to back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fans = null;
    target.follow = null;
    target.noniusLayout = null;
    target.viewPager = null;
    target.input = null;

    // Removing the listener drops its reference to the activity before the view field is cleared.
    backView.setOnClickListener(null);
    backView = null;
  }
}

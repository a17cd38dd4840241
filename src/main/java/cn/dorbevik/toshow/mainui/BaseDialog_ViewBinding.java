/*
 * Wires a BaseDialog to its layout by finding each required view by id in a source view, casting
 * it, and storing it in the dialog's fields. Clicks on the root layout go to onDismiss, and clicks
 * on either button go to onButtonClicked. The three clickable views are kept here so unbind can
 * remove their listeners. Unbind clears every field and listener, and it may run only once.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class BaseDialog_ViewBinding implements Unbinder {
  private BaseDialog target;

  private View rootLayoutView;

  private View button1View;

  private View button2View;

  @UiThread
  public BaseDialog_ViewBinding(BaseDialog target) {
    // Defaults to searching the window's decor view, so the dialog's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseDialog_ViewBinding(final BaseDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is absent; the description string names
    // the field and method so that error points at the binding.
    view = Utils.findRequiredView(source, R.id.dialog_root_layout, "field 'dialogRootLayout' and method 'onDismiss'");
    target.dialogRootLayout = Utils.castView(view, R.id.dialog_root_layout, "field 'dialogRootLayout'", RelativeLayout.class);
    rootLayoutView = view;
    // Butter Knife's debouncing listener filters rapid repeated taps before calling doClick, so a
    // double tap does not start two dismissals.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismiss();
      }
    });
    target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialogContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_button_1, "field 'dialogButton1' and method 'onButtonClicked'");
    target.dialogButton1 = Utils.castView(view, R.id.dialog_button_1, "field 'dialogButton1'", LinearLayout.class);
    button1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, which lets the shared handler read its id.
        target.onButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_button_2, "field 'dialogButton2' and method 'onButtonClicked'");
    target.dialogButton2 = Utils.castView(view, R.id.dialog_button_2, "field 'dialogButton2'", LinearLayout.class);
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    target.dialogButtonText1 = Utils.findRequiredViewAsType(source, R.id.dialog_button_1_text, "field 'dialogButtonText1'", TextView.class);
    target.dialogButtonText2 = Utils.findRequiredViewAsType(source, R.id.dialog_button_2_text, "field 'dialogButtonText2'", TextView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogIcon = Utils.findRequiredViewAsType(source, R.id.dialog_icon, "field 'dialogIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDialog target = this.target;
    // Clearing target first makes a second unbind call hit this check and throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogRootLayout = null;
    target.dialogContent = null;
    target.dialogButton1 = null;
    target.dialogButton2 = null;
    target.dialogButtonText1 = null;
    target.dialogButtonText2 = null;
    target.dialogTitle = null;
    target.dialogIcon = null;

    // Listeners are removed so the views no longer hold anonymous classes that reference the
    // dialog.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
    button1View.setOnClickListener(null);
    button1View = null;
    button2View.setOnClickListener(null);
    button2View = null;
  }
}

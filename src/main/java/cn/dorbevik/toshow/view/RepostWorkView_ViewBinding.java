/*
 * Wires RepostWorkView to its children: the constructor looks up the edit text, description, image
 * and checkbox by id in source, casts each to its field type and assigns it, and unbind sets those
 * fields back to null. Passing only the target makes the view its own source. A second unbind
 * throws IllegalStateException because target was already cleared.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class RepostWorkView_ViewBinding implements Unbinder {
  private RepostWorkView target;

  @UiThread
  public RepostWorkView_ViewBinding(RepostWorkView target) {
    this(target, target);
  }

  @UiThread
  public RepostWorkView_ViewBinding(RepostWorkView target, View source) {
    this.target = target;

    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", LinkEnabledEditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // The view with this id must be a SquaredImageView, or the typed lookup fails.
    target.img = Utils.findRequiredViewAsType(source, R.id.work_img, "field 'img'", SquaredImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepostWorkView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.description = null;
    target.img = null;
    target.checkBox = null;
  }
}

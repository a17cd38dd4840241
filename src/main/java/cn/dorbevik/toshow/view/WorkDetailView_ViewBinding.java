/*
 * Assigns WorkDetailView's two @BindView fields by looking up their ids in a source view, and
 * clears them again in unbind; ButterKnife.bind in WorkDetailView fills them.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class WorkDetailView_ViewBinding implements Unbinder {
  private WorkDetailView target;

  @UiThread
  public WorkDetailView_ViewBinding(WorkDetailView target) {
    // The target view is also the source its children are searched in.
    this(target, target);
  }

  @UiThread
  public WorkDetailView_ViewBinding(WorkDetailView target, View source) {
    this.target = target;

    target.customizeLayout = Utils.findRequiredViewAsType(source, R.id.customize_layout, "field 'customizeLayout'", LinearLayout.class);
    target.customizeDescription = Utils.findRequiredViewAsType(source, R.id.customize_description, "field 'customizeDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkDetailView target = this.target;
    // unbind works once: the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customizeLayout = null;
    target.customizeDescription = null;
  }
}

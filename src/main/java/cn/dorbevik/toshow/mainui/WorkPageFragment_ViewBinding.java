/*
 * Butter Knife binding for the works grid fragment: it finds the pull-to-refresh grid and the
 * progress image in the inflated root and assigns them to the fragment's fields, failing if either
 * id is missing or of another type. unbind nulls both fields and throws IllegalStateException if
 * it is called a second time.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;

public class WorkPageFragment_ViewBinding implements Unbinder {
  private WorkPageFragment target;

  @UiThread
  public WorkPageFragment_ViewBinding(WorkPageFragment target, View source) {
    this.target = target;

    target.workPage_gv = Utils.findRequiredViewAsType(source, R.id.workpage_gridview, "field 'workPage_gv'", PullToRefreshHeaderGridView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.view_progressbar, "field 'pb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workPage_gv = null;
    target.pb = null;
  }
}

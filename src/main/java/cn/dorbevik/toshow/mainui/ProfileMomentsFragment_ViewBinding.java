/*
 * Attaches a ProfileMomentsFragment to its inflated layout by finding the list and the input_rl
 * container by id and storing them in the fragment's fields. A missing id or wrong view type
 * throws with the given description. unbind clears both fields and throws if it is called a second
 * time.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ProfileMomentsFragment_ViewBinding implements Unbinder {
  private ProfileMomentsFragment target;

  @UiThread
  public ProfileMomentsFragment_ViewBinding(ProfileMomentsFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", PullToRefreshListView.class);
    target.input_rl = Utils.findRequiredViewAsType(source, R.id.input_rl, "field 'input_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileMomentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.input_rl = null;
  }
}

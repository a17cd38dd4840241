/*
 * Attaches a ProfileTopicFragment to its inflated layout by finding the list by id and storing it
 * in the fragment's listView field. unbind clears that field and the stored target, and a second
 * call throws.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ProfileTopicFragment_ViewBinding implements Unbinder {
  private ProfileTopicFragment target;

  @UiThread
  public ProfileTopicFragment_ViewBinding(ProfileTopicFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileTopicFragment target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}

/*
 * Wires the row views of a session list item into a SessionListAdapter.ViewHold and later releases
 * them. The constructor finds each view by id and checks its type, and fails if a view is missing.
 * unbind nulls the holder's fields and its own target, so a second unbind throws.
 */
package cn.dorbevik.toshow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.AvatarView;

public class SessionListAdapter$ViewHold_ViewBinding implements Unbinder {
  private SessionListAdapter.ViewHold target;

  @UiThread
  public SessionListAdapter$ViewHold_ViewBinding(SessionListAdapter.ViewHold target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the view is absent or has another
    // type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.messagelist_icon_iv, "field 'icon'", AvatarView.class);
    target.dot = Utils.findRequiredViewAsType(source, R.id.messagelist_dot, "field 'dot'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.messagelist_name_tv, "field 'name'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.messagelist_msg_tv, "field 'msg'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.messagelist_time_tv, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionListAdapter.ViewHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.dot = null;
    target.name = null;
    target.msg = null;
    target.time = null;
  }
}

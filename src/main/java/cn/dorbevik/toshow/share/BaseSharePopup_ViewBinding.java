/*
 * Binds the share popup's views onto fields of a BaseSharePopup and later clears them. Both
 * constructors fill every field by id lookup, one under the window's decor view and one under any
 * given root view. unbind drops the target reference first and then nulls each bound field, so a
 * second unbind call throws.
 */
package cn.dorbevik.toshow.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.CurvedLine;

public class BaseSharePopup_ViewBinding implements Unbinder {
    private BaseSharePopup target;

    @UiThread
    public BaseSharePopup_ViewBinding(BaseSharePopup target) {
        // The views must already be in the window's layout, because each findRequiredView call
        // below throws when its id is not found under the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseSharePopup_ViewBinding(BaseSharePopup target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredView(source, R.id.share_root_layout, "field 'rootLayout'");
        target.weibo = Utils.findRequiredView(source, R.id.share_weibo, "field 'weibo'");
        target.wechat = Utils.findRequiredView(source, R.id.share_wechat, "field 'wechat'");
        target.moments = Utils.findRequiredView(source, R.id.share_moments, "field 'moments'");
        target.qqZone = Utils.findRequiredView(source, R.id.share_qqzone, "field 'qqZone'");
        target.qqFriends = Utils.findRequiredView(source, R.id.share_qq, "field 'qqFriends'");
        target.meipai = Utils.findRequiredView(source, R.id.share_meipai, "field 'meipai'");
        // The AsType lookups also cast the view to the given class, so a layout element of another
        // type fails here rather than at a later use.
        target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", CurvedLine.class);
        target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", FrameLayout.class);
        target.share_close = Utils.findRequiredViewAsType(source, R.id.share_close, "field 'share_close'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSharePopup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so the guard above rejects any
        // repeat call even if a later line throws.
        this.target = null;

        target.rootLayout = null;
        target.weibo = null;
        target.wechat = null;
        target.moments = null;
        target.qqZone = null;
        target.qqFriends = null;
        target.meipai = null;
        target.line = null;
        target.actionLayout = null;
        target.share_close = null;
    }
}

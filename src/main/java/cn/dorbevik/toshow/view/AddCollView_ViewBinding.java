/*
 * ButterKnife binding for AddCollView. The constructor looks up each annotated view by id in the
 * source view and assigns it to the target's field, and unbind sets those fields back to null.
 * findRequiredViewAsType throws if an id is missing or its view has the wrong type, and the quoted
 * field name appears in the message. Only one unbind is allowed.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import org.apmem.tools.layouts.FlowLayout;

public class AddCollView_ViewBinding implements Unbinder {
    private AddCollView target;

    @UiThread
    public AddCollView_ViewBinding(AddCollView target) {
        // Uses the view itself as the source, so the ids are searched among its own children.
        this(target, target);
    }

    @UiThread
    public AddCollView_ViewBinding(AddCollView target, View source) {
        this.target = target;

        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_tv'", TextView.class);
        target.sure_tv = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'sure_tv'", TextView.class);
        target.back_tv = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'back_tv'", TextView.class);
        target.collection_et = Utils.findRequiredViewAsType(source, R.id.workinfo_addcollection_et, "field 'collection_et'", EditText.class);
        target.collection_fl = Utils.findRequiredViewAsType(source, R.id.workinfo_addcollection_fl, "field 'collection_fl'", FlowLayout.class);
        target.collection_lv = Utils.findRequiredViewAsType(source, R.id.workinfo_addcollection_lv, "field 'collection_lv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCollView target = this.target;
        // A second unbind throws here, because the target reference is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_tv = null;
        target.sure_tv = null;
        target.back_tv = null;
        target.collection_et = null;
        target.collection_fl = null;
        target.collection_lv = null;
    }
}

/*
 * Connects a DraftItemView to its inflated layout: the constructor looks up each required child by
 * id, stores the typed views in the row's fields and installs click listeners that call cloud,
 * delete, copy and itemClick on the row. unbind reverses this once, nulling the fields and
 * detaching every listener so this object no longer links the row to its views.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class DraftItemView_ViewBinding implements Unbinder {
    private DraftItemView target;

    /**
     * Kept only so unbind can detach the listeners; copy and parent have no matching field in
     * DraftItemView.
     */
    private View viewCloud;
    private View viewDelete;
    private View viewCopy;
    private View viewParent;

    @UiThread
    public DraftItemView_ViewBinding(DraftItemView draftItemView) {
        // Single-argument form searches the row itself for its child views.
        this(draftItemView, draftItemView);
    }

    @UiThread
    public DraftItemView_ViewBinding(final DraftItemView target, View source) {
        this.target = target;

        View view;
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        // Looked up once and used both as the cloud field and as the click source; a missing id
        // fails here at bind time rather than on first click.
        view = Utils.findRequiredView(source, R.id.cloud, "field 'cloud' and method 'cloud'");
        target.cloud = Utils.castView(view, R.id.cloud, "field 'cloud'", TextView.class);
        viewCloud = view;
        // Debouncing listener drops extra clicks that come in too quickly after one another, so a
        // fast double tap calls cloud once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cloud();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'delete'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        view = Utils.findRequiredView(source, R.id.copy, "method 'copy'");
        viewCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copy();
            }
        });
        view = Utils.findRequiredView(source, R.id.parent, "method 'itemClick'");
        viewParent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftItemView target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.date = null;
        target.time = null;
        target.message = null;
        target.cloud = null;
        target.delete = null;

        // Listeners are removed before the references are dropped, so clicks after unbind cannot
        // reach the row.
        viewCloud.setOnClickListener(null);
        viewCloud = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewCopy.setOnClickListener(null);
        viewCopy = null;
        viewParent.setOnClickListener(null);
        viewParent = null;
    }
}

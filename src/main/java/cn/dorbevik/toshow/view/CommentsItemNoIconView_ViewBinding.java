/*
 * Connects CommentsItemNoIconView's annotated fields to views found by id in a source view, and
 * wires the expandcomment click through a debouncing listener to toRepostDetail. Each lookup
 * throws when a required view is absent, and unbind reverses the wiring once.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class CommentsItemNoIconView_ViewBinding implements Unbinder {
    private CommentsItemNoIconView target;

    private View expandcommentView;

    @UiThread
    public CommentsItemNoIconView_ViewBinding(CommentsItemNoIconView target) {
        // Uses the target itself as the view tree to search.
        this(target, target);
    }

    @UiThread
    public CommentsItemNoIconView_ViewBinding(final CommentsItemNoIconView target, View source) {
        this.target = target;

        View view;
        target.parent_ll = Utils.findRequiredViewAsType(source, R.id.parent_ll, "field 'parent_ll'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.expandcomment, "field 'expandcomment' and method 'toRepostDetail'");
        target.expandcomment = Utils.castView(view, R.id.expandcomment, "field 'expandcomment'", TextView.class);
        expandcommentView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling toRepostDetail.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toRepostDetail();
            }
        });
        target.expandcomment_ll = Utils.findRequiredViewAsType(source, R.id.expandcomment_ll, "field 'expandcomment_ll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentsItemNoIconView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parent_ll = null;
        target.expandcomment = null;
        target.expandcomment_ll = null;

        // The click listener is removed so the view no longer refers to the target.
        expandcommentView.setOnClickListener(null);
        expandcommentView = null;
    }
}

/*
 * Fills CreateTopicView's annotated fields with views found by id in a source view. It wires
 * clicks on the image slot and the publish button, through debouncing listeners, to addDraw and
 * publish. Each lookup throws if a required view is missing or of the wrong type. unbind clears
 * every field and both listeners, and calling it twice throws.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class CreateTopicView_ViewBinding implements Unbinder {
    private CreateTopicView target;

    private View addDrawView;
    private View publishView;

    @UiThread
    public CreateTopicView_ViewBinding(CreateTopicView target) {
        // Searches the target's own view tree.
        this(target, target);
    }

    @UiThread
    public CreateTopicView_ViewBinding(final CreateTopicView target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'title'", EditText.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc_et, "field 'desc'", EditText.class);
        target.addDraw_tv = Utils.findRequiredViewAsType(source, R.id.adddraw_tv, "field 'addDraw_tv'", TextView.class);
        target.addDraw_bg = Utils.findRequiredViewAsType(source, R.id.adddraw_fl, "field 'addDraw_bg'", FrameLayout.class);
        // adddraw_iv is looked up once and used both as the addDraw field and as the click source;
        // the view is kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.adddraw_iv, "field 'addDraw' and method 'addDraw'");
        target.addDraw = Utils.castView(view, R.id.adddraw_iv, "field 'addDraw'", ImageView.class);
        addDrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addDraw();
            }
        });
        target.pb = Utils.findRequiredViewAsType(source, R.id.view_progressbar, "field 'pb'", ImageView.class);
        // Same pattern for publish: the field, a kept reference and a debounced click to the
        // publish method.
        view = Utils.findRequiredView(source, R.id.publish, "field 'publish' and method 'publish'");
        target.publish = Utils.castView(view, R.id.publish, "field 'publish'", TextView.class);
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.publish();
            }
        });
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateTopicView target = this.target;
        // target is cleared before the fields, so a second unbind hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.desc = null;
        target.addDraw_tv = null;
        target.addDraw_bg = null;
        target.addDraw = null;
        target.pb = null;
        target.publish = null;
        target.tips = null;

        // Listeners are removed from the kept views so those views stop referring to the target.
        addDrawView.setOnClickListener(null);
        addDrawView = null;
        publishView.setOnClickListener(null);
        publishView = null;
    }
}

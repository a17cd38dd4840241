/*
 * Connects an EditWorkView to its inflated form layout: each required child is found by id and
 * cast to its field type, and seven views get click listeners that call editWork, addColl, upload,
 * save, customizeHelp, back and delete on the view. All lookups run inside one constructor, so a
 * missing id or a wrong type stops the binding at that point. unbind, allowed once, nulls the
 * fifteen view fields and removes every listener.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import org.apmem.tools.layouts.FlowLayout;

public class EditWorkView_ViewBinding implements Unbinder {
    private EditWorkView target;

    /**
     * References to the clickable views, kept only so unbind can detach their listeners; back and
     * delete have no view field in EditWorkView.
     */
    private View viewBackIv;
    private View viewPicIv;
    private View viewUploadTv;
    private View viewEditDeleteTv;
    private View viewEditSaveTv;
    private View viewCollectionFl;
    private View viewCustomizeHelp;

    @UiThread
    public EditWorkView_ViewBinding(EditWorkView editWorkView) {
        // Single-argument form searches the view itself for its children.
        this(editWorkView, editWorkView);
    }

    @UiThread
    public EditWorkView_ViewBinding(final EditWorkView target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the image field and its click source; the message names field and
        // method so a failure points at either.
        view = Utils.findRequiredView(source, R.id.pic_iv, "field 'pic_iv' and method 'editWork'");
        target.pic_iv = Utils.castView(view, R.id.pic_iv, "field 'pic_iv'", ImageView.class);
        viewPicIv = view;
        // Each listener is debounced, so a fast double tap calls editWork only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editWork();
            }
        });
        target.worktips = Utils.findRequiredViewAsType(source, R.id.worktips, "field 'worktips'", TextView.class);
        // The description box must be of the LinkEnabledEditText type; a plain EditText at this id
        // fails the cast.
        target.desc_et = Utils.findRequiredViewAsType(source, R.id.desc_et, "field 'desc_et'", LinkEnabledEditText.class);
        view = Utils.findRequiredView(source, R.id.collection_fl, "field 'collection_fl' and method 'addColl'");
        target.collection_fl = Utils.castView(view, R.id.collection_fl, "field 'collection_fl'", FlowLayout.class);
        viewCollectionFl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addColl();
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_tv, "field 'upload_tv' and method 'upload'");
        target.upload_tv = Utils.castView(view, R.id.upload_tv, "field 'upload_tv'", TextView.class);
        viewUploadTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upload();
            }
        });
        target.coll_iv = Utils.findRequiredViewAsType(source, R.id.collection_iv, "field 'coll_iv'", ImageView.class);
        target.collHint = Utils.findRequiredViewAsType(source, R.id.collection_hint, "field 'collHint'", TextView.class);
        target.editmode_ll = Utils.findRequiredViewAsType(source, R.id.edit_ll, "field 'editmode_ll'", LinearLayout.class);
        // The loading view is bound as an ImageView, matching showLoading's use of its background.
        target.pb = Utils.findRequiredViewAsType(source, R.id.view_progressbar, "field 'pb'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.edit_save_tv, "field 'edit_tv' and method 'save'");
        target.edit_tv = Utils.castView(view, R.id.edit_save_tv, "field 'edit_tv'", TextView.class);
        viewEditSaveTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
        // Radio buttons and checkbox get no click hooks here; their state is read later through
        // getPublishType and getCustomizeFlag.
        target.publicButton = Utils.findRequiredViewAsType(source, R.id.publish_public, "field 'publicButton'", RadioButton.class);
        target.privateButton = Utils.findRequiredViewAsType(source, R.id.publish_private, "field 'privateButton'", RadioButton.class);
        target.customizeBox = Utils.findRequiredViewAsType(source, R.id.publish_customize, "field 'customizeBox'", CheckBox.class);
        target.customizeLayout = Utils.findRequiredViewAsType(source, R.id.publish_customize_layout, "field 'customizeLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.customize_help, "field 'customizeHelpButton' and method 'customizeHelp'");
        target.customizeHelpButton = Utils.castView(view, R.id.customize_help, "field 'customizeHelpButton'", ImageButton.class);
        viewCustomizeHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.customizeHelp();
            }
        });
        // back and delete are click-only: found, hooked and remembered for unbind, but not stored
        // on the view.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
        viewBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_delete_tv, "method 'delete'");
        viewEditDeleteTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditWorkView target = this.target;
        // A second unbind throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any EditWorkView method that touches a bound field, such as setModel or
        // showLoading, throws a NullPointerException.
        target.pic_iv = null;
        target.worktips = null;
        target.desc_et = null;
        target.collection_fl = null;
        target.upload_tv = null;
        target.coll_iv = null;
        target.collHint = null;
        target.editmode_ll = null;
        target.pb = null;
        target.edit_tv = null;
        target.publicButton = null;
        target.privateButton = null;
        target.customizeBox = null;
        target.customizeLayout = null;
        target.customizeHelpButton = null;

        // Listeners are detached before the references are dropped, so taps after unbind reach
        // nothing.
        viewPicIv.setOnClickListener(null);
        viewPicIv = null;
        viewCollectionFl.setOnClickListener(null);
        viewCollectionFl = null;
        viewUploadTv.setOnClickListener(null);
        viewUploadTv = null;
        viewEditSaveTv.setOnClickListener(null);
        viewEditSaveTv = null;
        viewCustomizeHelp.setOnClickListener(null);
        viewCustomizeHelp = null;
        viewBackIv.setOnClickListener(null);
        viewBackIv = null;
        viewEditDeleteTv.setOnClickListener(null);
        viewEditDeleteTv = null;
    }
}

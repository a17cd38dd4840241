/*
 * Wires AddCollFragment's title, sure, input, FlowLayout and ListView fields to views found under
 * a source view and routes clicks to its sure, focusEdittext, itemclick and back methods. Each
 * clickable view is kept so unbind can detach its listener; unbind also nulls the fields and
 * throws if called twice.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import org.apmem.tools.layouts.FlowLayout;

public class AddCollFragment_ViewBinding implements Unbinder {
  private AddCollFragment target;

  private View sureView;

  private View collectionFlowView;

  private View collectionListView;

  private View backView;

  /**
   * Takes the root view passed to ButterKnife.bind in onCreateView; a required view missing from
   * it throws, naming the field or method in the message.
   */
  @UiThread
  public AddCollFragment_ViewBinding(final AddCollFragment target, View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_text, "field 'sure_tv' and method 'sure'");
    target.sure_tv = Utils.castView(view, R.id.right_text, "field 'sure_tv'", TextView.class);
    sureView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on sure does not pop
    // the back stack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
    target.collection_et = Utils.findRequiredViewAsType(source, R.id.workinfo_addcollection_et, "field 'collection_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.workinfo_addcollection_fl, "field 'collection_fl' and method 'focusEdittext'");
    target.collection_fl = Utils.castView(view, R.id.workinfo_addcollection_fl, "field 'collection_fl'", FlowLayout.class);
    collectionFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusEdittext();
      }
    });
    view = Utils.findRequiredView(source, R.id.workinfo_addcollection_lv, "field 'collection_lv' and method 'itemclick'");
    target.collection_lv = Utils.castView(view, R.id.workinfo_addcollection_lv, "field 'collection_lv'", ListView.class);
    // Item clicks use a plain listener, not a debouncing one, so every tap on a suggestion reaches
    // itemclick.
    collectionListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.itemclick(p0, p1, p2, p3);
      }
    });
    // left_btn has no field; only its click is bound, to back.
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCollFragment target = this.target;
    // Clearing target first is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.sure_tv = null;
    target.collection_et = null;
    target.collection_fl = null;
    target.collection_lv = null;

    sureView.setOnClickListener(null);
    sureView = null;
    collectionFlowView.setOnClickListener(null);
    collectionFlowView = null;
    ((AdapterView<?>) collectionListView).setOnItemClickListener(null);
    collectionListView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Connects a SearchFragment to its inflated layout. The constructor looks up the input box and
 * list into the fragment's fields and hooks the back and search icons to back() and search();
 * unbind() undoes all of it. The icon views are kept in fields so that unbind can remove their
 * listeners.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View viewBack;

  private View viewSearch;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, so a layout
    // without these views fails here.
    target.input_et = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'input_et'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    viewBack = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_iv, "method 'search'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws rather than passing silently, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input_et = null;
    target.listView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}

// Stand-in for the pull-to-refresh library's PullToRefreshListView: a real ListView inside, with
// an empty first and last row where the library keeps its loading header and footer.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        // The library's loading header and footer are the list's first and last rows, so the
        // items' click positions start at 1 (the app's item click handlers subtract it) and the
        // row count is two more than the items (PagedListFragment.getFooterCount).
        list.addHeaderView(new FrameLayout(context), null, false);
        list.addFooterView(new FrameLayout(context), null, false);
        return list;
    }
}

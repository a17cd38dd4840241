// Stand-in for the pull-to-refresh library fork's PullToRefreshHeaderGridView: a grid with
// header rows (b_2, the HeaderGridView) inside.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshHeaderGridView extends PullToRefreshBase<com.handmark.pulltorefresh.library.b_2> {

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected com.handmark.pulltorefresh.library.b_2 createRefreshableView(Context context, AttributeSet attrs) {
        return new com.handmark.pulltorefresh.library.b_2(context, attrs);
    }
}

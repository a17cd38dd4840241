package cn.dorbevik.toshow.util;

import android.widget.AbsListView;

/**
 * Calls onReachBottom when the last visible row comes within threshold rows of the end of the
 * list: once on arriving there, and again whenever the list has grown or shrunk while it stays
 * there, so a page being loaded is not asked for twice. A false answer lets the next scroll ask
 * again.
 */
public abstract class OnReachBottomListener implements AbsListView.OnScrollListener {
    private final int threshold;
    private boolean atBottom;
    private int lastTotalItemCount = -1;

    public OnReachBottomListener() {
        this(2);
    }

    public OnReachBottomListener(int threshold) {
        this.threshold = threshold;
    }

    public abstract boolean onReachBottom(int firstVisibleItem, int visibleItemCount);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean nearEnd = totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount - threshold;
        if (!nearEnd) {
            atBottom = false;
        } else if (!atBottom || totalItemCount != lastTotalItemCount) {
            if (onReachBottom(firstVisibleItem, visibleItemCount)) {
                atBottom = true;
                lastTotalItemCount = totalItemCount;
            }
        }
    }
}

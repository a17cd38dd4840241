// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library),
// with the nested types the app uses. Small working replacement: a vertical layout holding the
// refreshable view between two progress indicators; a drag past the start (or end) of the
// content, or pullToRefresh(boolean), puts it into the refreshing state and calls the refresh
// listener; onRefreshComplete() ends that state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final ProgressBar startIndicator;
    private final ProgressBar endIndicator;
    private boolean pullFromStart = true;
    private boolean pullFromEnd;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private final int touchSlop;
    private float downY;
    private int dragging; // 0 none, 1 from the start, -1 from the end

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // padding given in the layout belongs to the refreshable view, which is made from the same attributes
        setPadding(0, 0, 0, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        startIndicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        startIndicator.setVisibility(GONE);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        addView(startIndicator, indicatorParams);

        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(NO_ID);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        endIndicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        endIndicator.setVisibility(GONE);
        LayoutParams endParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        endParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        addView(endIndicator, endParams);
    }

    /** Makes the view that scrolls inside, from the layout's attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        setPullDirections(mode == Mode.PULL_FROM_START || mode == Mode.BOTH,
                mode == Mode.PULL_FROM_END || mode == Mode.BOTH);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        clearListeners();
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        clearListeners();
        onRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        startIndicator.setVisibility(GONE);
        endIndicator.setVisibility(GONE);
    }

    /** Shows the refreshing state and runs the refresh, as a pull from the start does. */
    public void setRefreshing() {
        if (!refreshing) {
            startRefreshing(true);
        }
    }

    /** Shows the refreshing state; the caller loads the data itself and ends it with onRefreshComplete(). */
    public void setRefreshing(boolean doScroll) {
        refreshing = true;
        startIndicator.setVisibility(VISIBLE);
        if (doScroll && refreshableView instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) refreshableView).setSelection(0);
        }
    }

    /**
     * A pull by hand: from the start (true) or from the end (false). Does what a finished drag does
     * when the mode allows that direction and no refresh is running; returns whether it refreshed.
     */
    public boolean pullToRefresh(boolean fromStart) {
        if (refreshing || !(fromStart ? pullFromStart : pullFromEnd)) {
            return false;
        }
        startRefreshing(fromStart);
        return true;
    }

    void setPullDirections(boolean fromStart, boolean fromEnd) {
        pullFromStart = fromStart;
        pullFromEnd = fromEnd;
    }

    void clearListeners() {
        onRefreshListener = null;
        onRefreshListener2 = null;
    }

    /** Calls the listener that is set, for a refresh from the start or from the end. */
    void callRefreshListener(boolean fromStart) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        (fromStart ? startIndicator : endIndicator).setVisibility(VISIBLE);
        callRefreshListener(fromStart);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) {
                    break;
                }
                float dy = event.getY() - downY;
                if (dy > touchSlop && pullFromStart && !refreshableView.canScrollVertically(-1)) {
                    dragging = 1;
                } else if (dy < -touchSlop && pullFromEnd && !refreshableView.canScrollVertically(1)) {
                    dragging = -1;
                }
                break;
            default:
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (dragging * dy > touchSlop * 3) {
                    pullToRefresh(dragging > 0);
                }
                dragging = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                break;
            default:
                break;
        }
        return true;
    }

    public void setAdapter(ListAdapter adapter) {
        ((AbsListView) getRefreshableView()).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        ((AbsListView) getRefreshableView()).setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        ((AbsListView) getRefreshableView()).setOnScrollListener(listener);
    }

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH
    }

    /** Called for a refresh from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called for a refresh from the start or from the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}

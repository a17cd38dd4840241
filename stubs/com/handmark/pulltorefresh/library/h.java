// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library),
// under the machine-made name the app also uses (h, with h.b_2 = Mode, h.f = OnRefreshListener2,
// f() = onRefreshComplete, g() = setRefreshing()). Small working replacement: a vertical layout
// holding the refreshable view between two progress indicators; a drag past the start (or end)
// of the content, or pullToRefresh(boolean), puts it into the refreshing state and calls the
// refresh listener; onRefreshComplete()/f() ends that state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class h<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final ProgressBar startIndicator;
    private final ProgressBar endIndicator;
    private boolean pullFromStart = true;
    private boolean pullFromEnd;
    private boolean refreshing;
    private f<T> listener;

    private final int touchSlop;
    private float downY;
    private int dragging; // 0 none, 1 from the start, -1 from the end

    public h(Context context) {
        this(context, null);
    }

    public h(Context context, AttributeSet attrs) {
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

    /** setMode */
    public void setMode(b_2 mode) {
        setPullDirections(mode == b_2.PULL_FROM_START || mode == b_2.BOTH,
                mode == b_2.PULL_FROM_END || mode == b_2.BOTH);
    }

    /** setOnRefreshListener(OnRefreshListener2) */
    public void setOnRefreshListener(f<T> listener) {
        clearListeners();
        this.listener = listener;
    }

    /** onRefreshComplete */
    public void f() {
        refreshing = false;
        startIndicator.setVisibility(GONE);
        endIndicator.setVisibility(GONE);
    }

    public void onRefreshComplete() {
        f();
    }

    /** setRefreshing(): shows the refreshing state and runs the refresh, as a pull from the start does. */
    public void g() {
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
        listener = null;
    }

    /** Calls the listener that is set, for a refresh from the start or from the end. */
    void callRefreshListener(boolean fromStart) {
        if (listener != null) {
            if (fromStart) {
                listener.a(this);
            } else {
                listener.b(this);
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

    /** PullToRefreshBase.Mode */
    public enum b_2 {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH
    }

    /** PullToRefreshBase.OnRefreshListener2: a = onPullDownToRefresh, b = onPullUpToRefresh. */
    public interface f<V extends View> {
        void a(h<V> refreshView);

        void b(h<V> refreshView);
    }
}

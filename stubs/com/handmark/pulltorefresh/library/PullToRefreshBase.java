// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library),
// under its real name with the real-named nested types the app uses; the working part lies in h,
// the machine-made name of the same class that the app also uses.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshBase<T extends View> extends h<T> {
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    @Override
    void clearListeners() {
        super.clearListeners();
        onRefreshListener = null;
        onRefreshListener2 = null;
    }

    @Override
    void callRefreshListener(boolean fromStart) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else {
            super.callRefreshListener(fromStart);
        }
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

    /**
     * Called for a refresh from the start or from the end. The app overrides either the real
     * names or their machine-made ones (a = onPullDownToRefresh, b = onPullUpToRefresh).
     */
    public interface OnRefreshListener2<V extends View> {
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            a(refreshView);
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            b(refreshView);
        }

        default void a(PullToRefreshBase<V> refreshView) {
        }

        default void b(PullToRefreshBase<V> refreshView) {
        }
    }
}

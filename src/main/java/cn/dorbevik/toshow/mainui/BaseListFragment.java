/*
 * Builds a pull-to-refresh list screen in which subclasses supply the adapter and assign the
 * presenter, and building the view starts the first presenter.refresh(). Pulling down sets
 * firstLoad and refreshes. Scrolling to the bottom calls loadMore once and then waits, because it
 * clears the needsRefresh gate and nothing here sets it back, so a subclass must re-arm it.
 * Subclasses read firstLoad when results arrive to decide whether to replace or append rows.
 * Presenter callbacks drive the animated progress image and end the pull indicator on errors, and
 * pausing cancels the presenter.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.callback.BaseListener;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.presenter.RecordContract;
import cn.dorbevik.toshow.util.OnReachBottomListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class BaseListFragment<T> extends BaseFragment
    implements BaseListener, PullToRefreshBase.OnRefreshListener<ListView> {

    protected View rootView;
    protected FrameLayout container;
    protected PullToRefreshListView listView;
    protected RecordContract presenter;
    /**
     * True means the next results should replace the list; it is cleared when a bottom load starts
     * and set again by a pull-down.
     */
    protected boolean firstLoad = true;
    protected BaseListAdapter<T> adapter;
    private ImageView progressBar;
    /**
     * Gate for bottom-triggered loading: it starts true, is cleared on each loadMore request, and
     * is never set back to true in this class.
     */
    protected boolean needsRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        adapter = createAdapter();
        this.container = (FrameLayout) rootView.findViewById(R.id.parent_fl);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        progressBar = (ImageView) rootView.findViewById(R.id.view_progressbar);

        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(new OnReachBottomListener() {

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override public boolean onReachBottom(int firstVisibleItem,
                int visibleItemCount) {
                // Both flags are cleared before loadMore so the results append and further bottom
                // events do not request again until needsRefresh is re-armed.
                if (needsRefresh) {
                    firstLoad = false;
                    needsRefresh = false;
                    presenter.loadMore();
                }
                return true;
            }

            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Any change of scroll state hides the soft keyboard if the input method is
                // active.
                InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        listView.setAdapter(adapter);
        // presenter must already be assigned by this point, or this call throws.
        presenter.refresh();
        return rootView;
    }

    abstract BaseListAdapter<T> createAdapter();

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        firstLoad = true;
        presenter.refresh();
    }

    public void setHorizontalPadding(int padding) {
        listView.setPadding(padding, 0, padding, 0);
    }

    @Override public void onLoadingStarted() {
        // The progress image's background must be an AnimationDrawable, or the cast in these two
        // callbacks throws.
        progressBar.setVisibility(View.VISIBLE);
        ((AnimationDrawable) progressBar.getBackground()).start();
    }

    @Override public void onLoadingFinished() {
        progressBar.setVisibility(View.GONE);
        ((AnimationDrawable) progressBar.getBackground()).stop();
    }

    @Override public void onApiError(ApiError error) {
        super.onApiError(error);
        // Ends the pull indicator so a failed request does not leave it spinning.
        listView.onRefreshComplete();
    }

    @Override public void onPause() {
        super.onPause();
        presenter.cancel();
    }
}

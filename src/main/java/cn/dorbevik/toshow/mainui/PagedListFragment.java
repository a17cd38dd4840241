/*
 * Builds a pull-to-refresh list with create-topic and search buttons, where subclasses supply the
 * adapter and presenter and handle the results. Paging is counted in loadedCount, the number of
 * rows the fragment expects to hold. A refresh resets it to one page, and each loadMore, from a
 * pull-up or from scrolling near the end, adds a page. onScroll asks for more only when the rows
 * present equal loadedCount, so a request in flight or a short final page stops further requests.
 * An API error rolls the count back by one page.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.callback.BaseListener;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.presenter.RecordContract;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class PagedListFragment<T> extends BaseFragment
    implements View.OnClickListener, AbsListView.OnScrollListener, BaseListener {

    protected View rootView;
    protected RelativeLayout container;
    protected PullToRefreshListView listView;
    private ImageView loadingView;
    protected ImageView createTopicButton;
    protected ImageView searchButton;
    protected RecordContract presenter;
    /**
     * Set true by a pull-down and false by a pull-up, so subclasses can decide whether incoming
     * results replace the rows.
     */
    protected boolean refreshing;
    protected BaseListAdapter<T> adapter;
    /**
     * Starts at one page. getPageSize is called during construction, so an override runs before
     * its subclass's fields are set and must not rely on them.
     */
    private int loadedCount = getPageSize();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_followlist, container, false);
        adapter = createAdapter();
        this.container = (RelativeLayout) rootView.findViewById(R.id.parent_fl);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        createTopicButton = (ImageView) rootView.findViewById(R.id.createTopic);
        createTopicButton.setOnClickListener(this);
        searchButton = (ImageView) rootView.findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        loadingView = (ImageView) rootView.findViewById(R.id.view_progressbar);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                presenter.refresh();
                loadedCount = getPageSize();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                presenter.loadMore();
                loadedCount += getPageSize();
            }
        });
        // presenter must already be assigned here; this first load runs with refreshing false.
        presenter.refresh();
        return rootView;
    }

    @Override public void onLoadingStarted() {
        loadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingView.getBackground()).start();
    }

    @Override public void onLoadingFinished() {
        loadingView.setVisibility(View.GONE);
        ((AnimationDrawable) loadingView.getBackground()).stop();
    }

    @Override public void onApiError(ApiError error) {
        super.onApiError(error);
        // Undoes one page without dropping below one page: 30 becomes 15, and 15 would become 0,
        // so it is held at 15.
        loadedCount -= getPageSize();
        if (loadedCount < getPageSize()) {
            loadedCount = getPageSize();
        }
        listView.onRefreshComplete();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    protected int getFooterCount() {
        // Rows counted in totalItemCount beyond the loaded items; they are subtracted before
        // comparing with loadedCount.
        return 2;
    }

    protected int getScrollThreshold() {
        return 5;
    }

    protected int getPageSize() {
        return 15;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
        // Trace with a page of 15 and a footer count of 2: 17 total, first 10 and visible 6 give
        // 17-2-10-6 = -1, under 5. Since 15 loaded equals 17-2, loadMore runs and loadedCount
        // becomes 30. Later events compare 30 against 15 and wait for the page; if only 10 rows
        // come back, 30 never equals 25, so paging stops until a refresh.
        if (totalItemCount
            - getFooterCount()
            - firstVisibleItem
            - visibleItemCount < getScrollThreshold()) {

            if (loadedCount == totalItemCount - getFooterCount()) {
                presenter.loadMore();
                loadedCount += getPageSize();
            }
        }
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    abstract BaseListAdapter<T> createAdapter();

    @Override public void onClick(View v) {
        if (v.getId() == R.id.createTopic) {
            // A uid of zero or less opens the login screen instead.
            if (AppState.uid > 0) {
                startActivity(new Intent(getContext(), CreateTopicActivity.class));
            } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        } else if (v.getId() == R.id.search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }
    }

    public void scrollToTop() {
        ((ListView) listView.getRefreshableView()).smoothScrollToPosition(0);
    }
}

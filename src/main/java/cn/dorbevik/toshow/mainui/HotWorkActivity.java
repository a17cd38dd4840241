/*
 * Shows hot works in a pull-to-refresh grid. PagedPresenter2 fetches pages and answers through
 * onWorkListLoaded, which either replaces or extends the works list that the inner adapter reads
 * directly. The refreshing flag, set just before each presenter.refresh(), decides which, while
 * loadMore leaves it unset. A tapped cell opens the detail screen with the ids of all loaded
 * works.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.callback.WorkListView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.work2.WorkListResponse;
import cn.dorbevik.toshow.model.work2.WorkSummary;
import cn.dorbevik.toshow.presenter.PagedPresenter2;
import cn.dorbevik.toshow.view.HotworkView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门作品: the square's hot works, three to a row, page by page. Pulling down reloads, pulling up
 * loads the next page.
 */
public class HotWorkActivity extends TitleActivity implements WorkListView, HotworkView.OnWorkClickListener,
        PullToRefreshBase.OnRefreshListener2<GridView> {

    private PullToRefreshGridView gridView;
    /**
     * Shared with HotWorkAdapter; the shown code changes it only in onWorkListLoaded.
     */
    private List<WorkSummary> works = new ArrayList<>();
    private HotWorkAdapter adapter;
    private PagedPresenter2 presenter;
    /**
     * Set before a reload, so the first page replaces the grid instead of being appended.
     */
    private boolean refreshing;

    @Override
    View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_work_grid, null);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.grid_view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hotwork);
        adapter = new HotWorkAdapter();
        gridView.setAdapter(adapter);
        // BOTH turns on pulling down and pulling up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(this);
        presenter = new PagedPresenter2(this);
        // The first load takes the refresh path as well, so its answer clears the flag like any
        // later reload does.
        refreshing = true;
        presenter.refresh();
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onWorkListLoaded(WorkListResponse response) {
        // The spinner is stopped first, whichever pull started the load.
        gridView.onRefreshComplete();
        // With 40 works loaded, a reload's 20-work page takes works from 40 to 0 and then to 20; a
        // later loadMore page of 20 makes it 40.
        if (refreshing) {
            refreshing = false;
            works.clear();
        }
        // A page without works still ends a reload, leaving the grid empty after the clear above.
        if (response.getWorks() != null) {
            works.addAll(response.getWorks());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onApiError(ApiError error) {
        super.onApiError(error);
        // The spinner stops so the user can pull again; the works already shown stay.
        gridView.onRefreshComplete();
    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onWorkClick(int position) {
        // Ids are built in grid order, so position points at the tapped work in this list.
        ArrayList<Integer> ids = new ArrayList<>();
        for (WorkSummary work : works) {
            ids.add(work.getWorkId());
        }
        WorkDetailActivity.start6(this, ids, position);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        refreshing = true;
        presenter.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // refreshing stays false here, so the next page is appended.
        presenter.loadMore();
    }

    private class HotWorkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return works.size();
        }

        @Override
        public WorkSummary getItem(int position) {
            return works.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row this adapter makes is a HotworkView, so a recycled one is reused.
            HotworkView view = convertView == null ? new HotworkView(HotWorkActivity.this) : (HotworkView) convertView;
            view.bind(position, works.get(position));
            // The listener is set on every bind, reused rows included.
            view.setListener(HotWorkActivity.this);
            return view;
        }
    }
}

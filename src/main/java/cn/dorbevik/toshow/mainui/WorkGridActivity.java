/*
 * Base screen for a page-by-page grid of the stored user's works. Subclasses supply the title and
 * the adapter. onCreate builds a PagedProfileListPresenter with the uid from UserPreferences and
 * the "nottopic" extra, then connects pull-down refresh and reaching the bottom to the presenter.
 * Results come back in onProfileResult, where the refreshing flag decides whether a page replaces
 * the grid or is appended to it. The presenter is cancelled in onStop.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileItemAdapter2;
import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.ProfileView;
import cn.dorbevik.toshow.model.profile.WorkListResponse;
import cn.dorbevik.toshow.model.profile.WorkModel;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.presenter.PagedListContract;
import cn.dorbevik.toshow.presenter.PagedProfileListPresenter;
import cn.dorbevik.toshow.util.OnReachBottomListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

/**
 * 作品列表
 */
public abstract class WorkGridActivity extends TitleActivity
        implements ProfileView,
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridView> {

    public static final String NOT_TOPIC_KEY = "nottopic";

    protected PagedListContract presenter;

    protected ProfileItemAdapter2 adapter;

    protected PullToRefreshGridView gridView;

    /**
     * Set only by pull-down refresh, so results from loadMore always append.
     */
    private boolean refreshing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getTitleRes());
        setRightText(R.string.sure);
        initPresenter();

        // gridView is assigned in createContentView, which has to have run before these listeners
        // are attached.
        gridView.setOnRefreshListener(this);

        gridView.setOnScrollListener(new OnReachBottomListener(6) {
            @Override
            public boolean onReachBottom(int firstVisibleItem, int visibleItemCount) {
                // Each time the listener reports the bottom, the next page is requested.
                presenter.loadMore();
                return true;
            }
        });
    }

    abstract int getTitleRes();

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {
        refreshing = true;
        presenter.refresh();
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {
        presenter.loadMore();
    }

    protected void hideRightText2() {
        rightText.setVisibility(View.GONE);
    }

    abstract ProfileItemAdapter2 createAdapter();

    private void initPresenter() {
        // Without the extra, notTopic is 0.
        int notTopic = getIntent().getIntExtra(NOT_TOPIC_KEY, 0);

        ProfileApi api = new ProfileApi();
        presenter = new PagedProfileListPresenter(this, api, UserPreferences.getUid(this), notTopic);
    }

    @Override
    public void onIntResult(int result) {

    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    View createContentView() {

        View view = getLayoutInflater().inflate(R.layout.activity_work_grid, null);

        adapter = createAdapter();

        gridView = (PullToRefreshGridView) view.findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending requests when the screen stops.
        presenter.cancel();
    }

    @Override
    public void onProfileResult(WorkListResponse result) {
        // Example: a pull-down sets refreshing, the presenter refreshes, and the first result
        // clears the grid before adding its works; later results append.
        gridView.onRefreshComplete();
        if (refreshing) {
            refreshing = false;
            adapter.clear();
        }
        List<WorkModel> worksModelList = result.getWorks();
        if (worksModelList != null) {
            adapter.addAll(worksModelList);
        }
    }
}

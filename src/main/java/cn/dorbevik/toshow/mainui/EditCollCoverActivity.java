/*
 * Lets the user choose one work from a named collection as the collection's cover. Works load page
 * by page through CommentPresenter into a single-select grid. Pulling down calls refresh and the
 * results replace the grid; pulling up calls reload and the results are appended. Confirming with
 * a selection sends that work's id, and onCoverChanged closes the screen on success; confirming
 * with nothing selected just closes.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.SingleSelectProfileAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.CommentView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.profile.WorkModel;
import cn.dorbevik.toshow.model.work.Work;
import cn.dorbevik.toshow.model.work.WorkListResponse;
import cn.dorbevik.toshow.presenter.CommentPresenter;
import cn.dorbevik.toshow.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class EditCollCoverActivity extends TitleActivity implements CommentView {
    public static final String EXTRA_COLLECTION_NAME = "collectionName";
    private PullToRefreshGridView gridView;
    private SingleSelectProfileAdapter adapter;
    private String collectionName;
    private CommentPresenter presenter;
    /**
     * Set by the last pull gesture; true makes onCoversLoaded clear the grid before adding, false
     * makes it append.
     */
    private boolean isRefreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectionName = getIntent().getStringExtra(EXTRA_COLLECTION_NAME);
        setTitle(R.string.setCollectionCover);
        setRightText(R.string.sure);
        initPresenter();
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                isRefreshing = true;
                presenter.refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isRefreshing = false;
                presenter.reload();
            }
        });
        // The first load leaves isRefreshing false, so its results are appended to the still-empty
        // adapter.
        presenter.refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending requests are cancelled whenever the screen stops.
        presenter.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    private void initPresenter() {
        ExploreApi api = new ExploreApi();
        presenter = new CommentPresenter(this, api, collectionName);
    }


    @Override
    View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_work_grid, null);
        adapter = new SingleSelectProfileAdapter(this);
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
    public void onApiError(ApiError error) {
        super.onApiError(error);
        // Ends the pull animation on failure as well, so the grid does not stay in its refreshing
        // state.
        gridView.onRefreshComplete();
    }

    @Override
    void onLeftClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (adapter.getSelectedProfile() == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // The chosen work's id is sent as the new cover, and the answer arrives in
            // onCoverChanged.
            presenter.loadPage(adapter.getSelectedProfile().getWorkId());
        }
    }

    @Override
    public void onCoversLoaded(WorkListResponse response) {
        gridView.onRefreshComplete();
        // A status of 0 or below leaves the grid unchanged, apart from ending the refresh
        // animation.
        if (response.getStatus() > 0) {
            List<WorkModel> list = new ArrayList<>();
            List<Work> cloudWorks = response.getWorks();
            final int count = cloudWorks.size();
            for (int i = 0; i < count; i++) {
                // Only each work's id and image URL are kept for the grid.
                list.add(new WorkModel(cloudWorks.get(i).getWorkId(), cloudWorks.get(i).getImageUrl()));
            }
            if (isRefreshing) {
                adapter.clear();
            }
            adapter.addAll(list);
        }
    }

    @Override
    public void onCoverChanged(BaseResponse2 response) {
        // On success the screen closes with RESULT_CANCELED; a status of 0 or below keeps it open
        // and shows the server's message.
        if (response.getStatus() > 0) {
            ToastUtils.show(this, getString(R.string.changeCover_success));
            setResult(RESULT_CANCELED);
            finish();
        } else {
            ToastUtils.show(this, response.getMessage());
        }
    }
}

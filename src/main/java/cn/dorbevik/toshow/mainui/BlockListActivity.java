/*
 * Shows the user's block list in a pull-to-refresh list, loaded page by page through a presenter
 * that reports back through the BlacklistView callbacks. A pull-down reloads from the start, and a
 * pull-up fetches the next page. The refreshing flag records which gesture began the current load,
 * and onListLoaded reads it to choose between replacing and appending the list. The presenter is
 * created in onCreate and detached in onDestroy.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.RemovableListAdapter;
import cn.dorbevik.toshow.callback.BlacklistView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.blacklist.User;
import cn.dorbevik.toshow.model.blacklist.UserListResponse;
import cn.dorbevik.toshow.presenter.PagedListLoader;
import cn.dorbevik.toshow.presenter.PagedListPresenter2;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class BlockListActivity extends TitleActivity implements BlacklistView {
    private PullToRefreshListView refreshListView;
    private RemovableListAdapter adapter;
    private boolean refreshing;
    private PagedListLoader presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // refreshListView is assigned in createContentView, and it is used on the following lines,
        // so that method must have run by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        setTitle(R.string.block_list);
        adapter = new RemovableListAdapter(this);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                presenter.refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                presenter.loadMore();
            }
        });
        // The presenter must exist before the first refresh call; this initial load leaves
        // refreshing false, so its page is appended to the still-empty adapter, which has the same
        // effect as replacing it.
        initPresenter();
        presenter.refresh();
    }

    private void initPresenter() {
        // The activity passes itself so the presenter can deliver results to onListLoaded.
        presenter = new PagedListPresenter2(this);
    }

    @Override
    View createContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_block_list, null);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.block_list);
        return view;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    public void onListLoaded(UserListResponse items) {
        // A pull-down refresh replaces the list instead of appending to it.
        if (refreshing) {
            adapter.clearItems();
        }
        List<User> users = items.getUsers();
        // A response with no user list changes nothing, but the refresh indicator is still stopped
        // below.
        if (users != null) {
            adapter.addItems(users);
        }
        // The indicator is stopped after every loaded response, whether a pull-down or a pull-up
        // started it.
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onApiError(ApiError error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the presenter creation in onCreate, ending its link to this activity.
        presenter.detach();
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {

    }
}

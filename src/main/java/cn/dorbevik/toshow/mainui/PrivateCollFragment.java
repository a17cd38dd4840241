/*
 * Shows the works of one named collection belonging to a user in a pull-to-refresh grid with a
 * header view on top. The data comes from a LoadMorePresenterImpl built from the collection name
 * and user id passed as arguments, and its results arrive through onWorksLoaded, onBannersLoaded,
 * onItemUpdated and onApiError. The firstLoad flag makes the first page after any refresh replace
 * the adapter's items, and later pages append to them. The pageSize counter holds how many works
 * should be on screen and decides when scrolling may ask for the next page. The header's mode
 * callback switches between a three-column grid, a single selectable column and the cover editor.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.WorkItemAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.SuggestionView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.banner.BannerResponse;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work.Work;
import cn.dorbevik.toshow.model.work.WorkListResponse;
import cn.dorbevik.toshow.presenter.LoadMorePresenterImpl;
import cn.dorbevik.toshow.view.CollectionHeaderView2;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.handmark.pulltorefresh.library.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class PrivateCollFragment extends BaseFragment implements
		AbsListView.OnScrollListener,
		WorkItemAdapter.ItemActionListener,
		SuggestionView,
		CollectionHeaderView2.ModeListener,
		PullToRefreshBase.OnRefreshListener2<HeaderGridView> {

	public static final String UID = "uid";
	public static final String COLLECTION_NAME = "collectionName";
	/**
	 * Subtracted from totalItemCount in onScroll before it is compared with pageSize and with the
	 * distance to the end.
	 */
	private static final int MAX_COLUMNS = 2;

	private LoadMorePresenterImpl collectionPresenter;
	private CollectionHeaderView2 headerView;
	private WorkItemAdapter workAdapter;
	private String collectionName;
	private int userId;
	/**
	 * Number of works expected once the page being fetched arrives. It starts at 10, rises by 10
	 * for each loadMore triggered by scrolling, and returns to 10 on every refresh.
	 */
	private int pageSize = 10;

	@BindView(R.id.workpage_gridview)
	PullToRefreshHeaderGridView workPage_gv;

	/**
	 * Stays true until the first onWorksLoaded after a refresh, which then clears the old items
	 * before adding the new ones.
	 */
	private boolean firstLoad = true;

	public static PrivateCollFragment newInstance(String collectionName, int userId) {
		PrivateCollFragment fragment = new PrivateCollFragment();
		Bundle args = new Bundle();
		args.putString(COLLECTION_NAME, collectionName);
		args.putInt(UID, userId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both fields are filled before super.onCreate runs. initPresenter hands them to the
		// presenter, so they must be set by the time it is called.
		if (getArguments() != null) {
			collectionName = getArguments().getString(COLLECTION_NAME);
			userId = getArguments().getInt(UID);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initPresenter() {
		ExploreApi api = new ExploreApi();
		collectionPresenter = new LoadMorePresenterImpl(api, this, collectionName, userId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_workpage, container, false);
		ButterKnife.bind(this, rootView);
		headerView = new CollectionHeaderView2(getContext(), userId);
		headerView.setListener(this);
		PullToRefreshHeaderGridView headerGv = workPage_gv;
		headerGv.getRefreshableView().addHeaderView(headerView);
		// Starts in the three-column layout that mode 0 of onModeSelected restores.
		headerGv.getRefreshableView().setNumColumns(3);
		headerGv.setOnRefreshListener(this);
		headerGv.setOnScrollListener(this);
		workAdapter = new WorkItemAdapter(getContext(), true);
		workAdapter.setListener(this);
		headerGv.getRefreshableView().setAdapter(workAdapter);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First load: the works and the header stats are requested together once the activity
		// exists.
		onLoadingStarted();
		collectionPresenter.refresh();
		collectionPresenter.loadStats();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		collectionPresenter.detach();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
		// Resets paging so the refreshed first page replaces the grid and the counter starts again
		// from 10.
		firstLoad = true;
		collectionPresenter.refresh();
		collectionPresenter.loadStats();
		pageSize = 10;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
		collectionPresenter.loadMore();
	}

	@Override
	public void onLoadingFinished() {
	}

	@Override
	public void onLoadingStarted() {
	}

	@Override
	public void onWorksLoaded(WorkListResponse response) {
		// Ends the pull indicator for both refresh and load-more results.
		workPage_gv.onRefreshComplete();
		if (firstLoad){
			firstLoad = false;
			workAdapter.clearItems();
		}
		workAdapter.addItems(response.getWorks());
	}

	@Override
	public void onApiError(ApiError error) {
		super.onApiError(error);
		workPage_gv.onRefreshComplete();
		// Takes back the 10 that onScroll added, so the same page can be requested again. The
		// floor keeps the counter at 10 or more: 20 becomes 10, and 10 drops to 0 and is raised
		// back to 10.
		pageSize -= 10;
		if (pageSize < 10) {
			pageSize = 10;
		}
	}

	@Override
	public void onBannersLoaded(BannerResponse response) {
		headerView.setModel(response.getBanner());
	}

	@Override
	public void openProfile() {
		Intent t = new Intent(getContext(), ProfileActivity.class);
		t.putExtra(ProfileActivity.PROFILE_USER_ID, userId);
		getContext().startActivity(t);
	}

	@Override
	public void onModeSelected(int mode) {
		// Modes 0 and 1 set the sort type, change the grid layout and reload from the first page.
		// Mode 2 opens the cover editor, and any other value does nothing.
		switch (mode) {
			case 0:
				collectionPresenter.setSortType(mode);
				workAdapter.disableSelection();
				reloadData();
				workPage_gv.getRefreshableView().setNumColumns(3);
				workPage_gv.getRefreshableView().setPadding(0, 0, 0, 0);
				break;
			case 1:
				collectionPresenter.setSortType(mode);
				workPage_gv.getRefreshableView().setNumColumns(1);
				Point p = new Point();
				getActivity().getWindowManager().getDefaultDisplay().getSize(p);
				// Each side gets a fifth of the display width, so on a 1080-pixel-wide display
				// both sides get 216 and the single column keeps 648.
				workPage_gv.getRefreshableView().setPadding(p.x / 5, 0, p.x / 5, 0);
				workAdapter.enableSelection();
				reloadData();
				break;
			case 2:
				Intent t = new Intent(getActivity(), EditCollCoverActivity.class);
				t.putExtra("collectionName", collectionName);
				startActivityForResult(t, 0);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Puts the header spinner back on its first entry after the cover editor returns, whatever
		// its result.
		headerView.setSpinnerItemSelected(0);
	}

	@Override
	public void onItemClick(int position) {
		// Passes the ids of every loaded work in adapter order, together with the tapped position,
		// so the detail screen can page through the whole list.
		ArrayList<Integer> ids = new ArrayList<>();
		List<Work> works = workAdapter.getItems();
		for (int i = 0; i < works.size(); i++) {
			ids.add(works.get(i).getWorkId());
		}
		WorkDetailActivity.start6(getContext(), ids, position);
	}

	@Override
	public void onLikeClick(int position) {
	}

	@Override
	public void onItemDoubleClick(int position) {
		// Only unpraised works send a request. The answer arrives in onItemUpdated.
		if (!workAdapter.getItemAt(position).isPraised()) {
			collectionPresenter.loadCount(workAdapter.getItemAt(position).getWorkId(), position);
		}
	}

	@Override
	public void onItemUpdated(BaseResponse2 response, int position) {
		// On success the item is updated in place, with the count raised by one if it was not yet
		// praised, instead of reloading the list.
		if (response.getStatus() > 0 && !workAdapter.getItemAt(position).isPraised()) {
			workAdapter.getItemAt(position).setPraised(1);
			workAdapter.getItemAt(position).setPraiseNum(workAdapter.getItemAt(position).getPraiseNum() + 1);
			workAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		// Fires when at most 4 items lie past the visible ones. With pageSize 10, totalItemCount
		// 12, first visible 4 and 4 visible: 12-4-4-2 = 2, and 10 equals 12-2, so loadMore runs
		// and pageSize becomes 20. Later scroll events at the same count no longer match, so no
		// second request goes out until the count reaches 22.
		if (totalItemCount - firstVisibleItem - visibleItemCount - MAX_COLUMNS <= 4) {
			if (pageSize == totalItemCount - MAX_COLUMNS) {
				collectionPresenter.loadMore();
				pageSize += 10;
			}
		}
	}

	/**
	 * Resets paging like a pull-down refresh, but the header stats are not reloaded.
	 */
	public void reloadData() {
		collectionPresenter.refresh();
		firstLoad = true;
		pageSize = 10;
	}
}

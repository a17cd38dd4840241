/*
 * Lists users for the given uid and type through ProfilePresenter, with pull-to-refresh off and
 * horizontal padding on the list. Results arrive in onUsers, which clears the list on a first load
 * and then appends. search sets firstLoad again, so the next result replaces the list instead of
 * being added to it.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.ProfileAdapter;
import cn.dorbevik.toshow.callback.UserListView;
import cn.dorbevik.toshow.model.profile.UserListResponse;
import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.presenter.ProfilePresenter;

import java.util.List;

public class ProfileListFragment extends BaseListFragment
		implements
		UserListView {
	private int uid;
	private int feedType;


	public static ProfileListFragment newInstance(int uid, int feedType) {
		ProfileListFragment fragment = new ProfileListFragment();
		Bundle args = new Bundle();
		args.putInt("uid", uid);
		args.putInt("type", feedType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container,
				savedInstanceState);
		// No further page is requested until the first users arrive; onUsers turns this back on.
		needsRefresh = false;
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
		// Horizontal padding only, taken from title_margin.
		int padding = getResources()
				.getDimensionPixelOffset(R.dimen.title_margin);
		((ListView) listView.getRefreshableView()).setPadding(padding, 0, padding, 0);
		return view;
	}

	@Override
	BaseListAdapter createAdapter() {
		return new ProfileAdapter(getActivity());
	}

	@Override
	void initPresenter() {
		if (getArguments() != null) {
			uid = getArguments().getInt("uid");
			feedType = getArguments().getInt("type");
		}
		presenter = new ProfilePresenter(this, uid, feedType);
	}

	@Override
	public void onLoadingStarted() {

	}

	@Override
	public void onUsers(UserListResponse response) {
		needsRefresh = true;
		listView.onRefreshComplete();
		List<UserSummary> users = response.getUsers();
		// A null user list leaves the adapter untouched, and firstLoad stays set for the next
		// response.
		if (users != null) {
			if (firstLoad) {
				adapter.clear();
				firstLoad = false;
			}
			adapter.addAll(users);
		}

	}

	public void search(String text) {
		// Only a ProfilePresenter can search; with any other presenter the call does nothing.
		if (presenter instanceof ProfilePresenter) {
			firstLoad = true;
			((ProfilePresenter) presenter).search(text);
		}
	}
}

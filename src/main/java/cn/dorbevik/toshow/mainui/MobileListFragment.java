/*
 * Lists user profiles for the strings passed under the mobile argument, with pull-to-refresh
 * turned off. StringListPresenter receives those strings and a DraftApi and delivers results to
 * onUsers. onUsers replaces the list on the first response and appends on later ones.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.UserListAdapter;
import cn.dorbevik.toshow.api.DraftApi;
import cn.dorbevik.toshow.callback.TagView;
import cn.dorbevik.toshow.model.work2.UserProfile;
import cn.dorbevik.toshow.model.work2.UserProfileListResponse;
import cn.dorbevik.toshow.presenter.StringListPresenter;

import java.util.ArrayList;
import java.util.List;

public class MobileListFragment extends
		BaseListFragment<UserProfile> implements TagView {
	private static final String MOBILE_ARG_KEY = "mobile";

	public static MobileListFragment newInstance(
			ArrayList<String> users) {
		MobileListFragment fragment = new MobileListFragment();
		Bundle args = new Bundle();
		args.putStringArrayList(MOBILE_ARG_KEY, users);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container,
				savedInstanceState);
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
		// No further page is requested until the first users arrive; onUsers turns this back on.
		needsRefresh = false;
		return view;
	}

	@Override
    void initPresenter() {
		// Stays null when no arguments were set, and the presenter then receives null.
		ArrayList<String> users = null;
		if (getArguments() != null) {
			users = getArguments().getStringArrayList(MOBILE_ARG_KEY);
		}
		DraftApi repository = new DraftApi();
		presenter = new StringListPresenter(users, this, repository);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.detach();
	}

	@Override
	public void onUsers(UserProfileListResponse response) {
		needsRefresh = true;
		if (firstLoad) {
			adapter.clear();
			firstLoad = false;
		}
		List<UserProfile> users = response.getUsers();
		// A response without users still completes the refresh below.
		if (users != null) {
			adapter.addAll(users);
		}
		listView.onRefreshComplete();
	}

	@Override
	BaseListAdapter<UserProfile> createAdapter() {
		return new UserListAdapter(getActivity());
	}

}

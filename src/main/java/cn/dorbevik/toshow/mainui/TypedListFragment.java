package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.TopicAdapter2;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.GroupView;
import cn.dorbevik.toshow.model.collection.GroupListResponse;
import cn.dorbevik.toshow.presenter.TopicGroupPagePresenter;

/**
 * Paged list of topics for a single category type, driven by a TopicGroupPagePresenter that
 * receives the type from the arguments. Each onGroups call ends the refresh, clears the list on
 * the first load, and appends the topics of the first group in the response.
 */
public class TypedListFragment extends BaseListFragment implements GroupView {

    public static TypedListFragment newInstance(int type) {
        TypedListFragment fragment = new TypedListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays false until onGroups sets it to true.
        needsRefresh = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    BaseListAdapter createAdapter() {
        return new TopicAdapter2(getContext());
    }

    @Override
    void initPresenter() {
        // Falls back to type 0 when no "type" argument was given.
        int type = getArguments().getInt("type", 0);
        ExploreApi api = new ExploreApi();
        presenter = new TopicGroupPagePresenter(this, api, type);
    }

    @Override
    public void onGroups(GroupListResponse response) {
        needsRefresh = true;
        listView.onRefreshComplete();
        if (firstLoad) {
            adapter.clear();
            firstLoad = false;
        }
        // Only the first group of each response contributes rows. On the first load the list was
        // cleared just above, so these rows replace the old ones.
        adapter.addAll(response.getResult().get(0).getTopicList());
    }
}

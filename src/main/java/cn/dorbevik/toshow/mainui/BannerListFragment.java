/*
 * Shows a pull-to-refresh list of topic groups with a banner header above it. The data comes from
 * a TopicGroupsPresenter built over ExploreApi. That presenter answers through two callbacks.
 * onBanners adds, refills or removes the header depending on whether any banners came back.
 * onGroups replaces the list on the first load and appends topics on later loads. Both callbacks
 * end the refresh animation and set needsRefresh back to true after onCreateView left it false.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.TopicListAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.BannerView;
import cn.dorbevik.toshow.model.collection.BannerListResponse;
import cn.dorbevik.toshow.model.collection.GroupListResponse;
import cn.dorbevik.toshow.presenter.TopicGroupsPresenter;
import cn.dorbevik.toshow.view.TopicHeaderView;

/**
 * 发现里的Banner页
 */

public class BannerListFragment extends BaseListFragment implements BannerView {
    private TopicHeaderView bannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cleared both before and after super.onCreateView, so it is false here whatever the base
        // class sets; onBanners and onGroups set it back to true.
        needsRefresh = false;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bannerView = new TopicHeaderView(getActivity());
        // The header is attached right after super.onCreateView, because that call is what makes
        // listView available.
        listView.getRefreshableView().addHeaderView(bannerView);
        needsRefresh = false;
        return view;
    }


    @Override
    BaseListAdapter createAdapter() {
        return new TopicListAdapter(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // bannerView is created in onCreateView, so this relies on the view having been built
        // before the fragment pauses.
        bannerView.getViewPage().stopAutoScroll();
    }

    @Override
    void initPresenter() {

        ExploreApi api = new ExploreApi();
        presenter = new TopicGroupsPresenter(this, api);
    }

    @Override
    public void onBanners(BannerListResponse banners) {
        needsRefresh = true;
        listView.onRefreshComplete();
        if (banners.getResult().size() > 0) {
            // getPositionForView gives a negative position when the header is not in the list, for
            // example after an empty banner response removed it. The check keeps the header from
            // being added twice.
            if (listView.getRefreshableView().getPositionForView(bannerView) < 0) {
                listView.getRefreshableView().addHeaderView(bannerView);
                // Tells the adapter to redraw so the list lays out again with the header that was
                // just re-added.
                adapter.notifyDataSetChanged();
            }
            bannerView.setModels(banners.getResult());
        } else {
            // An empty banner result drops the header, and the check above brings it back when a
            // later response has banners.
            listView.getRefreshableView().removeHeaderView(bannerView);
        }
    }

    @Override
    public void onGroups(GroupListResponse response) {
        needsRefresh = true;
        listView.onRefreshComplete();
        // The first response replaces the contents with every group it holds. Later pages append
        // only the topics of the first group in the result; a page holding groups A and B adds
        // just A's topics.
        if (firstLoad) {
            adapter.clear();
            ((TopicListAdapter) adapter).setGroups(response.getResult());
            firstLoad = false;
        } else {
            ((TopicListAdapter) adapter).addAll( response.getResult().get(0).getTopicList());
        }
        needsRefresh = true;
    }
}

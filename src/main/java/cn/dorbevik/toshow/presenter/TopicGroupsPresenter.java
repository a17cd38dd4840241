/*
 * Fills a BannerView with banners and topic groups. refresh resets loadedCount and starts the
 * banner request and the topic-groups request together. loadMore then pages further topics with
 * getTopicGroupPageSimple, starting from that count. After refresh, the count comes from the topic
 * count of the second group in the groups response; each loadMore response adds the count of its
 * own first group.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.BannerView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.collection.BannerListResponse;
import cn.dorbevik.toshow.model.collection.GroupListResponse;
import cn.dorbevik.toshow.model.collection.TopicGroup;

public class TopicGroupsPresenter implements RecordContract {
    private static final int PAGE_SIZE = 10;
    private BannerView view;
    private ExploreApi exploreApi;
    /**
     * Offset that loadMore sends; only the success callbacks change it after refresh.
     */
    private int loadedCount = 0;

    public TopicGroupsPresenter(BannerView view, ExploreApi exploreApi) {
        this.view = view;
        this.exploreApi = exploreApi;
    }

    @Override
    public void refresh() {
        loadedCount = 0;
        // Banners load alongside the groups, and their result or error reaches the view on its
        // own.
        loadBanners();
        exploreApi.getTopicGroups(new ResultHandler<GroupListResponse>(){

            @Override
            protected void onSuccess(GroupListResponse response) {
                if (view != null) {
                    view.onGroups(response);
                    // Counts only the group at index 1 of the initial response, so the result must
                    // hold at least two groups. For example, if that group has 10 topics, the
                    // first loadMore asks for offset 10.
                    loadedCount += ((TopicGroup) response.getResult().get(1)).getTopicList().size();
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null)
                view.onApiError(error);

            }
        });

    }

    private void loadBanners() {
        exploreApi.getBanners(new ResultHandler<BannerListResponse>(){

            @Override
            protected void onSuccess(BannerListResponse response) {
                if (view != null)
                view.onBanners(response);
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null)
                view.onApiError(error);
            }
        });
    }

    @Override
    public void cancel() {
        exploreApi.cancelBanners();
        exploreApi.cancelTopicGroupPage();
    }

    @Override
    public void detach() {
        cancel();

        view = null;
    }

    @Override
    public void loadMore() {
        // Sends PAGE_SIZE (10) and the current offset, with a fixed first argument.
        exploreApi.getTopicGroupPageSimple(3, loadedCount, PAGE_SIZE, new ResultHandler<GroupListResponse>(){

            @Override
            protected void onSuccess(GroupListResponse response) {
                if (view != null) {
                    view.onGroups(response);
                    // Later pages count their first group. For example, pages of 10 move the
                    // offset 10 → 20 → 30.
                    loadedCount += ((TopicGroup) response.getResult().get(0)).getTopicList().size();
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null)
                view.onApiError(error);

            }
        });
    }
}

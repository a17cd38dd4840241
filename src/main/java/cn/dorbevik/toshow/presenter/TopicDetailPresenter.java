/*
 * Pages through one topic's works by offset and reports each page to a TopicDetailView. Like and
 * unlike are inherited from WorkLikePresenter and report to its BannerWorkView. refresh resets
 * loadedCount and fetches from offset 0. loadMore fetches from loadedCount, and each page that
 * succeeds adds its size. The order set by setOrder is sent with every later request.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.TopicDetailView;
import cn.dorbevik.toshow.callback.BannerWorkView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.topic2.WorkDetailResponse;

public class TopicDetailPresenter extends WorkLikePresenter {
    private static final int PAGE_SIZE = 10;
    private int topicId;
    private int order = 0;
    private TopicDetailView topicView;
    /**
     * Offset of the next page. For example, after pages of 10 and 10 it is 20, and loadMore asks
     * for offset 20.
     */
    private int loadedCount;

    public TopicDetailPresenter(BannerWorkView view, TopicDetailView topicView, ExploreApi exploreApi, int topicId) {
        super(view, exploreApi);
        this.topicView = topicView;
        this.topicId = topicId;
    }

    @Override
    public void refresh() {
        loadedCount = 0;
        exploreApi.getTopic(topicId, 0, PAGE_SIZE, order, new ResultHandler<WorkDetailResponse>() {
            @Override
            public void onSuccess(WorkDetailResponse response) {
                // A response whose work list is null is neither counted nor shown, and no error is
                // reported for it.
                if (topicView != null && response.getResult().getWorkList() != null) {
                    loadedCount += response.getResult().getWorkList().size();
                    topicView.onTopicLoaded(response);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (topicView != null)
                    topicView.onApiError(error);
            }
        });
    }

    @Override
    public void loadMore() {
        exploreApi.getTopic(topicId, loadedCount, PAGE_SIZE, order, new ResultHandler<WorkDetailResponse>() {
            @Override
            public void onSuccess(WorkDetailResponse response) {
                // Same rule as refresh: the count grows by the page size only when the list is
                // non-null. For example, a last page of 4 moves 20 to 24.
                if (topicView != null && response.getResult().getWorkList() != null) {
                    loadedCount += response.getResult().getWorkList().size();
                    topicView.onTopicLoaded(response);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (topicView != null)
                    topicView.onApiError(error);
            }
        });
    }

    /**
     * Does not reset loadedCount or reload. Call refresh to fetch from offset 0 in the new order.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void cancel() {
        // Also runs from super.detach, because that method calls the overridden cancel.
        exploreApi.cancelTopic();
    }

    @Override
    public void detach() {
        // super.detach runs this class's cancel and clears the inherited view. topicView is
        // cleared separately afterwards.
        super.detach();

        topicView = null;
    }
}

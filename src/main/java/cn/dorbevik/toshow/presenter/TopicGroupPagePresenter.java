/*
 * Pages through the topics of a single group by offset and passes each GroupListResponse to a
 * GroupView. refresh resets loadedCount to 0 before it requests, and loadMore requests from the
 * current count. Each success adds the topic count of the first group in the result, so the offset
 * moves only when the result is non-null.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.GroupView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.collection.GroupListResponse;
import cn.dorbevik.toshow.model.collection.TopicGroup;

public class TopicGroupPagePresenter implements RecordContract {
    public static final int PAGE_SIZE = 15;
    private int groupId;
    private GroupView view;
    private ExploreApi exploreApi;
    /**
     * Offset of the next page, shared by refresh and loadMore.
     */
    private int loadedCount;

    public TopicGroupPagePresenter(GroupView view, ExploreApi exploreApi, int groupId) {
        this.view = view;
        this.exploreApi = exploreApi;
        this.groupId = groupId;
    }

    @Override
    public void refresh() {
        loadedCount = 0;
        // loadedCount has just been reset, so the first page starts at offset 0.
        exploreApi.getTopicGroupPage( groupId, loadedCount, PAGE_SIZE, new ResultHandler<GroupListResponse>() {

            @Override
            protected void onSuccess(GroupListResponse response) {
                if (view != null) {
                    if (response.getResult() != null) {
                        // Counts only the first group's topics. For example, 15 topics move the
                        // next offset from 0 to 15. get(0) needs a non-empty result.
                        loadedCount += ((TopicGroup) response.getResult().get(0)).getTopicList().size();
                    }
                    // The view receives the response even when its result is null; in that case
                    // the offset stays where it was.
                    view.onGroups(response);
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null)
                view.onApiError(error);
            }
        });
    }

    @Override
    public void loadMore() {
        exploreApi.getTopicGroupPage( groupId,loadedCount, PAGE_SIZE, new ResultHandler<GroupListResponse>() {

            @Override
            protected void onSuccess(GroupListResponse response) {
                if (view != null) {
                    if (response.getResult() != null) {
                        // For example, a second page of 15 moves the offset from 15 to 30, and a
                        // shorter last page adds only its own size.
                        loadedCount += ((TopicGroup) response.getResult().get(0)).getTopicList().size();
                    }
                    view.onGroups(response);
                }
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
    }

    @Override
    public void detach() {
        // Cancels before clearing view.
        cancel();

        view = null;
    }
}

/*
 * Pages a user's topic list with a topic-id cursor and deletes topics, forwarding results to a
 * TopicListener. refresh always asks from cursor 0 and loadMore from lastCursor; both advance
 * lastCursor to the id of the last topic returned. detach cancels the list and delete requests and
 * clears the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.TopicListener;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.model.topic2.TopicListResponse;
import java.util.List;

public class MessageListPresenter implements RecordContract {

    public static final int PAGE_SIZE = 15;

    private TopicListener view;
    private ProfileApi repository;

    private int userId;
    /**
     * Topic id of the last item seen. It keeps its old value when a page comes back empty,
     * including after refresh.
     */
    private int lastCursor = 0;

    public MessageListPresenter(int userId, TopicListener view, ProfileApi repository) {
        this.userId = userId;
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void refresh() {
        // Passes 0 directly instead of resetting lastCursor, so lastCursor changes only if this
        // page has items.
        repository.getTopicList(userId, 0, PAGE_SIZE, new ResultHandler<TopicListResponse>() {
            @Override
            protected void onSuccess(TopicListResponse response) {
                // A null response is ignored, so the view gets neither data nor an error for it.
                if (view != null && response != null) {
                    List<TopicItem> list = response.getResult();
                    if (list.size() > 0) {
                        lastCursor = list.get(list.size() - 1).getTopicId();
                    }
                    view.onTopicsLoaded(response);
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        repository.getTopicList(userId, lastCursor, PAGE_SIZE, new ResultHandler<TopicListResponse>() {
            @Override
            protected void onSuccess(TopicListResponse response) {
                if (view != null && response != null) {
                    List<TopicItem> list = response.getResult();
                    if (list.size() > 0) {
                        // Example: a page ending in topic 842 sets lastCursor to 842, which the
                        // next loadMore sends.
                        lastCursor = list.get(list.size() - 1).getTopicId();
                    }
                    view.onTopicsLoaded(response);
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    /**
     * Calls deleteTopic for topic and passes the BaseResponse2 to onResponse.
     */
    public void loadDetail(int topic) {
        repository.deleteTopic(topic, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    // The view gets the raw response; the topic id is not passed along with it.
                    view.onResponse(response);
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    @Override
    public void cancel() {
        repository.cancelTopicList();
        repository.cancelDeleteTopic();
    }

    @Override
    public void detach() {
        cancel();
        view = null;
    }
}

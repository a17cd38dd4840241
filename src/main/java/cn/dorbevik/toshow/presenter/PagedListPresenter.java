/*
 * Pages through a user's action feed from MessageApi, reporting to a MessageLoadListener.
 * loadedCount is the offset for the next page: refresh restarts it at 0 and loadMore adds each
 * page's size, with pageSize fixed at 15. Callbacks ignore results once detach has cleared the
 * view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.model.message.ActionFeedItem;
import cn.dorbevik.toshow.model.message.ActionFeedList;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.MessageLoadListener;

import java.util.List;

public class PagedListPresenter implements Presenter {

    private int loadedCount;
    private MessageApi api;
    private MessageLoadListener view;
    private int userId;

    private static final int pageSize = 15;

    public PagedListPresenter(MessageLoadListener view, MessageApi api, int userId) {
        this.view = view;
        this.api = api;
        this.userId = userId;
    }

    /**
     * 加载更多。
     */
    public void loadMore() {
        // Example: after a refresh returning 15 items, this requests offset 15, and a reply of 15
        // more moves loadedCount to 30. A null result list leaves the offset where it was.
        api.getMessages(userId, loadedCount, pageSize, new ResultHandler<ActionFeedList>() {
            @Override
            public void onSuccess(ActionFeedList actionFeedList) {
                if (view != null) {
                    List<ActionFeedItem> list = actionFeedList.getResult();
                    if (list != null) {
                        loadedCount += list.size();
                    }
                    view.onMessagesLoaded(actionFeedList);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    /**
     * 刷新。
     */
    @Override
    public void refresh() {
        loadedCount = 0;
        // view is used before any check, so refresh needs an attached view.
        view.onLoadingStarted();
        api.getMessages(userId, loadedCount, pageSize, new ResultHandler<ActionFeedList>() {
            @Override
            public void onSuccess(ActionFeedList actionFeedList) {
                if (view != null) {
                    view.onLoadingFinished();
                    List<ActionFeedItem> list = actionFeedList.getResult();
                    if (list != null) {
                        // Assignment rather than addition matches the reset to 0 above; a null
                        // list keeps loadedCount at 0.
                        loadedCount = list.size();
                    }
                    view.onMessagesLoaded(actionFeedList);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onApiError(error);
                }
            }
        });
    }

    /**
     * 取消接口调用。
     */
    @Override
    public void cancel() {
        // Both cancellations go to the shared MessageApi; detach relies on them before dropping
        // the view.
        api.cancelMessages();
        api.cancelResetUnreadCount();
    }

    /**
     * 取消接口调用并释放view引用。
     */
    @Override
    public void detach() {
        cancel();
        view = null;
    }
}

/*
 * Drives a paged list of chat sessions for an ItemView through MessageApi: loading pages, marking
 * a session read, and deleting one. Each request reports back through a ResultHandler whose
 * callbacks check that the view is still attached. detach cancels the list and mark-read requests
 * and then clears the view, after which late callbacks do nothing.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.message.ChatSessionResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.ItemView;

public class ItemPresenterImpl implements ItemPresenter {

    private ItemView view;
    private MessageApi api;

    /**
     * Page size used by refresh, and by likeAndReload when it reloads from offset 0; loadPage uses
     * whatever limit its caller passes.
     */
    public final static int pageSize = 20;

    public ItemPresenterImpl(MessageApi api, ItemView view) {
        this.api = api;
        this.view = view;
    }

    /**
     * 刷新。
     */
    @Override
    public void refresh() {
        // view is dereferenced before any null check, so refresh must only be called while a view
        // is attached; otherwise it behaves like loadPage(0, pageSize).
        view.onLoadingStarted();
        api.getChatSessionList(0, pageSize, new ResultHandler<ChatSessionResponse>() {
            @Override
            public void onSuccess(ChatSessionResponse response) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onItemsLoaded(response);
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
        // Only the list and mark-read calls are cancelled; a pending deleteChatSession request is
        // not, so its callback may still run.
        api.cancelChatSessionList();
        api.cancelMarkChatRead();
    }

    /**
     * 加载指定分页
     */
    @Override
    public void loadPage(int offset, int limit) {
        if (view != null){
            view.onLoadingStarted();
            api.getChatSessionList(offset, limit, new ResultHandler<ChatSessionResponse>() {
                @Override
                public void onSuccess(ChatSessionResponse response) {
                    if (view != null) {
                        view.onLoadingFinished();
                        view.onItemsLoaded(response);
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
    }

    /**
     * 标记已读，不处理结果
     */
    @Override
    public void like(int position) {
        // position is handed to markChatRead unchanged; both callbacks are empty, so neither the
        // view nor any state changes, whatever the outcome.
        api.markChatRead(position, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {

            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    /**
     * Not part of ItemPresenter, so callers need an ItemPresenterImpl reference. The reload goes
     * through loadPage, which does nothing if the view was detached in the meantime.
     */
    public void likeAndReload(int position){
        api.markChatRead(position, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                //无论成功与否都重新加载第一页
                loadPage(0, pageSize);
            }

            @Override
            public void onError(ApiError error) {
                loadPage(0, pageSize);
            }
        });
    }

    /**
     * 删除会话
     */
    @Override
    public void removeItem(int position) {
        api.deleteChatSession(position, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                // The view may have been detached before the delete succeeds.
                if (view != null) {
                    view.onCleared();
                }
            }

            @Override
            public void onError(ApiError error) {
                
            }
        });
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

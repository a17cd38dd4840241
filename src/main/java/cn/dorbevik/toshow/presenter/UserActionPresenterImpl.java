/*
 * Fetches unread counts for a NotifyCallback and resets them on request through MessageApi; detach
 * cancels the fetch and drops the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.message.UnreadCountsResult;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.NotifyCallback;

/**
 * 处理未读数的加载与重置。
 */
public class UserActionPresenterImpl implements UserActionPresenter {

    private MessageApi api;
    private NotifyCallback view;

    public UserActionPresenterImpl(NotifyCallback view, MessageApi api) {
        this.view = view;
        this.api = api;
    }

    /**
     * 刷新。
     */
    @Override
    public void refresh(){

    }

    /**
     * 加载未读数
     */
    @Override
    public void loadUsers() {
        api.getUnreadCount(new ResultHandler<UnreadCountsResult>() {
            @Override
            public void onSuccess(UnreadCountsResult response) {
                if (view != null) {
                    // Only the result part of the response is passed on; results arriving after
                    // detach are dropped.
                    view.onUnreadCounts(response.getResult());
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
     * 重置未读数，不处理结果
     */
    @Override
    public void follow() {
        // Fire-and-forget: both callbacks are empty, and cancel does not cover this request, so it
        // runs to completion even after detach.
        api.resetUnreadCount(new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {

            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }


    /**
     * 取消接口调用。
     */
    @Override
    public void cancel() {
        // Only the unread-count fetch is cancelled. refresh is empty, so this presenter loads
        // nothing unless loadUsers is called.
        api.cancelUnreadCount();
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

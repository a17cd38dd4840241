/*
 * Pages through a work collection selected by query, type and sortType, and also loads the
 * collection's banner info and sends a praise action, reporting to a SuggestionView. The offset
 * field is the shared paging cursor: refresh resets it to 0 and each successful page adds the
 * number of works received, so loadMore continues where the last page ended. Callbacks check that
 * the view is still attached; detach cancels the collection and info requests before dropping the
 * view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.banner.BannerResponse;
import cn.dorbevik.toshow.model.work.WorkListResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.SuggestionView;

public class LoadMorePresenterImpl implements LoadMorePresenter {

    private SuggestionView view;
    private ExploreApi api;
    private String query;
    private int type;
    /**
     * Number of works received so far; it only advances in success callbacks, so a failed page is
     * requested again at the same offset.
     */
    private int offset;
    private static final int pageSize = 20;
    private int sortType;

    public LoadMorePresenterImpl(ExploreApi api, SuggestionView view, String query, int type) {
        sortType = 0;
        this.api = api;
        this.view = view;
        this.query = query;
        this.type = type;
    }

    /**
     * Sends praiseWork for the given id and passes the response and the caller's position back to
     * onItemUpdated; a null response is not forwarded.
     */
    public void loadCount(int id, int position) {
        api.praiseWork(id, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                if (view != null && response != null) {
                    view.onItemUpdated(response, position);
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
     * 刷新
     */
    @Override
    public void refresh() {
        offset = 0;
        api.getPrivateCollection(query, type, offset, pageSize, sortType, new ResultHandler<WorkListResponse>() {
            @Override
            public void onSuccess(WorkListResponse response) {
                if (view != null) {
                    if (response.getWorks() != null) {
                        offset += response.getWorks().size();
                    }
                    view.onWorksLoaded(response);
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
     * 取消接口调用。
     */
    @Override
    public void cancel() {
        api.cancelPrivateCollection();
        api.cancelCollectionInfo();
    }

    /**
     * 加载更多。
     */
    @Override
    public void loadMore() {
        if (offset == 0) {
            // If nothing has been counted yet, the first extra page starts at pageSize. Example:
            // offset 0 becomes 20, so works from 20 on are requested, and a reply with 20 works
            // leaves offset at 40. After a refresh that returned 20 works, offset is already 20
            // and is used as is.
            offset += pageSize;
        }
        api.getPrivateCollection(query, type, offset, pageSize, sortType, new ResultHandler<WorkListResponse>() {
            @Override
            public void onSuccess(WorkListResponse response) {
                if (view != null) {
                    if (response.getWorks() != null) {
                        offset += response.getWorks().size();
                    }
                    view.onWorksLoaded(response);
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
     * 加载集合信息
     */
    @Override
    public void loadStats() {
        // Only this request calls onLoadingFinished; the work list callbacks do not.
        api.getCollectionInfo(query, type, 0, new ResultHandler<BannerResponse>() {
            @Override
            public void onSuccess(BannerResponse response) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onBannersLoaded(response);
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
     * 取消接口调用并释放view引用。
     */
    @Override
    public void detach() {
        cancel();
        view = null;
    }

    /**
     * Only stores the value. It applies from the next request on, and offset is not reset, so a
     * full re-sort needs a refresh.
     */
    public void setSortType(final int sortType) {
        this.sortType = sortType;
    }
}

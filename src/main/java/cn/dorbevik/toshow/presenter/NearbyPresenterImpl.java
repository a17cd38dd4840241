/*
 * Loads nearby users in pages for a NearbyView, gated on the user's location having been reported.
 * updateLocation sends coordinates and, on success, sets locationReady and calls refresh; until
 * then refresh does nothing. refresh and loadMore share loadedCount as the paging offset, and each
 * request also passes pageSize and the current filter. detach cancels the location and list
 * requests and clears the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work2.UserProfile;
import cn.dorbevik.toshow.model.work2.UserProfileListResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.NearbyView;

import java.util.List;

public class NearbyPresenterImpl implements RecordContract {

    private NearbyView view;
    private ExploreApi api;

    /**
     * Offset for the next loadMore: refresh resets it, and each received list raises it by its
     * size. Example: refresh gets 8 users, so loadedCount is 8; a loadMore returning 5 makes it
     * 13.
     */
    private int loadedCount;
    public static final int pageSize = 8;
    private int filter = 0;
    /**
     * Stays false until updateLocation succeeds; nothing resets it, so later refreshes go through
     * without a new location report.
     */
    private boolean locationReady = false;

    public NearbyPresenterImpl(NearbyView view, ExploreApi api) {
        this.view = view;
        this.api = api;
    }

    /**
     * 刷新，位置上报成功之前不做任何事。
     */
    @Override
    public void refresh() {
        if (locationReady) {
            loadedCount = 0;
            api.getNearbyUsers(0, pageSize, filter, new ResultHandler<UserProfileListResponse>() {
                @Override
                public void onSuccess(UserProfileListResponse response) {
                    if (view != null) {
                        List<UserProfile> list = response.getUsers();
                        if (list != null) {
                            loadedCount += list.size();
                        }
                        view.onLoadingFinished();
                        view.onNearbyLoaded(response);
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
     * 加载更多。
     */
    @Override
    public void loadMore() {
        // Not gated on locationReady; the offset is whatever loadedCount holds.
        api.getNearbyUsers(loadedCount, pageSize, filter, new ResultHandler<UserProfileListResponse>() {
            @Override
            public void onSuccess(UserProfileListResponse response) {
                if (view != null) {
                    List<UserProfile> list = response.getUsers();
                    if (list != null) {
                        loadedCount += list.size();
                    }
                    view.onNearbyLoaded(response);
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

    public void updateLocation(double latitude, double longitude) {
        api.updateLocation(latitude, longitude, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                // This callback does not check view; the refresh it calls does so in its own
                // callbacks. On error the flag is left unchanged.
                locationReady = true;
                refresh();
            }

            @Override
            protected void onError(ApiError error) {
            }
        });
    }

    /**
     * The new filter is stored before refresh, so it reaches the request; if the location is not
     * ready yet, refresh returns at once and the filter applies once updateLocation succeeds.
     */
    public void setFilter(int filter) {
        this.filter = filter;
        refresh();
    }

    public void loadFilters() {
        api.deleteLocation(new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onFiltersLoaded(response);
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
     * 取消接口调用。
     */
    @Override
    public void cancel() {
        api.cancelUpdateLocation();
        api.cancelNearbyUsers();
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

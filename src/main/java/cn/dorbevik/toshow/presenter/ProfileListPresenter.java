/*
 * Pages a user's favourite works by item offset and adds favourites, reporting to a FavouriteView.
 * refresh resets loadedCount and shows loading. loadMore sends loadedCount as the offset and adds
 * each page's size to it. loadPage favourites a work and hands page back to the view. cancel stops
 * only the favourite-list request.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.FavouriteView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.profile.WorkThumbnail;
import cn.dorbevik.toshow.model.profile.WorkThumbnailListResponse;
import java.util.List;

public class ProfileListPresenter implements PagedPresenter {

    /**
     * Works requested per page by refresh and loadMore.
     */
    private static final int PAGE_SIZE = 15;

    private ProfileApi repository;
    private FavouriteView view;

    /**
     * Offset for the next loadMore: the number of works received since the last refresh.
     */
    private int loadedCount;
    private int userId;

    public ProfileListPresenter(FavouriteView view, ProfileApi repository, int userId) {
        this.view = view;
        this.repository = repository;
        this.userId = userId;
    }

    @Override
    public void refresh() {
        loadedCount = 0;
        // Paired with onLoadingFinished in both callbacks below, so the view gets onLoadingFinished
        // on success and on failure.
        view.onLoadingStarted();
        repository.getFavoriteList(userId, loadedCount, PAGE_SIZE, new ResultHandler<WorkThumbnailListResponse>() {
            @Override
            public void onSuccess(WorkThumbnailListResponse response) {
                if (view != null) {
                    List<WorkThumbnail> list = response.getThumbnails();
                    if (list != null) {
                        // Example: a first page of 15 thumbnails sets loadedCount to 15, and a
                        // following loadMore with 9 makes it 24. A null list keeps the prior
                        // value.
                        loadedCount = list.size();
                    }
                    view.onLoadingFinished();
                    view.onResult(response);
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

    @Override
    public void loadMore() {
        repository.getFavoriteList(userId, loadedCount, PAGE_SIZE, new ResultHandler<WorkThumbnailListResponse>() {
            @Override
            public void onSuccess(WorkThumbnailListResponse response) {
                if (view != null) {
                    List<WorkThumbnail> list = response.getThumbnails();
                    if (list != null) {
                        loadedCount += list.size();
                    }
                    view.onResult(response);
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

    @Override
    public void loadPage(int workId, int page) {
        // Favourites workId; the result body is dropped and only page goes to onPageChanged.
        repository.favoriteWork(workId, new ResultHandler<BaseResponse2>() {

            @Override
            protected void onSuccess(BaseResponse2 result) {
                if (view != null) {
                    // page comes from the enclosing method and is effectively final, which the
                    // anonymous class requires.
                    view.onPageChanged(page);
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
        // The favoriteWork request from loadPage is not cancelled, so its callback may still run
        // after detach; the null check then skips it.
        repository.cancelFavoriteList();
    }

    @Override
    public void detach() {
        cancel();
        view = null ;
    }
}

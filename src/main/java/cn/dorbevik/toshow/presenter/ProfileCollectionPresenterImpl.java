/*
 * Pages through a user's collections from ProfileApi for a CollectionView2 and deletes collections
 * on request. loadedCount is the offset for loadMore: refresh sets it to the size of the first
 * page, each loadMore adds its page size, and advanceOffset adds one. List callbacks check that
 * the view is attached; detach cancels the list and delete requests first.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.profile.CollectionListResponse;
import cn.dorbevik.toshow.model.profile.CollectionModel;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.CollectionView2;

import java.util.List;

public class ProfileCollectionPresenterImpl implements ProfileCollectionPresenter {

    private CollectionView2 view;
    private ProfileApi api;
    private int userId;
    private int loadedCount;
    private static final int pageSize = 15;

    public ProfileCollectionPresenterImpl(CollectionView2 view, ProfileApi api, int userId) {
        this.view = view;
        this.api = api;
        this.userId = userId;
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        loadedCount = 0;
        // view is dereferenced here without a check, so refresh needs an attached view.
        view.onLoadingStarted();
        api.getCollectionList(userId, loadedCount, pageSize, new ResultHandler<CollectionListResponse>() {
            @Override
            public void onSuccess(CollectionListResponse response) {
                if (view != null) {
                    List<CollectionModel> list = response.getCollections();
                    if (list != null) {
                        loadedCount = list.size();
                    }
                    view.onLoadingFinished();
                    view.onCollectionsLoaded(response);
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
     * 加载更多。
     */
    @Override
    public void loadMore() {
        // A null list leaves loadedCount unchanged, so the same offset is requested again next
        // time.
        api.getCollectionList(userId, loadedCount, pageSize, new ResultHandler<CollectionListResponse>() {
            @Override
            public void onSuccess(CollectionListResponse response) {
                if (view != null) {
                    List<CollectionModel> list = response.getCollections();
                    if (list != null) {
                        loadedCount += list.size();
                    }
                    view.onCollectionsLoaded(response);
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
    public void advanceOffset() {
        // Moves the next loadMore offset by one item. Example: after 15 are loaded, one call makes
        // the next request start at 16.
        loadedCount += 1;
    }

    @Override
    public void followUser(String collectionName, final int position) {
        // collectionName goes to deleteCollection, and position is only passed back through
        // onCollectionDeleted.
        api.deleteCollection(collectionName, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                // Unlike the list callbacks, these use view directly, so they rely on it still
                // being attached when the reply arrives.
                view.onCollectionDeleted(position);
            }

            @Override
            protected void onError(ApiError error) {
                view.onApiError(error);
            }
        });
    }

    /**
     * 取消接口调用。
     */
    @Override
    public void cancel() {
        // Covers both kinds of request this class starts: the list and the delete.
        api.cancelCollectionList();
        api.cancelDeleteCollection();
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

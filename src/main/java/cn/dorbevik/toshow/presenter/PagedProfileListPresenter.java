/*
 * Pages a user's works of one type by item offset and deletes works, reporting to a ProfileView.
 * refresh resets the offset and brackets the first page with loading calls. loadMore continues
 * from the count loaded so far. loadItem deletes a work and echoes its second argument back.
 * detach cancels the list and delete requests and clears the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.ProfileView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.profile.WorkListResponse;
import cn.dorbevik.toshow.model.profile.WorkModel;
import java.util.List;

public class PagedProfileListPresenter implements PagedListContract {

    public static final int PAGE_SIZE = 15;

    /**
     * Offset for the next page: the number of works received since the last refresh.
     */
    private int loadedCount;
    private int type;
    private int userId;

    private ProfileView view;
    private ProfileApi repository;

    public PagedProfileListPresenter(ProfileView view, ProfileApi repository, int userId, int type) {
        this.view = view;
        this.repository = repository;
        this.userId = userId;
        this.type = type;
    }

    @Override
    public void refresh() {
        // Reset before the request so the first page starts at offset 0; view is dereferenced
        // next, so it must be non-null.
        loadedCount = 0;
        // Paired with onLoadingFinished in both callbacks below.
        view.onLoadingStarted();
        repository.getWorkListByUid(userId, loadedCount, PAGE_SIZE, type, new ResultHandler<WorkListResponse>() {
            @Override
            public void onSuccess(WorkListResponse response) {
                if (view != null) {
                    List<WorkModel> list = response.getWorks();
                    if (list != null) {
                        // Assigned rather than added, since this is the first page after a reset.
                        loadedCount = list.size();
                    }
                    view.onLoadingFinished();
                    view.onProfileResult(response);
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
        repository.getWorkListByUid(userId, loadedCount, PAGE_SIZE, type, new ResultHandler<WorkListResponse>() {
            @Override
            public void onSuccess(WorkListResponse response) {
                if (view != null) {
                    List<WorkModel> list = response.getWorks();
                    if (list != null) {
                        // Example: refresh gets 15 works (offset 15), then a loadMore returning 7
                        // raises it to 22, the offset sent next time. A null list leaves it
                        // unchanged.
                        loadedCount += list.size();
                    }
                    view.onProfileResult(response);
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
     * Deletes work id and, on success, passes old unchanged to onIntResult; loadedCount is not
     * adjusted for the removed work.
     */
    @Override
    public void loadItem(final int id, final int old) {
        repository.deleteWork(id, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onIntResult(old);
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
        repository.cancelWorkList();
        repository.cancelDeleteWork();
    }

    @Override
    public void detach() {
        cancel();
        view = null ;
    }
}

/*
 * Feeds a LocationChangeListener with two user lists from ExploreApi. A one-shot list from
 * getNearbyUsersSimple goes to onAdded, and a paged list from getExploreUsers goes to onRemoved.
 * refresh starts both requests, and loadMore continues only the paged list. The field total counts
 * the paged users received and serves as the offset, while the first argument to getExploreUsers
 * is always 1. detach cancels both requests and clears the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.LocationChangeListener;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.work2.UserProfile;
import cn.dorbevik.toshow.model.work2.UserProfileListResponse;
import java.util.List;

public class RecordPresenter implements RecordContract {
    public static final int PAGE_SIZE = 8;
    private ExploreApi repository;
    private LocationChangeListener view;
    /**
     * Paged users received so far. For example, a first page of 8 and one loadMore of 8 give an
     * offset of 16.
     */
    private int total;


    public RecordPresenter(LocationChangeListener view, ExploreApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void refresh() {
        // Starts the nearby request independently. Its result may arrive before or after the first
        // paged page.
        loadFirstPage();
        // The first paged request passes a literal 0. This reset only ensures that the callback's
        // addition yields the first page's size.
        total = 0;
        repository.getExploreUsers(1, 0, PAGE_SIZE, new ResultHandler<UserProfileListResponse>() {

            @Override
            public void onSuccess(UserProfileListResponse result) {
                if (view != null) {
                    List<UserProfile> users=result.getUsers();
                    if(users!=null){
                        // Added rather than assigned. Because total was just zeroed, it ends up
                        // equal to the first page's size, for example 8.
                        total += users.size();
                    }
                    view.onRemoved(result);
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
    public void loadMore() {
        // Uses total as the offset, so each page follows the users already received. A null list
        // leaves the offset unchanged.
        repository.getExploreUsers(1, total, PAGE_SIZE, new ResultHandler<UserProfileListResponse>() {
            @Override
            public void onSuccess(UserProfileListResponse result) {
                if (view != null) {
                    List<UserProfile> users=result.getUsers();
                    if(users!=null){
                        total += users.size();
                    }
                    view.onRemoved(result);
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

    public void loadFirstPage() {
        repository.getNearbyUsersSimple(new ResultHandler<UserProfileListResponse>() {
            @Override
            protected void onSuccess(UserProfileListResponse result) {
                if (view != null) {
                    view.onAdded(result);
                }
            }

            // Errors here are dropped, so the view receives neither a list nor an error for this
            // request.
            @Override
            protected void onError(ApiError error) {

            }
        });
    }

    @Override
    public void cancel() {
        repository.cancelExploreUsers();
        repository.cancelNearbyUsers();
    }

    @Override
    public void detach() {
        cancel();
        view = null;
    }
}

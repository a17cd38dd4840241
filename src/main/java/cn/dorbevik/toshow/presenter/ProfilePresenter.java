/*
 * Pages a user list for one userId into a UserListView, calling searchFollow in mode 0 and
 * searchFans in any other mode. refresh and search reset offset to 0 and store the keyword.
 * loadMore repeats the stored keyword from the current offset, and each success advances that
 * offset by the number of users returned. cancel does nothing, so after detach any in-flight
 * callbacks still run but stop at the view null check.
 */
package cn.dorbevik.toshow.presenter;

import java.util.List;

import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.model.profile.UserListResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.UserListView;

public class ProfilePresenter implements RecordContract {
    public static final int PAGE_SIZE = 15;
    /**
     * Users received since the last reset, and the offset of the next request. Example: a first
     * page of 15 sets it to 15, so loadMore then asks from 15.
     */
    private int offset;
    private UserListView view;
    private ProfileApi repository = new ProfileApi();
    private int userId;
    private String keyword;
    private int mode;

    public ProfilePresenter(UserListView view, int userId, int mode) {
        this.view = view;
        this.userId = userId;
        this.mode = mode;
    }

    @Override
    public void refresh() {
        // Restarts at offset 0 with an empty keyword and stores that keyword, so loadMore later
        // continues the same list.
        keyword = "";
        offset = 0;
        if (mode == 0) {
            loadByUser("");
        } else {
            loadByKeyword("");
        }
    }

    @Override
    public void loadMore() {
        if (mode == 0) {
            loadByUser(keyword);
        } else {
            loadByKeyword(keyword);
        }
    }

    public void search(String keyword) {
        // Stored so that loadMore keeps paging the same search.
        this.keyword = keyword;
        offset = 0;
        if (mode == 0) {
            loadByUser(keyword);
        } else {
            loadByKeyword(keyword);
        }
    }

    private void loadByUser(String keyword) {
        repository.searchFollow(userId, keyword, offset, PAGE_SIZE, new ResultHandler<UserListResponse>() {
            @Override
            protected void onSuccess(UserListResponse response) {
                if (view != null) {
                    List<UserSummary> list = response.getUsers();
                    if (list != null) {
                        // A null list leaves offset unchanged, but the response still reaches
                        // onUsers.
                        offset += list.size();
                    }
                    view.onUsers(response);
                }
            }

            @Override
            protected void onError(ApiError response) {
                if (view != null) {
                    view.onApiError(response);
                }
            }
        });
    }

    private void loadByKeyword(String keyword) {
        repository.searchFans(userId, keyword, offset, PAGE_SIZE, new ResultHandler<UserListResponse>() {
            @Override
            protected void onSuccess(UserListResponse response) {
                if (view != null) {
                    List<UserSummary> list = response.getUsers();
                    if (list != null) {
                        // Same offset bookkeeping as loadByUser.
                        offset += list.size();
                    }
                    view.onUsers(response);
                }
            }

            @Override
            protected void onError(ApiError response) {
                if (view != null) {
                    view.onApiError(response);
                }
            }
        });
    }

    @Override
    public void cancel() {

    }

    @Override
    public void detach() {
        cancel();
        view = null;
    }
}

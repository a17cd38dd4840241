/*
 * Pages through the blacklist from UserApi for a BlacklistView, using loadedCount as the offset of
 * the next page. refresh restarts from offset 0 and shows the loading state, while loadMore
 * appends the following page without it. detach cancels the request and drops the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.callback.BlacklistView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.blacklist.User;
import cn.dorbevik.toshow.model.blacklist.UserListResponse;

import java.util.List;

public class PagedListPresenter2 implements PagedListLoader {

    private static final int PAGE_SIZE = 15;

    private BlacklistView view;
    /**
     * Running offset: a refresh that gets 15 users sets it to 15, and a later loadMore that gets 7
     * raises it to 22.
     */
    private int loadedCount;

    public PagedListPresenter2(BlacklistView view) {
        this.view = view;
    }

    @Override
    public void loadMore() {
        UserApi api = new UserApi();
        api.getBlacklist(loadedCount, PAGE_SIZE, new ResultHandler<UserListResponse>() {
            @Override
            public void onSuccess(UserListResponse details) {
                // The offset advances only while a view is attached, and a null user list leaves
                // it unchanged, so the next loadMore asks for the same page again.
                if(view != null) {
                    List<User> users = details.getUsers();
                    if(users != null) {
                        loadedCount = loadedCount + users.size();
                    }
                    view.onListLoaded(details);
                }
            }

            @Override
            public void onError(ApiError error) {
                if(view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    @Override
    public void refresh() {
        view.onLoadingStarted();
        // Reset before the request so the first page always starts at offset 0.
        loadedCount = 0;
        UserApi api = new UserApi();
        api.getBlacklist(loadedCount, PAGE_SIZE, new ResultHandler<UserListResponse>() {
            @Override
            public void onSuccess(UserListResponse details) {
                if(view != null) {
                    view.onLoadingFinished();
                    List<User> users = details.getUsers();
                    if(users != null) {
                        // Assigned rather than added, since a refresh replaces the whole list.
                        loadedCount = users.size();
                    }
                    view.onListLoaded(details);
                }
            }

            @Override
            public void onError(ApiError error) {
                if(view != null) {
                    view.onLoadingFinished();
                    view.onApiError(error);
                }
            }
        });
    }

    @Override
    public void cancel() {
        new UserApi().cancelGetBlacklist();
    }

    @Override
    public void detach() {
        cancel();
        view = null;
    }
}

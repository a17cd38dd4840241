/*
 * Loads the contact profiles for a fixed list of string ids and passes them to a TagView. loadMore
 * does nothing, so refresh is the only fetch.
 */
package cn.dorbevik.toshow.presenter;

import java.util.ArrayList;

import cn.dorbevik.toshow.api.DraftApi;
import cn.dorbevik.toshow.model.work2.UserProfileListResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.TagView;

public class StringListPresenter implements RecordContract {
    private DraftApi repository;
    private TagView view;
    /**
     * The caller's list itself is kept, so changes the caller makes to it before refresh are sent.
     */
    private ArrayList<String> ids;

    public StringListPresenter(ArrayList<String> ids, TagView view, DraftApi repository) {
        this.ids = ids;
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void refresh() {
        // No onLoadingStarted is called here, but both outcomes call onLoadingFinished before the
        // result.
        repository.getContactList(ids, new ResultHandler<UserProfileListResponse>() {
            @Override
            public void onSuccess(UserProfileListResponse response) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onUsers(response);
                }
            }

            @Override
            public void onError(ApiError response) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onApiError(response);
                }
            }
        });
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void cancel() {
        repository.cancelContactList();
    }

    @Override
    public void detach() {
        cancel();
        // Requests are cancelled first, and a reply that still arrives finds view null.
        view = null;
    }
}

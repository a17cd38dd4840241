/*
 * Sends explore searches through ExploreApi and passes each FeedResult or ApiError to a
 * LoadingView. Every request goes through searchExplore. Each callback checks view for null, so
 * results that arrive after detach are dropped. refresh and loadMore call cancel before sending,
 * while loadItem and reloadSearch do not. setKeyword only stores the keyword, which loadMore and
 * loadItem read later; setting it sends no request.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.LoadingView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.feed.FeedResult;

public class SearchPresenter implements PagedItemContract {
    private static final int PAGE_SIZE = 15;
    private ExploreApi exploreApi;
    private LoadingView view;
    /**
     * Starts as the empty string, so loadMore or loadItem called before setKeyword sends "" rather
     * than null.
     */
    private String keyword = "";

    public SearchPresenter(ExploreApi exploreApi, LoadingView view) {
        this.exploreApi = exploreApi;
        this.view = view;
    }

    @Override
    public void refresh() {
        cancel();
        // Ignores the stored keyword: it sends an empty keyword and zero in the three positions
        // that loadItem fills with searchType, contentType and PAGE_SIZE.
        exploreApi.searchExplore("", 0,0,0, new ResultHandler<FeedResult>() {
            @Override
            public void onSuccess(FeedResult response) {
                if (view != null)
                    view.showResult(response);
            }

            @Override
            public void onError(ApiError error) {
                if (view != null)
                    view.onApiError(error);
            }
        });
    }

    @Override
    public void loadMore() {
        cancel();
        // Sends the stored keyword with zeros elsewhere and no tracked offset, so calling it
        // repeatedly sends the same request each time.
        exploreApi.searchExplore(keyword, 0, 0,0, new ResultHandler<FeedResult>() {
            @Override
            public void onSuccess(FeedResult response) {
                if (view != null)
                    view.showResult(response);
            }

            @Override
            public void onError(ApiError error) {
                if (view != null)
                    view.onApiError(error);
            }
        });
    }

    @Override
    public void loadItem(int searchType, int contentType) {
        // The only request here that sends PAGE_SIZE (15) and caller-chosen types. It does not
        // cancel first, so an earlier pending search can also reach the view.
        exploreApi.searchExplore(keyword, searchType, contentType, PAGE_SIZE, new ResultHandler<FeedResult>() {
            @Override
            public void onSuccess(FeedResult response) {
                if (view != null)
                    view.showResult(response);
            }

            @Override
            public void onError(ApiError error) {
                if (view != null)
                    view.onApiError(error);
            }
        });
    }

    public void reloadSearch() {
        // Sends the same request as refresh but skips the cancel before it.
        exploreApi.searchExplore("", 0,0,0, new ResultHandler<FeedResult>() {
            @Override
            public void onSuccess(FeedResult response) {
                if (view != null)
                    view.showResult(response);
            }

            @Override
            public void onError(ApiError error) {
                if (view != null)
                    view.onApiError(error);
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void cancel() {
        exploreApi.cancelSearch();
    }

    @Override
    public void detach() {
        // Cancels first, then clears view, so any callback that still arrives after this does
        // nothing.
        cancel();
        view = null;
    }
}

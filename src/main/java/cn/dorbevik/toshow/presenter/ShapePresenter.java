/*
 * Drives work editing against WorkEditApi for a ShapeView: loading a work's details, publishing,
 * editing and deleting works, editing a group description, and fetching text from a URL. Each
 * method makes one request and forwards the outcome to the matching view method or to onApiError.
 * Callbacks check view first. detach cancels four kinds of request and clears view, so replies
 * that arrive later have no effect.
 */
package cn.dorbevik.toshow.presenter;

import java.util.List;

import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work3.WorkResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResponseCallback;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.view.ShapeView;

/**
 * Edits and publishes works. Most calls run view.onLoadingStarted before the request and
 * onLoadingFinished after either outcome.
 */
public class ShapePresenter implements ElementPresenter {
    private ShapeView view;
    private WorkEditApi repository;

    public ShapePresenter(ShapeView view, WorkEditApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void refresh() {
    }

    public void loadDetail(int id) {
        // view is used without a null check before the request, so loadDetail, addElement,
        // updateElement, removeItem and loadImage all need an attached view.
        view.onLoadingStarted();
        // The callback comes before id in getWorkInfo's arguments.
        repository.getWorkInfo(new ResultHandler<cn.dorbevik.toshow.model.workdetail.WorkResponse>() {
            @Override
            protected void onSuccess(cn.dorbevik.toshow.model.workdetail.WorkResponse model) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.showWorkInfo(model);
                }
            }

            @Override
            protected void onError(ApiError response) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onApiError(response);
                }
            }
        }, id);
    }

    @Override
    public void addElement(int heroId, final String title, int contentType, double longitude, double latitude) {
        view.onLoadingStarted();
        repository.publishWork(heroId, title, contentType, longitude, latitude,
                new ResultHandler<WorkResponse>() {
                    @Override
                    public void onSuccess(WorkResponse response) {
                        if (view != null) {
                            // On success the work is shown before onLoadingFinished. On failure
                            // onLoadingFinished comes first.
                            view.showWork(response);
                            view.onLoadingFinished();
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
    public void addGroup(int contentType, String title, int topicId, int total, List<String> resourceIds) {
        // No onLoadingStarted precedes this request, and only the error path calls
        // onLoadingFinished.
        repository.editDescription(contentType, title, topicId, total, resourceIds, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    view.onDescriptionEdited(response);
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
    public void updateElement(int topicId, String title, int resourceType, double longitude, double latitude) {
        // Same loading order as addElement, but the request edits an existing work through
        // editWork.
        view.onLoadingStarted();
        repository.editWork(topicId, title, resourceType, longitude, latitude,
                new ResultHandler<WorkResponse>() {
                    @Override
                    public void onSuccess(WorkResponse response) {
                        if (view != null) {
                            view.showWork(response);
                            view.onLoadingFinished();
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

    /**
     * The argument goes straight to deleteWork as its identifier. In both outcomes the view is
     * told only after onLoadingFinished.
     */
    public void removeItem(int index) {
        view.onLoadingStarted();
        repository.deleteWork(index, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                if (view != null) {
                    // Here onLoadingFinished comes before the result, unlike the publish and edit
                    // paths.
                    view.onLoadingFinished();
                    view.onWorkDeleted(response);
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

    public void loadImage(final String url) {
        view.onLoadingStarted();
        // The text arrives as an Object and is cast to String in onSuccess before it is shown.
        repository.fetchText(url, new ResponseCallback() {
            @Override
            protected void onSuccess(Object data) {
                handleText((String) data);

            }

            @Override
            protected void onError(String error) {
                if (view != null) {
                    view.onLoadingFinished();
                    // The string error is wrapped in an ApiError with code -1, so the view handles
                    // it like any API error.
                    view.onApiError(new ApiError(-1, error));
                }
            }

            // Helper on the anonymous callback, reached only from onSuccess above.
            protected void handleText(String data) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.showText(data);
                }
            }
        });
    }

    @Override
    public void cancel() {
        repository.cancelEditDescription();
        repository.cancelPublishWork();
        repository.cancelWorkInfo();
        repository.cancelDeleteWork();
    }

    @Override
    public void detach() {
        // Requests are cancelled first, and any reply that still arrives finds view null.
        cancel();
        view = null;
    }
}

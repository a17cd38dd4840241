/*
 * Forwards topic and work requests to WorkEditApi on behalf of a CreateTopicContract view:
 * creating and editing a topic, publishing a work and fetching a topic's details. Each success
 * goes to its own view callback, and every failure goes to onApiError. No loading calls are made,
 * and nothing here clears view or cancels requests, so the null checks only matter when the view
 * passed in was null.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.model.topic2.WorkDetailResponse;
import cn.dorbevik.toshow.model.topic.CountResponse;
import cn.dorbevik.toshow.model.topic.TopicFeedResponse;
import cn.dorbevik.toshow.model.work3.WorkResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback.CreateTopicContract;

public class ResourcePresenter {
    private CreateTopicContract view;
    /**
     * Supplied by the caller, so the same WorkEditApi can be shared with other presenters.
     */
    private WorkEditApi repository;

    public ResourcePresenter(CreateTopicContract view, WorkEditApi repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Creates a topic with the given title, content and type. The resulting feed goes to
     * onTopicCreated.
     */
    public void fetchRecord(String title, String content, int type) {
        // The three arguments are passed through unchanged, with no check here for an empty title
        // or content.
        repository.createTopic(title, content, type,
                new ResultHandler<TopicFeedResponse>() {
                    @Override
                    protected void onSuccess(TopicFeedResponse response) {
                        if (view != null) {
                            view.onTopicCreated(response);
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

    /**
     * Edits the topic with the given id. The response is a CountResponse, passed to onTopicEdited.
     */
    public void fetchSummary(int id, String title, String content) {
        repository.editTopic(id, title, content,
                new ResultHandler<CountResponse>() {
                    @Override
                    protected void onSuccess(CountResponse response) {
                        if (view != null) {
                            view.onTopicEdited(response);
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

    /**
     * Publishes a work under topicId with jsonUrl, content type and coordinates, and the
     * WorkResponse goes to onWorkUploaded.
     */
    public void submitRecord(int topicId, String jsonUrl, int contentType, double longitude, double latitude) {
        // Same arguments, in the same order, as ShapePresenter.addElement sends to publishWork,
        // but without any loading calls.
        repository.publishWork(topicId, jsonUrl, contentType, longitude, latitude,
                new ResultHandler<WorkResponse>() {
                    @Override
                    public void onSuccess(WorkResponse response) {
                        if (view != null) {
                            view.onWorkUploaded(response);
                        }
                    }

                    @Override
                    public void onError(ApiError response) {
                        if (view != null) {
                            view.onApiError(response);
                        }
                    }
                });
    }

    /**
     * Fetches one topic by heroId and hands the WorkDetailResponse to onTopicLoaded.
     */
    public void fetchDetail(int heroId) {
        repository.getTopic(heroId,
                new ResultHandler<WorkDetailResponse>() {
                    @Override
                    public void onSuccess(WorkDetailResponse model) {
                        if (view != null) {
                            view.onTopicLoaded(model);
                        }
                    }

                    @Override
                    public void onError(ApiError response) {
                        if (view != null) {
                            view.onApiError(response);
                        }
                    }
                });
    }
}

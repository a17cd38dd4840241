package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.topic2.TopicListResponse;

/**
 * View of MessageListPresenter: a page of topics, or the answer to a topic deletion; start, finish
 * and errors come from BaseListener.
 */
public interface TopicListener extends BaseListener {
    void onTopicsLoaded(TopicListResponse response);

    void onResponse(BaseResponse2 response);
}

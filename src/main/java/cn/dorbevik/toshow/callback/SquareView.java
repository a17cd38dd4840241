package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.topic2.TopicListResponse;

/**
 * onResult gets a generic BaseResponse2; topic lists arrive through onTopics instead.
 */
public interface SquareView extends BaseListener {
    void onResult(BaseResponse2 response);

    void onTopics(TopicListResponse response);
}

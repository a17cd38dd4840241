package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.topic.CountResponse;
import cn.dorbevik.toshow.model.topic.TopicFeedResponse;
import cn.dorbevik.toshow.model.topic2.WorkDetailResponse;
import cn.dorbevik.toshow.model.work3.WorkResponse;

/**
 * onTopicLoaded takes topic2's WorkDetailResponse while onWorkUploaded takes work3's WorkResponse; the
 * types differ.
 */
public interface CreateTopicContract extends BaseListener {
    void onTopicCreated(TopicFeedResponse response);

    void onTopicEdited(CountResponse response);

    void onTopicLoaded(WorkDetailResponse response);

    void onWorkUploaded(WorkResponse response);
}

package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.topic.CountResponse;
import cn.dorbevik.toshow.model.topic.TopicFeedResponse;
import cn.dorbevik.toshow.model.topic2.WorkDetailResponse;
import cn.dorbevik.toshow.model.work3.WorkResponse;

/**
 * onWorkDetail takes topic2's WorkDetailResponse while onWork takes work3's WorkResponse; the
 * types differ.
 */
public interface CreateTopicContract extends BaseListener {
    void onTopicFeed(TopicFeedResponse response);

    void onCount(CountResponse response);

    void onWorkDetail(WorkDetailResponse response);

    void onWork(WorkResponse response);
}

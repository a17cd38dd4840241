/*
 * Topic detail callbacks: a result and a removal each pass a BaseResponse2 with an int status
 * code, beside the topic2 WorkDetailResponse.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.topic2.WorkDetailResponse;

public interface TopicDetailView extends BaseListener {
    void onResult(BaseResponse2 response, int statusCode);

    void onRemoved(BaseResponse2 response, int statusCode);

    void onTopicLoaded(WorkDetailResponse response);
}

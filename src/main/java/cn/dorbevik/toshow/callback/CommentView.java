package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work.WorkListResponse;

/**
 * The collection's works arrive via onCoversLoaded; the cover change comes as plain BaseResponse2.
 */
public interface CommentView extends BaseListener {
    void onCoversLoaded(WorkListResponse response);

    void onCoverChanged(BaseResponse2 response);
}

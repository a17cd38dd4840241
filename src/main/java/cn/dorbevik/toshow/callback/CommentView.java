package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work.WorkListResponse;

/**
 * Suggested works arrive via onWorks; other outcomes come as plain BaseResponse2.
 */
public interface CommentView extends BaseListener {
    void onWorks(WorkListResponse response);

    void onResult(BaseResponse2 response);
}

package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.suggestion.SuggestionWorkListResponse;

/**
 * Suggested works arrive via onWorks; other outcomes come as plain BaseResponse2.
 */
public interface CommentView extends BaseListener {
    void onWorks(SuggestionWorkListResponse response);

    void onResult(BaseResponse2 response);
}

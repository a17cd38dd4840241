/*
 * Feed detail callbacks: the feed itself, its comment list, and a plain BaseResponse2 result, plus
 * BaseListener's loading and error hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.CommentListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedDetailResponse;

public interface FeedDetailView extends BaseListener {
    void onComments(CommentListResponse response);

    void onFeed(FeedDetailResponse response);

    void onResult(BaseResponse2 response);
}

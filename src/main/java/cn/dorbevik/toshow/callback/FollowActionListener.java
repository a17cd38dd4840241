/*
 * Follow feed callbacks: onRefresh and onLoadMore carry no data, while feeds, comments and a plain
 * BaseResponse2 result arrive as responses.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.CommentListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;

public interface FollowActionListener extends BaseListener {
    void onRefresh();

    void onLoadMore();

    void onFeeds(FeedListResponse response);

    void onComments(CommentListResponse response);

    void onResult(BaseResponse2 response);
}

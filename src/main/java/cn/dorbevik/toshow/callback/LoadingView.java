/*
 * Delivers a FeedResult through showResult, plus BaseListener's loading and error hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.feed.FeedResult;

public interface LoadingView extends BaseListener {
    void showResult(FeedResult feedResult);
}

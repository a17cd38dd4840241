/*
 * Delivers UnreadCounts, plus the loading and error hooks inherited from BaseListener.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.message.UnreadCounts;

public interface NotifyCallback extends BaseListener {
    void onUnreadCounts(UnreadCounts counts);
}

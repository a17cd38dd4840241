/*
 * Delivers an ActionFeedList through onMessagesLoaded, plus BaseListener's loading and error
 * hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.message.ActionFeedList;

public interface MessageLoadListener extends BaseListener {
    void onMessagesLoaded(ActionFeedList response);
}

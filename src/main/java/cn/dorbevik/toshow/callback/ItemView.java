package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.message.ChatSessionResponse;

/**
 * onCleared carries no data; onItemsLoaded delivers the chat session list response.
 */
public interface ItemView extends BaseListener {
    void onCleared();

    void onItemsLoaded(ChatSessionResponse response);
}

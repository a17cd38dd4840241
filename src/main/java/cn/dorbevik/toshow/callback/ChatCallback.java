package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.message.PrivateMessageListResponse;

/**
 * View of WorkPresenterImpl: a page of chat history or its error, the local copy of a message being
 * sent, and the outcome of a send with the content and message type it concerns.
 */
public interface ChatCallback extends BaseListener {
    void onChatHistoryLoaded(PrivateMessageListResponse response);

    void onChatHistoryError(ApiError error);

    void addLocalMessage(String content, int messageType);

    void onMessageSent(BaseResponse2 response, String content, int messageType);

    void onMessageFailed(String error, String content, int messageType);
}

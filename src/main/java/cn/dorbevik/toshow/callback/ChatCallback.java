package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.message.PrivateMessageListResponse;

/**
 * Status callbacks carry the uid they concern; onSent also passes the BaseResponse2 received.
 */
public interface ChatCallback extends BaseListener {
    void onStatus(String uid, int status);

    void onChatStatus(String uid, String message, int status);

    void onSent(BaseResponse2 response, String uid, int status);

    void onMessages(PrivateMessageListResponse response);
}

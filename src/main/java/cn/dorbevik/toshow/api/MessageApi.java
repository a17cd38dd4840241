package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.message.ActionFeedList;
import cn.dorbevik.toshow.model.message.ChatSessionResponse;
import cn.dorbevik.toshow.model.message.PrivateMessageListResponse;
import cn.dorbevik.toshow.model.message.StringResult;
import cn.dorbevik.toshow.model.message.UnreadCountsResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息界面api类
 * 
 */
public class MessageApi extends BaseApi {

    /**
     * 获取消息
     * 
     * @param type
     * @param hasCount
     * @param requestCount
     * @param handler
     */
    public void getMessages(int type, int hasCount, int requestCount,
            ResultHandler<ActionFeedList> handler) {
        // type selects which message list the endpoint returns. hasCount and requestCount page it
        // the same way as the other lists.
        String url = "api/message/message1?type=" + type + "&hascount="
                + hasCount + "&requestcount=" + requestCount;
        http.get(url, ActionFeedList.class, handler);
    }

    public void cancelMessages() {
        http.cancel("api/message/message1");
    }

    /**
     * 获取聊天列表
     * 
     * @param hasCount
     *            已读个数
     * @param requestCount
     *            请求个数
     * @param handler
     */
    public void getChatSessionList(int hasCount, int requestCount,
            ResultHandler<ChatSessionResponse> handler) {
        // This request and ExploreApi.getChatSessions use the same path, so their cancel keys
        // overlap.
        String url = "api/im/chatsessionlist?hascount=" + hasCount
                + "&requestcount=" + requestCount;
        http.get(url, ChatSessionResponse.class, handler);
    }

    public void cancelChatSessionList() {
        http.cancel("api/im/chatsessionlist");
    }


    /**
     * 读取消息红点
     * 
     * @param handler
     */
    public void getUnreadCount(ResultHandler<UnreadCountsResult> handler) {
        // Only the path is used: no query, and the same string serves as the cancel key.
        http.get("api/synchronize/getunreadcount3", UnreadCountsResult.class, handler);
    }

    public void cancelUnreadCount() {
        http.cancel("api/synchronize/getunreadcount3");
    }

    /**
     * 获取聊天记录
     */
    public void getChatHistory(int touid, long timestamp, int requestcount,
            ResultHandler<PrivateMessageListResponse> handler) {
        // timestamp is a long here, unlike the int timestamp in ExploreApi.getFeed, so values
        // above Integer.MAX_VALUE pass through unchanged.
        String url = "api/im/getchathistory?touid=" + touid + "&timestamp="
                + timestamp + "&requestcount=" + requestcount;
        http.get(url, PrivateMessageListResponse.class, handler);

    }

    public void cancelChatHistory() {
        http.cancel("api/im/getchathistory");
    }

    /**
     * 获取用户的聊天token
     */
    public void getChatToken(ResultHandler<StringResult> handler) {
        String url = "api/im/gettoken";
        http.get(url, StringResult.class, handler);
    }

    public void cancelChatToken() {
        http.cancel("api/im/gettoken");
    }

    /**
     * 发送消息
     */
    public void sendMessage(int touid, String content, String objectName,
            ResultHandler<BaseResponse2> handler) {
        // content and objectName go into the POST body as given, with no length or null check
        // here.
        String url = "api/im/sendmessage";
        Map<String, Object> params = new HashMap<>();
        params.put("touid", touid);
        params.put("content", content);
        params.put("objectName", objectName);
        http.post(url, BaseResponse2.class, params, handler);
    }

    public void cancelSendMessage() {
        http.cancel("api/im/sendmessage");
    }

    /**
     * 设置已读
     * @param touid
     * @param handler
     */
    public void markChatRead(int touid,ResultHandler<BaseResponse2> handler){
        // touid is the chat partner whose session is marked as read.
        String url = "api/im/readchatsession?touid=" + touid;
        http.get(url, BaseResponse2.class, handler);
        
    }

    public void cancelMarkChatRead() {
        http.cancel("api/im/readchatsession");
    }

    /**
     * 重置消息计数
     * @param handler
     */
    public void resetUnreadCount(ResultHandler<BaseResponse2> handler) {
        String url = "api/synchronize/updatecount";
        Map<String, Object> params = new HashMap<>();
        // Posts a fixed pair of values, type=1 and unread_cnt=0. The method takes no arguments to
        // change them.
        params.put("type", 1);
        params.put("unread_cnt", 0);
        http.post(url, BaseResponse2.class, params, handler);
    }

    public void cancelResetUnreadCount() {
        http.cancel("api/im/readchatsession");
    }

    /**
     * 删除聊天会话，参数为需要删除的聊天好友ID
     * @param touid
     * @param handler
     */
    public void deleteChatSession(int touid ,ResultHandler<BaseResponse2> handler) {
        // The path is spelled with an upper-case IM, unlike the other im paths in this class.
        String url = "api/IM/deletechatsession";
        Map<String, Object> params = new HashMap<>();
        params.put("touid", touid);
        http.post(url, BaseResponse2.class, params, handler);
    }
}

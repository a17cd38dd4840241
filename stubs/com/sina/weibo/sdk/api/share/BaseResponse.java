// Stand-in for the Sina Weibo SDK 3.x BaseResponse (com.sina.weibo.sdk.api.share): a share's reply.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    /** 0 for success. */
    public int errCode;
    public String transaction;
}

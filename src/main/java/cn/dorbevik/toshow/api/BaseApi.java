/*
 * Base class for the API classes. Each instance owns its own RequestManager, and subclasses build
 * parameter maps and call its post, get, getStringRequest or cancel with a path and a response
 * class. The follow, praise and text helpers defined here are inherited by every subclass.
 */
package cn.dorbevik.toshow.api;

import java.util.HashMap;
import java.util.Map;

import cn.dorbevik.toshow.callback2.RequestManager;
import cn.dorbevik.toshow.callback2.ResponseCallback;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;

public class BaseApi {
    public static final int FOLLOW_OFF = 0;
    public static final int FOLLOW_ON = 1;

    protected RequestManager http;

    public BaseApi() {
        // Every BaseApi or subclass instance gets a separate RequestManager, so instances share
        // nothing through this field.
        http = new RequestManager();
    }

    /**
     * 关注用户
     *
     * @param touid    被关注的用户id
     * @param type     0 为 取消关注；1 为 关注用户
     * @param callback 处理响应回调
     */
    public void follow(int touid, int type, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        // touid and type are put as Integer objects, while UserApi turns its numbers into strings
        // before putting them.
        params.put("touid", touid);
        params.put("type", type);

        http.post("api/user/follow", BaseResponse2.class, params, callback);
    }

    public void followUser(int touid, ResultHandler<BaseResponse2> callback) {
        // For example, followUser(42, cb) sends touid 42 with type 1, and unfollowUser(42, cb)
        // sends type 0.
        follow(touid, FOLLOW_ON, callback);
    }

    public void unfollowUser(int touid, ResultHandler<BaseResponse2> callback) {
        follow(touid, FOLLOW_OFF, callback);
    }

    public void praiseWork(int workid, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("workid", workid);

        http.post("api/work/onlypraisework", BaseResponse2.class, params, callback);
    }

    public void unpraiseWork(int workid, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("workid", workid);

        http.post("api/work/unpraisework", BaseResponse2.class, params, callback);
    }

    /**
     * 根据URL地址获取文本数据
     *
     * @param requestTag URL地址
     */
    public void fetchText(String requestTag, ResponseCallback<String> callback) {
        http.getStringRequest(requestTag, callback);
    }

    public void fetchRaw(String requestTag) {
        // Only passes the tag to http.cancel and starts no request of its own.
        http.cancel(requestTag);
    }



}

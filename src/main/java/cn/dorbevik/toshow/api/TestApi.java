/*
 * Posts an error report with the message under content and platform fixed to android, and the
 * outcome is delivered to the given ResultHandler.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;

import java.util.HashMap;
import java.util.Map;

public class TestApi extends BaseApi {

    public void reportException(String errorMessage, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("platform", "android");
        data.put("content", errorMessage);
        http.post("api/test/exceptionreport", BaseResponse2.class, data, callback);
    }
}

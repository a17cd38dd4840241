/*
 * Sends the batch DIY and native pay requests as GETs whose parameters are concatenated into the
 * query string unencoded.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.pay.PayResponse;

public class TeegetherApi extends BaseApi {
    public void batchDiy(int diy, ResultHandler<BaseResponse2> callback) {
        String url = "api/teegether/batchdiy?diy=" + diy;
        http.get(url, BaseResponse2.class, callback);
    }

    public void nativePay(int payType, String orderId, ResultHandler<PayResponse> callback) {
        // For example, payType 2 and orderId "A1" give
        // api/teegether/nativepay?orderId=A1&paytype=2.
        String url = "api/teegether/nativepay?orderId=" + orderId + "&paytype=" + payType;
        http.get(url, PayResponse.class, callback);
    }
}

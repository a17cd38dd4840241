package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work.WorkResponse;

/**
 * onWork takes the work package's WorkResponse, while onWorkResult takes work3's WorkInfoResponse.
 */
public interface WorkDetailView extends BaseListener {
    void onRemoved(BaseResponse2 response);

    void onWork(WorkResponse response);

    void onResult(BaseResponse2 response);

    void onWarning(String message);

    void onWorkResult(cn.dorbevik.toshow.model.work3.WorkInfoResponse workResponse);
}

/*
 * Work detail callbacks: onRemoved and onResult each take a plain BaseResponse2, onWarning takes a
 * string, and loading and error hooks come from BaseListener.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.workdetail.WorkResponse;

/**
 * onWork and onWorkResult both take workdetail's WorkResponse.
 */
public interface WorkDetailView extends BaseListener {
    void onRemoved(BaseResponse2 response);

    void onWork(WorkResponse response);

    void onResult(BaseResponse2 response);

    void onWarning(String message);

    void onWorkResult(WorkResponse workResponse);
}

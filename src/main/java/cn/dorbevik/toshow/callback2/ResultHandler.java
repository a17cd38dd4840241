/*
 * Typed success and ApiError hooks that RequestManager invokes.
 */
package cn.dorbevik.toshow.callback2;

import cn.dorbevik.toshow.model.BaseResponse2;

public abstract class ResultHandler<T extends BaseResponse2> {
    protected abstract void onSuccess(T response);

    protected abstract void onError(ApiError error);

    /**
     * Treats only a status above 0 as success, unlike ObjectResponseListener, which also accepts
     * 0.
     */
    private void dispatchResult(T response) {
        if (response.getStatus() > 0) {
            onSuccess(response);
        } else {
            onError(new ApiError(response.getStatus(), response.getMessage()));
        }
    }
}

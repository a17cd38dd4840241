package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.callback2.ApiError;

/**
 * Root of the callback hierarchy; BaseListener extends it, so every view receives onApiError.
 */
public interface ErrorListener {
    void onApiError(ApiError error);
}

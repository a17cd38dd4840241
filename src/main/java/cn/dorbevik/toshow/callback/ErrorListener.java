package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.callback2.ApiError;

/**
 * Root of the callback hierarchy; BaseListener extends it, so every view receives onError3.
 */
public interface ErrorListener {
    void onError3(ApiError error);
}

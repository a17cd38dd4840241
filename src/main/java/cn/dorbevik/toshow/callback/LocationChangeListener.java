/*
 * Both onAdded and onRemoved take a work2 UserProfileListResponse; the loading and error hooks
 * come from BaseListener.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.work2.UserProfileListResponse;

public interface LocationChangeListener extends BaseListener {
    void onAdded(UserProfileListResponse response);

    void onRemoved(UserProfileListResponse response);
}

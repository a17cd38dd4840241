package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.profile.ProfileWorkListResponse;

/**
 * onIntResult carries only a bare count, not a response object.
 */
public interface ProfileView extends BaseListener {
    void onProfileResult(ProfileWorkListResponse response);

    void onIntResult(int count);
}

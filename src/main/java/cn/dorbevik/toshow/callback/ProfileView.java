/*
 * Delivers a profile WorkListResponse and a bare int count, plus BaseListener's loading and error
 * hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.profile.WorkListResponse;

public interface ProfileView extends BaseListener {
    void onProfileResult(WorkListResponse response);

    void onIntResult(int count);
}

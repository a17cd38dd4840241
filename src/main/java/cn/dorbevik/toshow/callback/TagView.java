/*
 * Delivers users as a work2 UserProfileListResponse, plus BaseListener's loading and error hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.work2.UserProfileListResponse;

public interface TagView extends BaseListener {
    void onUsers(UserProfileListResponse response);
}

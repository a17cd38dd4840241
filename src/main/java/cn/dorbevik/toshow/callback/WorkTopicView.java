/*
 * Topic callbacks: onWorks and onRemoved both take a work2 WorkListResponse, and users arrive as a
 * UserProfileListResponse.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.work2.UserProfileListResponse;
import cn.dorbevik.toshow.model.work2.WorkListResponse;

public interface WorkTopicView extends BaseListener {
    void onWorks(WorkListResponse response);

    void onRemoved(WorkListResponse response);

    void onUsers(UserProfileListResponse response);
}

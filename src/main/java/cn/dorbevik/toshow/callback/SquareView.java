package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.work2.UserProfileListResponse;
import cn.dorbevik.toshow.model.work2.WorkListResponse;

/**
 * Square screen: the hot works, a page of new works and the top users.
 */
public interface SquareView extends BaseListener {
    void onFeedLoaded(WorkListResponse response);

    void onMoreFeedLoaded(WorkListResponse response);

    void onTopUsersLoaded(UserProfileListResponse response);
}

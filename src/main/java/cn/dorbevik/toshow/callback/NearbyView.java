/*
 * Delivers nearby users as a work2 UserProfileListResponse and the filter result as a plain
 * BaseResponse2, plus BaseListener's hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work2.UserProfileListResponse;

public interface NearbyView extends BaseListener {
    void onNearbyLoaded(UserProfileListResponse response);

    void onFiltersLoaded(BaseResponse2 response);
}

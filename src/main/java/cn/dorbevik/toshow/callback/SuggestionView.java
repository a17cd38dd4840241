package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work.WorkListResponse;

/**
 * onItemUpdated carries the item's position; onBannersLoaded takes the banner package's BannerResponse.
 */
public interface SuggestionView extends BaseListener {
    void onWorksLoaded(WorkListResponse response);

    void onItemUpdated(BaseResponse2 response, int position);

    void onBannersLoaded(cn.dorbevik.toshow.model.banner.BannerResponse response);
}

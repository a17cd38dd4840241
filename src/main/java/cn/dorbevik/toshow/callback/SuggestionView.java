package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work.WorkListResponse;

/**
 * onResult carries a status code; onBanner takes the banner package's BannerResponse.
 */
public interface SuggestionView extends BaseListener {
    void onWorks(WorkListResponse response);

    void onResult(BaseResponse2 response, int statusCode);

    void onBanner(cn.dorbevik.toshow.model.banner.BannerResponse response);
}

/*
 * Banner work callbacks: a result and a removal each arrive as a BaseResponse2 with an int status
 * code, beside the works list and the banner itself.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.banner.BannerResponse;
import cn.dorbevik.toshow.model.work.WorkListResponse;

public interface BannerWorkView extends BaseListener {
    void onResult(BaseResponse2 response, int statusCode);

    void onWorks(WorkListResponse response);

    void onBanner(BannerResponse response);

    void onRemoved(BaseResponse2 response, int statusCode);
}

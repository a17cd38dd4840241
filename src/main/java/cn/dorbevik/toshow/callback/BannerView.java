/*
 * Callbacks that receive a group list and a banner list, plus the loading and error hooks from
 * BaseListener.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.collection.BannerListResponse;
import cn.dorbevik.toshow.model.collection.GroupListResponse;

public interface BannerView extends BaseListener {
    void onGroups(GroupListResponse response);

    void onBanners(BannerListResponse response);
}

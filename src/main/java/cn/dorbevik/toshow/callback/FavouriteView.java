/*
 * Callbacks that deliver one page of work thumbnails and a change of page number.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.profile.WorkThumbnailListResponse;

public interface FavouriteView extends BaseListener {

    void onResult(WorkThumbnailListResponse response);

    void onPageChanged(int page);
}

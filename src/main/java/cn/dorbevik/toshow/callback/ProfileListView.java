/*
 * Delivers a ProfileListResult through onProfileList, plus BaseListener's loading and error hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.account.ProfileListResult;

public interface ProfileListView extends BaseListener {
    void onProfileList(ProfileListResult response);
}

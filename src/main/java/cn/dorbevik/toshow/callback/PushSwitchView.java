/*
 * Delivers a PushSwitchResponse through onResult, plus BaseListener's loading and error hooks.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.setting.PushSwitchResponse;

public interface PushSwitchView extends BaseListener {

    void onResult(PushSwitchResponse response);
}

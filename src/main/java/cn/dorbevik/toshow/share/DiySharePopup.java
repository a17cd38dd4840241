/*
 * Share popup for a DIY work that adds no action row: createActionView hides the line and returns
 * null, custom clicks do nothing, and each getPresenter call builds a new WorkApi2. start passes
 * the DIY work id under its own extra key.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.dorbevik.toshow.api.WorkApi2;

public class DiySharePopup extends BaseSharePopup {

    @Override
    WorkApi2 getPresenter() {
        return new WorkApi2();
    }

    @Override
    View createActionView() {
        hideLine();
        return null;
    }

    @Override
    void handleCustomClick(View v) {
    }

    public static void start(Context context,
                              int diyWorkId) {
        Intent intent = new Intent(context, DiySharePopup.class);
        intent.putExtra("cn.dorbevik.toshow.share.diy_work_id", diyWorkId);
        context.startActivity(intent);
    }
}

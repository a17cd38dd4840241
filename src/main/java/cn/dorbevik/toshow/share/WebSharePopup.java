/*
 * Share popup for a plain web URL that adds no extra action view, calls hideLine, ignores custom
 * clicks and uses a WorkApi2 bound to no id; the URL travels as a string extra.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.dorbevik.toshow.api.WorkApi2;

public class WebSharePopup extends BaseSharePopup {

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
    void handleCustomClick(View view) {
        //Do nothing
    }

    public static void start(Context ctx, String url) {
        Intent intent = new Intent(ctx, WebSharePopup.class);
        intent.putExtra("cn.dorbevik.toshow.share.url", url);
        ctx.startActivity(intent);
    }
}

/*
 * Dialog offering a batch switch. The first button sends a batchDiy request with value 1; the
 * second button only closes the dialog. The dialog starts dismissing right after the request is
 * sent, so the result toast appears with the closing dialog as its context.
 */
package cn.dorbevik.toshow.mainui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.TeegetherApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.util.ToastUtils;

public class CustomizeDialog extends BaseDialog implements Animator.AnimatorListener {
    private TeegetherApi customizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customizer = new TeegetherApi();
        showTitle(R.string.customize_dialog_title);
        showButton1(R.string.customize_batch_switch);
        showButton2(R.string.customize_batch_dismiss);
    }

    @Override
    protected View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_customize, null);
        ButterKnife.bind(view);
        return view;
    }

    @Override
    protected void onButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_1:
                // On success the server's message is shown as it is; any failure shows a fixed
                // message instead.
                customizer.batchDiy(1, new ResultHandler<BaseResponse2>() {
                    @Override
                    protected void onSuccess(BaseResponse2 response) {
                        ToastUtils.show(CustomizeDialog.this, response.getMessage());
                    }

                    @Override
                    protected void onError(ApiError error) {
                        ToastUtils.show(CustomizeDialog.this, getString(R.string.customize_batch_failed));
                    }
                });
                // Dismissal does not wait for the request to finish.
                dismissWithAnimation();
                break;
            case R.id.dialog_button_2:
                dismissWithAnimation();
                break;
        }
    }


    /**
     * Launched through startActivity, so it opens as its own screen above the given activity.
     */
    public static void start3(Activity activity) {
        Intent intent = new Intent(activity, CustomizeDialog.class);
        activity.startActivity(intent);
    }
}

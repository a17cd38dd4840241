/*
 * Profile share popup that adds a send-to-friend action and a block action. The target user id
 * comes from the intent in onCreate. That code uses blockLayout, so it relies on createActionView
 * having run during super.onCreate. Blocking calls UserApi.blockUser; on success it updates the
 * hint, shows the server's message and closes the popup, and on failure it only logs. Sending
 * opens ShareToFriendActivity with the user id as text and the type "RC:TSUser".
 */
package cn.dorbevik.toshow.share;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkApi2;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.util.ToastUtils;

/**
 * 描述: 分享profile的class
 */

public class ProfileSharePopup extends BaseSharePopup {

    private View rootView;
    private ImageView sendIcon;
    private TextView blockHint;
    private LinearLayout blockLayout;
    /**
     * The user being shared; also the target of blockUser and of the send action.
     */
    private int userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which only hides the block row if AppState.uid is also 0.
        userId = getIntent().getIntExtra("cn.dorbevik.toshow.share.uid", 0);
        // if it's yourself set the block layout gone
        if (userId == AppState.uid) {
            // blockLayout is set in createActionView; if that has not run by this point, this call
            // throws NullPointerException.
            blockLayout.setVisibility(View.GONE);
        }
    }

    @Override
    WorkApi2 getPresenter() {
        return new WorkApi2();
    }

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        rootView.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
    }

    @Override
    View createActionView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.share_profile, null);
        blockHint = (TextView) rootView.findViewById(R.id.block_hint);
        blockLayout = (LinearLayout) rootView.findViewById(R.id.block_layout);
        sendIcon = (ImageView) rootView.findViewById(R.id.send_icon);
        return rootView;
    }

    @Override
    void handleCustomClick(View v) {
        if (v.getId() == R.id.block_layout) {
            // Each click builds a new UserApi and sends a new request; nothing stops repeated
            // taps.
            new UserApi().blockUser(userId, new ResultHandler<BaseResponse2>() {
                @Override
                public void onSuccess(BaseResponse2 response) {
                    // The hint is changed even though the popup is closed right after, so it is
                    // seen only during the dismiss animation.
                    blockHint.setText(R.string.user_blocked);
                    ToastUtils.showToast(ProfileSharePopup.this, response.getMessage());
                    dismissWithAnimation();
                }

                @Override
                public void onError(ApiError error) {
                    // A failure is only logged under the tag "Debug"; the user gets no toast and
                    // the popup stays open.
                    Log.d("Debug", error.getMessage());
                }
            });

        } else if (v.getId() == R.id.send_icon) {
            if (isLoggedIn()) {
                // The user id goes out as a decimal string, like the work and topic ids in the
                // feed popup.
                ShareToFriendActivity.start(ProfileSharePopup.this, userId + "", "RC:TSUser");
            } else {
                ToastUtils.showToast(ProfileSharePopup.this, getString(R.string.need_login));
            }
        }
    }
}

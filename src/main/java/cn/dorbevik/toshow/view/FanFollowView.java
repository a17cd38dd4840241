/*
 * A row in a fans or following list, showing a UserSummary's avatar with role, nickname, and a
 * follow icon and text taken from its followed and fans flags. A tap on the avatar opens the
 * profile. A tap on the follow icon unfollows if the user is followed and follows otherwise,
 * through a ShareApi created on first use. The reply goes to FollowCallback, which writes the
 * requested state into the model the tap was for and redraws only if this row still shows that
 * same model. Nothing changes on an error.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.profile.UserSummary;

import java.lang.ref.WeakReference;

public class FanFollowView extends LinearLayout implements View.OnClickListener {

    private UserSummary fanModel;

    private AvatarView avatarView;

    private TextView nameView;

    private ImageView followIcon;

    private TextView followTextView;

    private GlideImageLoader imageLoader;

    private ShareApi followService;

    public FanFollowView(Context context) {
        super(context);
        init();
    }

    public FanFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FanFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FanFollowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        imageLoader = new GlideImageLoader(getContext());

        LayoutInflater.from(getContext()).inflate(R.layout.item_fans, this, true);

        avatarView = (AvatarView) findViewById(R.id.fan_avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.fan_name);

        followIcon = (ImageView) findViewById(R.id.follow_icon);
        followIcon.setOnClickListener(this);
        followTextView = (TextView) findViewById(R.id.follow_text);

    }

    public void setModel(UserSummary fanHead) {
        this.fanModel = fanHead;
        updateView();
    }


    private void updateView() {
        imageLoader.load(fanModel.getAvatarUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(fanModel.getRoleType());
        nameView.setText(fanModel.getNickname());

        updateFollowView();

    }

    /**
     * Followed and fan gives the friend icon; followed only gives the open eye with followed text;
     * every other case, including a fan who is not followed, keeps the closed eye with unfollow
     * text.
     */
    private void updateFollowView() {
        int followIconId = R.drawable.eye_close, followTextId = R.string.unfollow;
        if (fanModel.isFollowed() && fanModel.isFans()) {
            followIconId = R.drawable.friend;
            followTextId = R.string.fansandfollow;
        } else if (fanModel.isFollowed()) {
            followIconId = R.drawable.eye_open;
            followTextId = R.string.followed;
        }

        followIcon.setImageResource(followIconId);
        followTextView.setText(getResources().getString(followTextId));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fan_avatar: {
                viewProfile();
                break;
            }
            case R.id.follow_icon: {
                followOrUnfollowUser();
                break;
            }
        }

    }

    private void viewProfile() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_id", fanModel.getUserId());
        getContext().startActivity(intent);
    }

    private void followOrUnfollowUser() {
        // The state passed to the callback is what setFollowState gets on success: 0 after
        // unfollowing and 1 after following.
        if (fanModel.isFollowed()) {
            getItemManager().unfollowUser(fanModel.getUserId(),
                    FollowCallback.create(this, 0));
        } else {
            getItemManager().followUser(fanModel.getUserId(),
                    FollowCallback.create(this, 1));
        }
    }

    private ShareApi getItemManager() {
        // Created on the first follow tap and reused by later taps on this row.
        if (followService == null)
            followService = new ShareApi();
        return followService;
    }

    private static final class FollowCallback extends ResultHandler<BaseResponse2> {

        /**
         * A weak reference keeps a pending request from holding this row alive. The reply sets the
         * requested state on the fan the request was made for, and redraws the row only if it is
         * still alive and shows that fan.
         */
        private WeakReference<FanFollowView> viewRef;
        private UserSummary model;
        private int followState;

        public static FollowCallback create(FanFollowView fanFollow, int followState) {
            WeakReference<FanFollowView> viewRef = new WeakReference<>(fanFollow);
            // Captures the model shown at tap time, so the reply updates that user even if the row
            // is later bound to someone else.
            return new FollowCallback(viewRef, fanFollow.fanModel, followState);
        }

        private FollowCallback(WeakReference<FanFollowView> viewRef, UserSummary model, int followState) {
            this.viewRef = viewRef;
            this.model = model;
            this.followState = followState;
        }

        @Override
        public void onSuccess(BaseResponse2 response) {
            // The state is set before the redraw so the icon and text show the new state.
            model.setFollowState(followState);
            FanFollowView fanFollowView = viewRef.get();
            // Compares by reference. If the row was rebound to another user, the redraw is
            // skipped, but the original model still holds the new state and shows it when it is
            // bound again.
            if (fanFollowView != null && fanFollowView.fanModel == model) {
                fanFollowView.updateFollowView();
            }

        }

        /**
         * An error leaves the model and the icon as they were.
         */
        @Override
        public void onError(ApiError error) {

        }
    }
}

/*
 * A read-only user row that reuses the item_fans layout with its follow area hidden, showing
 * avatar, role badge and nickname. It takes a UserSummary directly, or builds one from a UserModel
 * by copying the four fields it needs. No taps are handled.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.model.profile.UserSummary;

public class FanItemView extends LinearLayout {

    private UserSummary fanModel;

    private AvatarView avatarView;

    private TextView nameView;

    private LinearLayout followLayout;

    private GlideImageLoader imageLoader;

    public FanItemView(Context context) {
        super(context);
        init();
    }

    public FanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FanItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        imageLoader = new GlideImageLoader(getContext());

        LayoutInflater.from(getContext()).inflate(R.layout.item_fans, this, true);

        avatarView = (AvatarView) findViewById(R.id.fan_avatar);
        nameView = (TextView) findViewById(R.id.fan_name);

        followLayout = (LinearLayout) findViewById(R.id.follow_ll);
        // Hidden so this row has no follow control.
        followLayout.setVisibility(GONE);
    }

    /**
     * Keeps the caller's object itself rather than a copy.
     */
    public void setModel(UserSummary fanHead) {
        this.fanModel = fanHead;
        updateView();
    }

    // Copies the fields shown by this view into a new UserSummary.
    public void setModel(UserModel similarHead) {
        // Only head picture, user id, nickname and role type are copied; the follow flags are not
        // set from the UserModel.
        this.fanModel = new UserSummary();
        fanModel.setHeadPic(similarHead.getAvatarPath());
        fanModel.setUserId(similarHead.getUserId());
        fanModel.setNickname(similarHead.getNickname());
        fanModel.setRoleType(similarHead.getRoleType());

        updateView();
    }

    private void updateView() {
        imageLoader.load(fanModel.getAvatarUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(fanModel.getRoleType());
        nameView.setText(fanModel.getNickname());
    }

}

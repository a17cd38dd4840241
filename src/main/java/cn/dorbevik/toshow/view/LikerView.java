/*
 * Shows one liker as an avatar with a role badge and a nickname, and opens that user's profile
 * when the avatar is tapped. Every constructor runs initView, which inflates item_likes into this
 * layout, caches the avatar and name views and registers this view on the avatar. setModel then
 * stores the CommentUser and copies its fields into those views. A tap reads the stored user
 * again, so setModel must run before the avatar is clicked.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.comment.CommentUser;

/**
 * Liker View
 */

public class LikerView extends LinearLayout implements View.OnClickListener {
    /**
     * The user bound by the latest setModel. openProfile reads its id, so it is null until
     * setModel has been called.
     */
    private CommentUser liker;
    private AvatarView avatarView;
    private TextView nameView;
    private ImageLoader imageLoader;

    public LikerView(Context context) {
        super(context);
        initView();
    }

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public LikerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Created before inflation so it is ready when bindData first runs.
        imageLoader = new GlideImageLoader(getContext());
        // Passing true attaches the inflated rows as children of this LinearLayout, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_likes, this, true);
        avatarView = (AvatarView) findViewById(R.id.liker_avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.liker_name);
    }

    public void setModel(CommentUser liker) {
        this.liker = liker;
        bindData();
    }

    private void bindData() {
        // The image goes into the AvatarView's inner image view, while the role badge is set on
        // the AvatarView itself.
        imageLoader.load(liker.getAvatarUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(liker.getRoleType());
        nameView.setText(liker.getNickname());
    }

    @Override
    public void onClick(View v) {
        openProfile();
    }

    private void openProfile() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        // The profile screen receives the liker through the profile_user_id extra, so it is keyed
        // by user id rather than by nickname.
        intent.putExtra("profile_user_id", liker.getUserId());
        getContext().startActivity(intent);
    }
}

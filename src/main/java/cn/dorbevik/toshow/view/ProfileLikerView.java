/*
 * Shows a profile user as an avatar with a role badge and a nickname, bound from a UserModel.
 * initView inflates item_likes, caches the avatar and name views and registers this view on the
 * avatar. setModel stores the user, and bindData fills in the avatar image, the role badge and the
 * nickname. A tap on the avatar reaches onClick, whose body is empty, so the row opens nothing.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.model.profile.UserModel;

public class ProfileLikerView extends LinearLayout implements View.OnClickListener {
    /**
     * Read only by bindData; nothing else in this class uses it.
     */
    private UserModel liker;
    private AvatarView avatarView;
    private TextView nameView;
    private ImageLoader imageLoader;

    public ProfileLikerView(Context context) {
        super(context);
        initView();
    }

    public ProfileLikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProfileLikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public ProfileLikerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        imageLoader = new GlideImageLoader(getContext());
        // This is the same layout that the comment liker row inflates, so both rows look the same.
        LayoutInflater.from(getContext()).inflate(R.layout.item_likes, this, true);
        avatarView = (AvatarView) findViewById(R.id.liker_avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.liker_name);
    }

    public void setModel(UserModel liker) {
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
    }
}

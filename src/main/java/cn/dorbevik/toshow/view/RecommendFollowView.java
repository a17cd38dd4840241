/*
 * Binds one recommended user, a ProfileFlags, into a row with an avatar and role badge, a
 * nickname, a description and a selection icon. init inflates item_recofollow, caches the child
 * views and creates the image loader. setModel stores the user and redraws every view at once. The
 * view registers no click handling of its own, and the icon changes only when setModel is called
 * again.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.account.ProfileFlags;

public class RecommendFollowView extends LinearLayout {

  private AvatarView avatar;
  private TextView nicknameView;
  private TextView descView;
  private ImageView selectIcon;

  private ProfileFlags recommendUser;

  private GlideImageLoader imageLoader;

  public RecommendFollowView(Context context) {
    super(context);
    init();
  }

  public RecommendFollowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public RecommendFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.item_recofollow, this, true);
    avatar = (AvatarView) findViewById(R.id.avatar);
    nicknameView = (TextView) findViewById(R.id.nickname);
    descView = (TextView) findViewById(R.id.desc);
    selectIcon = (ImageView) findViewById(R.id.select);
    imageLoader = new GlideImageLoader(getContext());
  }

  public void setModel(ProfileFlags model) {
    recommendUser = model;
    bindData();
  }

  private void bindData() {
    // The avatar URL loads into the AvatarView's inner image view, while the role type goes to its
    // badge on the next line.
    imageLoader.load(recommendUser.getAvatarUrl(), avatar.getAvatarView());
    avatar.setRoleView(recommendUser.getRoleType());
    nicknameView.setText(recommendUser.getNickname());
    // A null or empty description clears descView's text.
    if (!TextUtils.isEmpty(recommendUser.getDescription())) {
      descView.setText(recommendUser.getDescription());
    } else {
      descView.setText("");
    }
    // Both branches set an image, so a reused row never shows the previous user's selection state.
    if (recommendUser.isSelected()) {
      selectIcon.setImageResource(R.drawable.selected_state);
    } else {
      selectIcon.setImageResource(R.drawable.not_selected);
    }
  }
}

/*
 * Shows a user search result with an avatar, role badge, nickname, description and a follow
 * toggle, and handles taps on it. init routes clicks on both the follow text and the whole row to
 * onClick, which tells them apart by view id. A follow tap sends the opposite of the current
 * isFollow state through ShareApi.follow; any other tap opens ProfileActivity for the user.
 * FollowCallback then writes the confirmed state back to the FeedItem. It redraws the toggle only
 * if the view still shows that same item.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.feed.FeedItem;
import cn.dorbevik.toshow.util.ToastUtils;

import java.lang.ref.WeakReference;

public class SearchUserView extends RelativeLayout implements View.OnClickListener {

  private FeedItem searchResult;

  private AvatarView avatar;
  private TextView nicknameView;
  private TextView descView;
  private TextView followView;

  private GlideImageLoader imageLoader;

  public SearchUserView(Context context) {
    super(context);
    init();
  }

  public SearchUserView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.item_search_user, this, true);
    avatar = (AvatarView) findViewById(R.id.icon_iv);
    nicknameView = (TextView) findViewById(R.id.nickname_tv);
    descView = (TextView) findViewById(R.id.desc_tv);
    followView = (TextView) findViewById(R.id.follow_tv);
    followView.setOnClickListener(this);
    this.setOnClickListener(this);
    imageLoader = new GlideImageLoader(getContext());
  }

  public void setModel(FeedItem model) {
    searchResult = model;
    bindData();
  }

  private void bindData() {
    imageLoader.load(searchResult.getHeadpicUrl(), avatar.getAvatarView());
    avatar.setRoleView(searchResult.getRoleType());
    nicknameView.setText(searchResult.getNickname());
    descView.setText(searchResult.getProfileDescription());
    // isFollow 0 shows the closed eye with the unfollow string. Any other value, not only 1, shows
    // the open eye with the followed string.
    if (searchResult.getIsFollow() == 0) {//don't follow
      Drawable icon = getResources().getDrawable(R.drawable.eye_close);
      // setCompoundDrawables does not size the drawable, so each icon gets bounds from its own
      // minimum width and height first.
      icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
      followView.setCompoundDrawables(null, icon, null, null);
      followView.setText(R.string.unfollow);
    } else {
      Drawable icon = getResources().getDrawable(R.drawable.eye_open);
      icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
      followView.setCompoundDrawables(null, icon, null, null);
      followView.setText(R.string.followed);
    }
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.follow_tv) {
      int action;
      ShareApi api = new ShareApi();
      // Inverts the current state: 0 requests action 1, and any other value requests action 0.
      action = searchResult.getIsFollow() == 0 ? 1 : 0;
      // The toggle is not changed here. It changes only after the server replies with success.
      api.follow(searchResult.getUid(), action, FollowCallback.create(action, this));
    } else {
      Intent intent = new Intent(getContext(), ProfileActivity.class);
      // The uid is passed under the "profile_user_id" extra key.
      intent.putExtra("profile_user_id", searchResult.getUid());
      getContext().startActivity(intent);
    }
  }

  /**
   * Carries the requested action, and the item it was made for, through to the reply. The view is
   * held weakly, so a request in flight does not keep a detached view alive. The item is captured
   * when the callback is built, so the reply is not applied to a different row the view shows
   * later.
   */
  public static final class FollowCallback extends ResultHandler<BaseResponse2> {

    private int followAction;
    private WeakReference<SearchUserView> viewRef;
    private FeedItem model;

    public static FollowCallback create(int followAction, SearchUserView view) {
      WeakReference<SearchUserView> viewRef = new WeakReference<>(view);
      return new FollowCallback(followAction, viewRef);
    }

    public FollowCallback(int followAction, WeakReference<SearchUserView> viewRef) {
      this.followAction = followAction;
      this.viewRef = viewRef;
      SearchUserView view = viewRef.get();
      // Captured at request time, so the reply is matched against the item that was tapped rather
      // than whatever the view shows later.
      this.model = view != null ? view.searchResult : null;
    }

    @Override protected void onSuccess(BaseResponse2 response) {
      SearchUserView view = viewRef.get();
      // A positive status counts as success. Only then, and only for action 0 or 1, is the item
      // updated, and that happens even if the view is gone.
      if (model != null && response.getStatus() > 0 && (followAction == 0 || followAction == 1)) {
        model.setIsFollow(followAction);
      }
      // Compares by identity: the toggle is redrawn only while the live view still holds the same
      // item object. For example, an unfollow (action 0) answered with status 1 switches to the
      // closed eye.
      if (view != null && view.searchResult == model) {
        if (followAction == 0 && response.getStatus() > 0) {
          view.searchResult.setIsFollow(0);
          Drawable icon = view.getResources().getDrawable(R.drawable.eye_close);
          icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
          view.followView.setCompoundDrawables(null, icon, null, null);
          view.followView.setText(R.string.unfollow);
        } else if (followAction == 1 && response.getStatus() > 0) {
          view.searchResult.setIsFollow(1);
          Drawable icon = view.getResources().getDrawable(R.drawable.eye_open);
          icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
          view.followView.setCompoundDrawables(null, icon, null, null);
          view.followView.setText(R.string.followed);
        }
      }
    }

    @Override protected void onError(ApiError error) {
      SearchUserView view = viewRef.get();
      if (view != null) {
        // The error message is shown as a toast only while the view is still reachable; otherwise
        // it is dropped.
        ToastUtils.showToast(view.getContext(), error.getMessage());
      }
    }
  }
}

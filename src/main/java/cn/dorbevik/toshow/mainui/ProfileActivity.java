/*
 * Shows one user's profile, given by id or only by name: header counters, follow and message or
 * settings and edit buttons, and a tabbed pager with an animated indicator under the tabs.
 * onCreate reads the extras and builds the pager if the id is known. For the signed-in user it
 * shows the cached profile at once, and then it asks ProfileInfoPresenter for fresh data. onUser
 * stores the result, fills in a missing id, caches the user's own profile, redraws the header and
 * builds the pager late when needed. Child fragments report deletions and additions through the
 * numbered action callbacks, which adjust one counter by one and store it in UserPreferences.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfilePagerAdapter;
import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.callback.UserView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.presenter.ProfileInfoContract;
import cn.dorbevik.toshow.presenter.ProfileInfoPresenter;
import cn.dorbevik.toshow.share.ProfileSharePopup;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.AvatarView;

import java.lang.ref.WeakReference;

public class ProfileActivity extends BaseActivity implements
		UserView,
		BaseUserFragment.FragmentInteractionListener {

	/**
	 * Intent extra keys. A missing PROFILE_USER_ID reads as -1, which this screen treats as an
	 * unknown id.
	 */
	public static final String PROFILE_USER_ID = "profile_user_id";
	public static final String PROFILE_USER_NAME = "profile_user_name";
	public static final String PAGE_POSITION = "page_position";

	/**
	 * Tab indices; toTopic and toCollection use pages 2 and 3 as literals.
	 */
	private static final int TAB_MOMENTS = 0;
	private static final int TAB_WORK = 1;

	// Views
	@BindView(R.id.avatar)
	AvatarView avatar;
	@BindView(R.id.user_name)
	TextView userNameTextView;
	@BindView(R.id.description)
	EditText description;
	@BindView(R.id.left_text)
	TextView leftText;
	@BindView(R.id.right_text)
	TextView rightText;
	@BindView(R.id.gender)
	ImageView gender;
	@BindView(R.id.profile_pager)
	ViewPager pager;
	@BindView(R.id.location)
	TextView location;
	@BindView(R.id.follow_num)
	TextView follow_num;
	@BindView(R.id.fans_num)
	TextView fans_num;
	@BindView(R.id.work_num)
	TextView workNum;
	@BindView(R.id.like_num)
	TextView likeNum;
	@BindView(R.id.collection_num)
	TextView collectionNum;
	@BindView(R.id.topic_num)
	TextView topicNum;
	@BindView(R.id.moments_num)
	TextView momentsNum;
	/**
	 * Its width is set to tabWidth in initNoniusWidth, and animateNonius slides it between tab
	 * slots.
	 */
	@BindView(R.id.nonius_layout)
	LinearLayout noniusLayout;

	// Member variables
	private ProfileInfoContract profilePresenter;
	private ProfilePagerAdapter profileAdapter;
	private ShareApi followPresenter;
	/**
	 * Null until the cache or onUser fills it. The click handlers check for null, but
	 * refreshProfileViews and the action callbacks use it directly.
	 */
	private UserModel profile;
	private String userName;
	/**
	 * Last selected page, used as the start of the indicator animation. It begins at 0.
	 */
	private int currentPage;
	private int tabWidth;
	private int userId;
	private int initialPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		ButterKnife.bind(this);

		// Keeps pages within three positions of the current one alive, which covers indices 0 to 3
		// from any of them.
		pager.setOffscreenPageLimit(3);
		avatar.setBorderColor(Color.WHITE);

		// Must run before any page change, because animateNonius uses tabWidth.
		initNoniusWidth();
		readIntentExtras();

		initProfilePresenter();

		// An id of -1 means only a name may be known. The pager is then built in onUser
		// once the server returns the id.
		if (userId != -1) {
			setupPager();
		}
		// The signed-in user's own profile is shown from the local cache right away, before the
		// network answer, and the left button is hidden.
		if (isSelfProfile()) {
			leftText.setVisibility(View.GONE);
			loadProfile();
		}
		loadUserData();

		// When the id was unknown there is no adapter yet, so onUser sets this page again after
		// building the pager.
		pager.setCurrentItem(initialPage);
	}

	private void readIntentExtras() {
		Intent i = getIntent();
		userId = i.getIntExtra(ProfileActivity.PROFILE_USER_ID, -1);
		userName = i.getStringExtra(ProfileActivity.PROFILE_USER_NAME);
		initialPage = i.getIntExtra(PAGE_POSITION, TAB_MOMENTS);
	}

	private void loadProfile() {
		profile = UserPreferences.loadUserProfile(this);
		refreshProfileViews();
	}

	/**
	 * The id is preferred over the name; with neither there is no profile to ask for.
	 */
	private void loadUserData() {
		if (userId != -1) {
			profilePresenter.loadProfile(userId);
		} else if (userName != null) {
			profilePresenter.loadProfileByName(userName);
		} else {
			// neither the user's id nor username is known, open the login screen
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * Requires a resolved userId, because the adapter builds its pages for that user.
	 */
	private void setupPager() {
		profileAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), userId);
		pager.setAdapter(profileAdapter);
		setupPageListener();
	}

	@OnClick(R.id.follow_ll)
	void toFollow() {
		// Uses the id from the loaded profile, so taps do nothing until a profile is present.
		if (profile != null) {
			FansActivity.startFollows(this, profile.getUserId());
		}
	}

	@OnClick(R.id.fans_ll)
	void toFollower() {
		if (profile != null) {
			FansActivity.startFans(this, profile.getUserId());
		}
	}

	@OnClick(R.id.moments_ll)
	void toMoments() {
		pager.setCurrentItem(TAB_MOMENTS);
	}

	@OnClick(R.id.work_ll)
	void toWork() {
		pager.setCurrentItem(TAB_WORK);
	}

	@OnClick(R.id.topic_ll)
	void toTopic() {
		pager.setCurrentItem(2);
	}

	@OnClick(R.id.collection_ll)
	void toCollection() {
		pager.setCurrentItem(3);
	}

	@OnClick(R.id.left_text)
	void onLeftBtnClikced() {
		// Own profile opens settings, a signed-in viewer toggles following, and anyone else only
		// gets a toast.
		if (isSelfProfile()) {
			openSettings();
		} else if (isLoggedIn()){
			toggleFollow();
		} else {
			ToastUtils.showToast(this, getString(R.string.need_login));
		}
	}

	private void openSettings() {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	private void toggleFollow() {
		if (profile != null) {
			// The current flag picks the request, and the callback is told the state being
			// requested.
			if (profile.isFollowed()) {
				getFollowPresenter().unfollowUser(this.userId, FollowResultCallback.create(this, false));
			} else {
				getFollowPresenter().followUser(this.userId, FollowResultCallback.create(this, true));
			}
		}
	}

	@OnClick(R.id.right_text)
	void onRightBtnClikced() {
		// Own profile opens the editor, a signed-in viewer opens chat, and anyone else gets a
		// toast.
		if (isSelfProfile()) {
			openEditProfile();
		} else if (isLoggedIn()){
			openChat();
		} else {
			ToastUtils.showToast(this, getString(R.string.need_login));
		}
	}

	private void openEditProfile() {
		startActivityForResult(new Intent(this, EditProfileActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 comes back from the profile editor and reloads the cached profile. Request 1
		// comes back from the share popup and asks the server again.
		if (requestCode == 0) {
			loadProfile();
		} else if (requestCode == 1){
			loadUserData();
		}
	}

	private void openChat() {
		if (profile != null) {
			Intent chat_i = new Intent(this, ChatActivity.class);
			// Passes the other user's id, avatar and nickname, plus the signed-in user's avatar
			// from UserPreferences.
			chat_i.putExtra("touid", profile.getUserId());
			chat_i.putExtra("other_Headpic", profile.getAvatarUrl());
			chat_i.putExtra("nickName", profile.getNickname());
			chat_i.putExtra("me_Headpic", UserPreferences.getAvatar(this));
			startActivity(chat_i);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		profilePresenter.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Loads cancelled in onStop are started again when the screen comes back.
		if (userId != -1 || userName != null) {
			loadUserData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		profilePresenter.detach();

	}

	private void initNoniusWidth() {
		// The indicator is a quarter of AppState.screenWidth wide, one slot per tab. animateNonius
		// moves it by this width per tab index.
		tabWidth = AppState.screenWidth / 4;
		RelativeLayout.LayoutParams params_nonius_layout = (RelativeLayout.LayoutParams) noniusLayout.getLayoutParams();
		params_nonius_layout.width = tabWidth;
		noniusLayout.setLayoutParams(params_nonius_layout);
	}

	private void initProfilePresenter() {
		ProfileApi profileApi = new ProfileApi();
		profilePresenter = new ProfileInfoPresenter(this, profileApi);
	}

	private void setupPageListener() {
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Scrolls the shared scroll view back to the top so the new page starts at its
				// beginning.
				View nsv = findViewById(R.id.nestedScrollView);
				nsv.scrollTo(0, 0);

				// Animates from the previous page before currentPage is overwritten.
				animateNonius(currentPage, position);
				currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onFirstAction() {
		// Each numbered callback changes one counter by one: first lowers works, second lowers
		// collections, third raises collections, fourth lowers moments, fifth lowers topics. The
		// new value goes to the label and to UserPreferences.
		profile.setWorkNum(profile.getWorkNum() - 1);
		workNum.setText(profile.getWorkNum() + "");
		UserPreferences.setWorkNum(this, profile.getWorkNum());
	}

	@Override
	public void onSecondAction() {
		profile.setCollectionNum(profile.getCollectionNum() - 1);
		collectionNum.setText(profile.getCollectionNum() + "");
		UserPreferences.setCollectionNum(this, profile.getCollectionNum());
	}

	@Override
	public void onThirdAction() {
		profile.setCollectionNum(profile.getCollectionNum() + 1);
		collectionNum.setText(profile.getCollectionNum() + "");
		UserPreferences.setCollectionNum(this, profile.getCollectionNum());
	}

	@Override
	public void onFourthAction() {
		profile.setFeedNum(profile.getFeedNum() - 1);
		momentsNum.setText(profile.getFeedNum() + "");
		UserPreferences.setMomentsNum(this, profile.getFeedNum());
	}

	@Override
	public void onFifthAction() {
		profile.setTopicNum(profile.getTopicNum() - 1);
		topicNum.setText(profile.getTopicNum() + "");
		UserPreferences.setTopicNum(this, profile.getTopicNum());
	}

	private void animateNonius(int fromPost, int toPos) {
		// Offsets are relative to the view's laid-out position, the slot of tab 0. With tabWidth
		// 270, moving from tab 1 to tab 3 slides from 270 to 810 over 200 ms. setFillAfter keeps
		// the view drawn at 810, because the animation does not move its layout.
		int fromX = tabWidth * fromPost;
		int toX = tabWidth * toPos;
		TranslateAnimation ta = new TranslateAnimation(fromX, toX, 0, 0);
		ta.setFillAfter(true);
		ta.setDuration(200);
		noniusLayout.startAnimation(ta);
	}

	private boolean isSelfProfile() {
		// While a profile opened by name is still resolving, userId is -1 here.
		return this.userId == UserPreferences.getUid(this);
	}

	@OnClick(R.id.back)
	void back() {
		finish();
	}

	@OnClick(R.id.share)
	void share() {
		Intent s = new Intent(this, ProfileSharePopup.class);
		s.putExtra("cn.dorbevik.toshow.share.uid", userId);
		// Request code 1 makes onActivityResult reload the profile from the server on return.
		startActivityForResult(s, 1);
	}

	@Override
	public void onUser(UserResponse response) {
		this.profile = response.getUser();
		if (profile != null) {
			// Captured before userId is overwritten, since afterwards nothing would show that the
			// pager still has to be built.
			boolean pagerMissing = userId == -1;
			if (pagerMissing) {
				userId = profile.getUserId();
			}
			// Checked after the id is filled in, so the user's own profile opened by name is still
			// cached.
			if (isSelfProfile()) {
				UserPreferences.saveUserProfile(this, profile);
			}
			refreshProfileViews();
			// initialize UI if it was not initialized before
			if (pagerMissing) {
				setupPager();
				pager.setCurrentItem(initialPage);
			}
		}
	}

	private void refreshProfileViews() {
		// Without an avatar URL nothing on the header is updated, including names, buttons and
		// counters.
		if (profile.getAvatarUrl() != null) {
			GlideImageLoader loader = new GlideImageLoader(this);
			loader.load(profile.getAvatarUrl(), avatar.getAvatarView());
			avatar.setRoleView(profile.getRoleType());
			userNameTextView.setText(profile.getNickname());
			description.setText(profile.getDescription());

			int leftResId = R.drawable.profile_settings;
			int leftTextId = R.string.profile_settings;
			int rightResId = R.drawable.profile_edit;
			int rightTextId = R.string.profile_edit;
			if (!isSelfProfile()) {
				// For another user the left button shows one of three states. Following each other
				// shows friend, following only shows followed, and anything else shows follow.
				if (profile.isFans() && profile.isFollowed()) {
					leftResId = R.drawable.profile_friend;
					leftTextId = R.string.fansandfollow;
				}else if (profile.isFollowed()) {
					leftResId = R.drawable.profile_followed;
					leftTextId = R.string.profile_followed;
				} else {
					leftResId = R.drawable.profile_unfollow;
					leftTextId = R.string.follow;
				}
				rightResId = R.drawable.profile_message;
				rightTextId = R.string.profile_message;
			}

			leftText.setBackgroundResource(leftResId);
			leftText.setText(leftTextId);
			rightText.setBackgroundResource(rightResId);
			rightText.setText(rightTextId);
			gender.setImageResource(profile.isMale() ? R.drawable.profile_male : R.drawable.profile_female);
			location.setText(profile.getProvince() + " " + profile.getCity());
			likeNum.setText(getString(R.string.likes, profile.getPraiseNum()));
			follow_num.setText(getString(R.string.followers, profile.getFollowNum()));
			fans_num.setText(getString(R.string.fans, profile.getFansNum()));
			workNum.setText(String.valueOf(profile.getWorkNum()));
			collectionNum.setText(String.valueOf(profile.getCollectionNum()));
			momentsNum.setText(String.valueOf(profile.getFeedNum()));
			topicNum.setText(String.valueOf(profile.getTopicNum()));
		}
	}

	@Override
	public void onLoadingStarted() {
	}

	@Override
	public void onLoadingFinished() {
	}

	@Override
	public void onApiError(ApiError error) {
	}

	/**
	 * Holds the activity weakly, so a pending follow request does not keep a finished screen
	 * alive. Errors are ignored and leave the button unchanged.
	 */
	private static final class FollowResultCallback extends ResultHandler<BaseResponse2> {

		private WeakReference<ProfileActivity> activityRef;
		private boolean follow;

		private FollowResultCallback(WeakReference<ProfileActivity> activityRef, boolean follow) {
			this.activityRef = activityRef;
			this.follow = follow;
		}

		public static FollowResultCallback create(ProfileActivity activity, boolean follow) {
			WeakReference<ProfileActivity> s = new WeakReference<>(activity);
			return new FollowResultCallback(s, follow);
		}

		@Override
		public void onSuccess(BaseResponse2 baseResponse) {
			ProfileActivity activity = activityRef.get();
			if (activity != null) {
				// Flips the local flag only if it differs from the requested state. For example, a
				// follow request finding the profile already followed only redraws the button.
				if (activity.profile.isFollowed() != follow) activity.toggleFollowState();
				activity.refreshFollowButton();
			}
		}

		@Override
		public void onError(ApiError error) {
		}
	}

	private ShareApi getFollowPresenter() {
		// Created on first use.
		if (followPresenter == null) {
			followPresenter = new ShareApi();
		}
		return followPresenter;
	}

	/**
	 * Only the local flag is flipped, after the server accepted the change, and only if it is not
	 * already the requested state; the profile is not refetched.
	 */
	private void toggleFollowState() {
		if (profile.isFollowed()) {
			profile.setFollowState(0);
		} else {
			profile.setFollowState(1);
		}
	}

	/**
	 * The same three-way choice as in refreshProfileViews, but only the left button is redrawn.
	 */
	private void refreshFollowButton() {
		int leftResId;
		int leftTextId;
		if (profile.isFans() && profile.isFollowed()) {
			leftResId = R.drawable.profile_friend;
			leftTextId = R.string.fansandfollow;
		}else if (profile.isFollowed()) {
			leftResId = R.drawable.profile_followed;
			leftTextId = R.string.profile_followed;
		} else {
			leftResId = R.drawable.profile_unfollow;
			leftTextId = R.string.follow;
		}
		leftText.setBackgroundResource(leftResId);
		leftText.setText(leftTextId);
	}
}

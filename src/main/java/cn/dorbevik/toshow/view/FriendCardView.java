/*
 * A card for one suggested user, showing avatar, role, name, a secondary line, up to three works
 * and a follow button. setModel stores the UserProfile and redraws everything. showDistance and
 * showTime can then replace the secondary line. Tapping follow sends a follow or unfollow request
 * through ShareApi. The result comes back through FollowCallback, which holds the card weakly,
 * updates the captured profile on success and redraws only if the card still shows that profile.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.follow.WorkModel;
import cn.dorbevik.toshow.model.work2.UserProfile;
import cn.dorbevik.toshow.model.work2.WorkBrief;
import cn.dorbevik.toshow.util.ContactsUtil;
import cn.dorbevik.toshow.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

public class FriendCardView extends LinearLayout implements View.OnClickListener {

    private AvatarView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView followButton;
    private WorkItemView workItem1;
    private WorkItemView workItem2;
    private WorkItemView workItem3;
    private LinearLayout worksLayout;
    private TextView tipsView;

    private GlideImageLoader loader;
    private UserProfile user;

    public FriendCardView(Context context) {
        super(context);
        initView();
    }

    public FriendCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FriendCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public FriendCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

        // attachToRoot is true, so the layout's children become children of this card and
        // findViewById on this finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_findfriend, this, true);

        avatarView = (AvatarView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name);
        timeView = (TextView) findViewById(R.id.time);
        followButton = (TextView) findViewById(R.id.follow);
        followButton.setOnClickListener(this);

        worksLayout = (LinearLayout) findViewById(R.id.works_layout);
        workItem1 = (WorkItemView) findViewById(R.id.item1);
        workItem2 = (WorkItemView) findViewById(R.id.item2);
        workItem3 = (WorkItemView) findViewById(R.id.item3);
        tipsView = (TextView) findViewById(R.id.tips);

        // Each card has its own Glide loader, used for the avatar.
        loader = new GlideImageLoader(getContext());
    }

    /**
     * user must be non-null, with a non-null getUser() and works list, because refresh reads all
     * of them at once.
     */
    public void setModel(UserProfile user) {
        this.user = user;
        refresh();
    }

    private void refresh() {
        loader.load(user.getUser().getAvatarUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(user.getUser().getRoleType());
        nameView.setText(user.getUser().getNickname());
        timeView.setText(user.getUser().getDescription());
        showWorks(user.getWorks());
        updateFollowButton();
    }

    /**
     * Up to 1000 the distance shows in metres, for example 800 gives "800m". Above that it shows
     * in kilometres with one decimal from "#.0", so 2300 gives "2.3km" and 1001 gives "1.0km".
     * This replaces the description set by refresh, so call it after setModel.
     */
    public void showDistance() {
        int distance = user.getDistance();
        String d;
        if (distance <= 1000) {
            d = distance + "m";
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            d = df.format(distance / 1000.00) + "km";
        }
        timeView.setText(getResources().getString(R.string.distance, d));
    }

    public void showTime() {
        // Shows the name ContactsUtil gives for the user's mobile number, in place of the
        // description.
        timeView.setText(ContactsUtil.getDisplayName(getContext(), user.getMobile()));
    }

    /**
     * Works beyond the third are ignored. For example, a size of 2 hides the tips, shows the
     * layout and items one and two, and leaves item three gone. Items two and three are hidden
     * again before they are re-shown, so a reused card keeps no stale items. For an empty list,
     * the item views keep their old visibility, but their whole layout is hidden.
     */
    private void showWorks(List<WorkBrief> works) {
        if (works.size() == 0) {
            tipsView.setVisibility(VISIBLE);
            worksLayout.setVisibility(GONE);
        }
        if (works.size() > 0) {
            tipsView.setVisibility(GONE);
            worksLayout.setVisibility(VISIBLE);
            workItem1.setVisibility(View.VISIBLE);
            workItem2.setVisibility(View.GONE);
            workItem3.setVisibility(View.GONE);
            workItem1.setModel(toWorkItemModel(works.get(0)));
        }
        if (works.size() > 1) {
            workItem2.setVisibility(View.VISIBLE);
            workItem3.setVisibility(View.GONE);
            workItem2.setModel(toWorkItemModel(works.get(1)));
        }
        if (works.size() > 2) {
            workItem3.setVisibility(View.VISIBLE);
            workItem3.setModel(toWorkItemModel(works.get(2)));
        }
    }

    /**
     * Copies only the brief's id, image, description, praise flag, praise count and create time
     * into the item model.
     */
    private WorkModel toWorkItemModel(WorkBrief brief) {
        return new WorkModel(brief.getWorkId()
                , brief.getPngUrl()
                , brief.getDescription(), brief.getPraised()
                , brief.getPraiseNum(), brief.getCreateTime());
    }

    @Override
    public void onClick(View v) {
        // The avatar opens the profile by user id under profile_user_id, unlike the feed views,
        // which pass a user name.
        if (v.getId() == R.id.avatar) {
            Intent pi = new Intent(getContext(), ProfileActivity.class);
            pi.putExtra("profile_user_id", user.getUser().getUserId());
            getContext().startActivity(pi);
        } else if (v.getId() == R.id.follow) {
            // The local follow state is not changed here. FollowCallback sets it to the requested
            // state only after the request succeeds, so until then another tap sends the same
            // request again.
            ShareApi api = new ShareApi();
            // A followed user gets an unfollow request with target state 0. Anyone else gets a
            // follow request with target state 1.
            if (user.getUser().isFollowed()) {
                api.unfollowUser(user.getUser().getUserId(), FollowCallback.newInstance(this, 0));
            } else {
                api.followUser(user.getUser().getUserId(), FollowCallback.newInstance(this, 1));
            }
        }

    }

    /**
     * Checks go from most to least specific. Followed and fan gives the friend icon, followed
     * alone gives eye_open, and anything else gives eye_close. setCompoundDrawables uses the
     * drawable's bounds as given, so the bounds are set to its minimum size first, or nothing
     * would be drawn.
     */
    private void updateFollowButton() {
        if (user.getUser().isFollowed() && user.getUser().isFans()) {
            Drawable topDrawable = getResources().getDrawable(R.drawable.friend);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            followButton.setCompoundDrawables(null, topDrawable, null, null);
            followButton.setText(R.string.fansandfollow);
        } else if (user.getUser().isFollowed()) {
            Drawable topDrawable = getResources().getDrawable(R.drawable.eye_open);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            followButton.setCompoundDrawables(null, topDrawable, null, null);
            followButton.setText(R.string.follow);
        } else {
            Drawable topDrawable = getResources().getDrawable(R.drawable.eye_close);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            followButton.setCompoundDrawables(null, topDrawable, null, null);
            followButton.setText(R.string.unfollow);
        }
    }

    /**
     * Holds the card weakly so a pending request does not keep a discarded card and its Context
     * alive. It keeps the user and the state that were requested: on success that user gets that
     * state, and the card is redrawn only while it still shows that user. On error with the card
     * gone nothing happens.
     */
    public static final class FollowCallback extends ResultHandler<BaseResponse2> {

        private WeakReference<FriendCardView> viewRef;
        /**
         * The profile that was on the card when the request was sent. onSuccess compares it by
         * reference with the card's current user.
         */
        private UserProfile model;
        private int followState;

        public static FollowCallback newInstance(FriendCardView view, int followState) {
            // view.user is read now, at request time, so a later setModel on the same card does
            // not change which profile gets updated.
            return new FollowCallback(new WeakReference<FriendCardView>(view), view.user, followState);
        }

        public FollowCallback(WeakReference<FriendCardView> viewRef, UserProfile model, int followState) {
            this.viewRef = viewRef;
            this.model = model;
            this.followState = followState;
        }

        @Override
        protected void onSuccess(BaseResponse2 baseResponse2) {
            // The captured profile gets the new state even when the card is gone or shows someone
            // else, so it is correct the next time it is bound.
            model.getUser().setFollowState(followState);
            FriendCardView view = viewRef.get();
            // This is a reference check, so a different UserProfile object for the same person
            // still skips the redraw.
            if (view == null || view.user != model)
                return;
            view.updateFollowButton();
        }

        @Override
        protected void onError(ApiError error) {
            FriendCardView view = viewRef.get();
            if (view == null)
                return;
            // The error message is shown only while the card still exists, using the card's
            // Context.
            ToastUtils.show(view.getContext(), error.getMessage());
        }
    }
}

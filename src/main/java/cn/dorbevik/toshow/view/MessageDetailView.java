/*
 * Renders one entry of an action-message list and routes taps to the matching screen. The entry
 * shows the acting user's avatar, role badge and nickname, the entry text, a formatted time and an
 * optional work thumbnail. initView inflates item_msgdetail and registers this view as the click
 * listener on the row, the avatar and the thumbnail. setModel stores the ActionFeedItem, and
 * bindData fills the views from it. onClick dispatches on the tapped view's id, and for the row it
 * switches again on the item's action type. Every open method reads the stored item, so setModel
 * must come before any tap.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.message.ActionFeedItem;
import cn.dorbevik.toshow.util.TimeFormatter;

import java.util.ArrayList;

public class MessageDetailView extends LinearLayout implements View.OnClickListener {
    /**
     * The item bound by the latest setModel; every open method takes its ids from it.
     */
    private ActionFeedItem message;
    private AvatarView avatarView;
    private TextView nicknameView;
    private LinearLayout itemLayout;
    private TextView contentView;
    private TextView dateView;
    private ImageView workImage;

    /**
     * Container around the thumbnail. It is hidden when the item has no work info, or when the
     * work's image URL is empty.
     */
    private FrameLayout workLayout;

    private ImageLoader imageLoader;

    public MessageDetailView(Context context) {
        super(context);
        initView();
    }

    public MessageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public MessageDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_msgdetail, this, true);
        itemLayout = (LinearLayout) findViewById(R.id.item);
        itemLayout.setOnClickListener(this);
        avatarView = (AvatarView) findViewById(R.id.friend_avatar);
        avatarView.setOnClickListener(this);
        nicknameView = (TextView) findViewById(R.id.nickname);
        dateView = (TextView) findViewById(R.id.date);
        contentView = (TextView) findViewById(R.id.msg_content);

        workLayout = (FrameLayout) findViewById(R.id.work_layout);
        workImage = (ImageView) findViewById(R.id.work_img);
        workImage.setOnClickListener(this);

        imageLoader = new GlideImageLoader(getContext());
    }


    public void setModel(ActionFeedItem model) {
        message = model;
        bindData();
    }


    private void bindData() {
        imageLoader.load(message.getUser().getAvatarUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(message.getUser().getRoleType());
        // TextUtils.isEmpty covers both null and empty text. Setting "" explicitly means a second
        // setModel on this view never leaves the previous item's text behind.
        if (!TextUtils.isEmpty(message.getGeneralText())) {
            contentView.setText(message.getGeneralText());
        } else {
            contentView.setText("");
        }
        nicknameView.setText(message.getUser().getNickname());
        // The raw timestamp is turned into display text by TimeFormatter.
        dateView.setText(TimeFormatter.format(message.getTimestamp()));

        // There are three cases. With no work info, or with an empty image URL, the thumbnail area
        // is hidden. Otherwise the area is shown and the image is loaded. Both hide branches
        // matter when the view is rebound to a different item.
        if (message.getWorkInfo() == null) {
            workLayout.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(message.getWorkInfo().getImageUrl())) {
                workLayout.setVisibility(VISIBLE);
                imageLoader.load(message.getWorkInfo().getImageUrl(), workImage);
            } else {
                workLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_img:
                openWork();
                break;
            case R.id.item:
                // The action type decides what the item opens
                switch (message.getActionType()) {
                    // Type 1 opens the work, 2 the feed detail, 3 the acting user's profile and 4
                    // the topic collection. Any other value does nothing.
                    case 1:
                        openWork();
                        break;
                    case 2:
                        openFeed();
                        break;
                    case 3:
                        openProfile();
                        break;
                    case 4:
                        openTopic();
                        break;
                }
                break;
            case R.id.friend_avatar:
                openProfile();
                break;
            case R.id.work_layout:
                openWork();
                break;

        }
    }

    private void openProfile() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        // Unlike the other open methods, the profile is keyed by the acting user's id, not by the
        // item's general id.
        intent.putExtra("profile_user_id", message.getUser().getUserId());
        getContext().startActivity(intent);
    }

    private void openWork() {
        // The general id is wrapped in a one-element list and passed together with 0.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(message.getGeneralId());
        WorkDetailActivity.start6(getContext(), list, 0);
    }

    private void openFeed() {
        // The feed and topic screens take the same general id that openWork uses, so its meaning
        // depends on the action type.
        FeedDetailActivity.start(getContext(), message.getGeneralId());
    }

    private void openTopic() {
        TopicCollActivity.start(getContext(), message.getGeneralId());
    }
}

/*
 * Follow-feed row for a newly created topic. It shows a header with delete and more buttons, a
 * topic card built from the feed's action, an optional description, a strip of the topic's works,
 * an operate bar and comments. getContentView inflates item_topic_follow and restyles the card.
 * setModel lets the base class bind first, then bindHeader fills the views from the inherited
 * model. Taps on delete and on the works strip go through onClick, and nickname links open
 * profiles by name. init reuses the same card data to start the repost-topic screen.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.RepostTopicActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.TopicFeed;
import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.share.FeedSharePopup;

import java.util.ArrayList;

/**
 * 关注，创建话题view
 */
public class TopicFollowView extends FollowBaseView implements View.OnClickListener, LinkEnabledTextView.OnTextLinkClickListener, WorkOperateView.WorkOperateListener {

    private CommentsItemNoIconView.CommentActionListener listener;

    private TextView workTypeView, deleteView;
    private LinkEnabledTextView descriptionText;
    private CommentsItemNoIconView commentsView;
    private TopicItemView topicView;
    private TopicWorksView worksView;
    private WorkOperateView operateView;


    public TopicFollowView(Context context, int type) {
        super(context, type);
    }

    public TopicFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TopicFollowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    View getContentView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_follow, this, false);
        deleteView = (TextView) v.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        ImageView moreView = (ImageView) v.findViewById(R.id.moments_more);
        // Same type handling as the repost row: only type 2 shows the more button, and type 3 also
        // compacts the header.
        if (type == 2) {
            moreView.setVisibility(VISIBLE);
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
        } else if (type == 1) {
            moreView.setVisibility(GONE);
        } else if (type == 3) {
            moreView.setVisibility(GONE);
            compactHeader();
        }

        workTypeView = (TextView) v.findViewById(R.id.worktype);
        commentsView = (CommentsItemNoIconView) v.findViewById(R.id.comments);
        topicView = (TopicItemView) v.findViewById(R.id.topicview);
        // The card is restyled for embedding: rectangle background, line hidden and zero vertical
        // margin.
        topicView.setRectangleBackground();
        topicView.hideLine();
        topicView.setVerticalMargin(0);
        descriptionText = (LinkEnabledTextView) v.findViewById(R.id.description);
        descriptionText.setOnTextLinkClickListener(this);
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        worksView = (TopicWorksView) v.findViewById(R.id.works);
        worksView.setOnClickListener(this);
        operateView = (WorkOperateView) v.findViewById(R.id.operate);
        operateView.setListener(this);
        return v;
    }

    @Override
    public void showMoreMenu() {
        // Passes both the work id and the topic id from the action, with false as the last
        // argument.
        FeedSharePopup.show(getContext(), model.getFeedId(), model.getUser().getUserId(),
                model.getAction().getWorkId(), model.getAction().getTopicId(), false);
    }

    @Override
    void openDetail() {
        FeedDetailActivity.start(getContext(), model.getFeedId());
    }

    @Override
    public void setModel(FeedItem model) {
        super.setModel(model);
        bindHeader();
    }

    private void bindHeader() {
        // The delete link appears only for types 1 and 2, and only when the current user owns the
        // feed.
        if ((type != 2 && type != 1) || !isOwner()) {
            deleteView.setVisibility(GONE);
        } else {
            deleteView.setVisibility(VISIBLE);
        }
        workTypeView.setText(getResources().getString(R.string.follow_create_topic));

        topicView.setModel(getReworkCollectionModel());
        // TextUtils.isEmpty treats null and empty alike, so a missing text simply hides the
        // description.
        if (TextUtils.isEmpty(model.getText())) {
            descriptionText.setVisibility(GONE);
        } else {
            descriptionText.setVisibility(VISIBLE);
            descriptionText.setLinkText(model.getText());
        }
        // The works strip is filled from the action's list of topic works.
        worksView.setModel(model.getAction().getTopicWorks());
        operateView.setModel(model);
        commentsView.setModel(model);
    }

    @NonNull
    private TopicItem getReworkCollectionModel() {
        TopicFeed topicFeed = model.getAction();
        return new TopicItem(topicFeed.getWorkId(),
                topicFeed.getTopicTitle(), topicFeed.getPngUrl(), topicFeed.getTopicWorkCount(),
                topicFeed.getTopicId(), model.getTimestamp(), model.getUser());
    }

    @Override
    public void init() {
        // Passes an empty string after the nickname. The topic works list is cast to a raw
        // ArrayList, so getTopicWorks must return an ArrayList instance; otherwise this call
        // throws ClassCastException.
        RepostTopicActivity.start(getContext(), model.getFeedId(), model.getUser().getNickname(), "",
                model.getText(), getReworkCollectionModel(), (ArrayList) model.getAction().getTopicWorks());
    }

    @Override
    public void refresh() {
        // Forwards the feed id to the listener set by setListener, with null as the second
        // argument.
        listener.onCommentClick(model.getFeedId(), null);
    }

    public void setListener(CommentsItemNoIconView.CommentActionListener listener) {
        this.listener = listener;
        commentsView.setListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            showDeleteConfirm(R.string.delete_moment_topic);
        } else if (v.getId() == R.id.works || v.getId() == R.id.description) {
            // The null check covers taps that arrive before setModel. The topic collection is
            // opened by the action's topic id.
            if (model != null) {
                TopicCollActivity.start(getContext(), model.getAction().getTopicId());
            }
        } else if (v.getId() == R.id.edit_topic) {
        }
    }

    @Override
    public void onTextLinkClick(View textView, String clickedString) {
        // The clicked link text is sent as profile_user_name, so the profile is looked up by name
        // rather than by id.
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_name", clickedString);
        getContext().startActivity(intent);
    }
}

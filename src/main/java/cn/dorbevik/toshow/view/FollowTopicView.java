/*
 * Shows a feed item that reposts a topic. The outer FeedItem supplies the reposter's own text. Its
 * sub-feed supplies the topic card, the topic text and the works strip. The sub-feed's action is
 * turned into a TopicItem by getReworkCollectionModel, and both bindHeader and init use it. Taps
 * on the works strip or the topic text open the topic collection. Linked names open a profile.
 * Views come from getContentView, so it must run before setModel and setListener.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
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

public class FollowTopicView extends FollowBaseView
        implements View.OnClickListener, LinkEnabledTextView.OnTextLinkClickListener
        , WorkOperateView.WorkOperateListener {

    private TopicItemView topicView;
    private TopicWorksView worksView;
    private TextView descView;
    private TextView typeView;
    private LinkEnabledTextView linkDescView;
    private WorkOperateView operateView;
    private CommentsItemNoIconView commentsView;
    private TextView deleteView;
    private CommentsItemNoIconView.CommentActionListener commentListener;

    public FollowTopicView(Context context, int type) {
        super(context, type);
    }

    public FollowTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowTopicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    View getContentView() {
        // The view is returned unattached because attachToRoot is false.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_reposttopic_follow, this, false);
        typeView = (TextView) contentView.findViewById(R.id.worktype);
        deleteView = (TextView) contentView.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        ImageView moreView = (ImageView) contentView.findViewById(R.id.moments_more);
        // Type 2 shows the more button and sends its taps to showMoreMenu. Type 1 hides it. Type 3
        // hides it and calls compactHeader. Other values keep the button's layout default.
        if (type == 2) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
        } else {
            if (type == 1) {
                moreView.setVisibility(View.GONE);
            } else if (type == 3) {
                moreView.setVisibility(View.GONE);
                compactHeader();
            }
        }
        linkDescView = (LinkEnabledTextView) contentView.findViewById(R.id.repost_desc);
        linkDescView.setOnTextLinkClickListener(this);
        linkDescView.setMovementMethod(LinkMovementMethod.getInstance());
        topicView = (TopicItemView) contentView.findViewById(R.id.topicview);
        // The topic card is styled here, once at inflation. It gets a rectangle background, no
        // line and zero vertical margin, so it sits inside the repost frame.
        topicView.setRectangleBackground();
        topicView.hideLine();
        topicView.setVerticalMargin(0);
        worksView = (TopicWorksView) contentView.findViewById(R.id.works);
        // The works strip and the description share this click listener, and onClick sends both to
        // the topic collection.
        worksView.setOnClickListener(this);
        descView = (TextView) contentView.findViewById(R.id.description);
        descView.setOnClickListener(this);
        operateView = (WorkOperateView) contentView.findViewById(R.id.operate);
        operateView.setListener(this);
        commentsView = (CommentsItemNoIconView) contentView.findViewById(R.id.comments);

        return contentView;
    }

    @Override
    public void showMoreMenu() {
        // The work id and the topic id both come from the sub-feed topic.
        FeedSharePopup.show(getContext(), model.getFeedId(), model.getUser().getUserId(), model.getSubFeed().getAction().getWorkId(), model.getSubFeed().getAction().getTopicId(), false);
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
        // Only types 2 and 1 can show delete, and only for the owner. Type 3 always hides it.
        if ((type == 2 || type == 1) && isOwner()) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        typeView.setText(getResources().getString(R.string.follow_repost_topic));
        // This is the reposter's own text on the outer item. A null or empty value hides the
        // linked text view.
        if (TextUtils.isEmpty(model.getText())) {
            linkDescView.setVisibility(View.GONE);
        } else {
            linkDescView.setVisibility(View.VISIBLE);
            linkDescView.setLinkText(model.getText());
        }
        // A fresh TopicItem is built from the sub-feed on each bind, so nothing from a previous
        // model carries over.
        topicView.setModel(getReworkCollectionModel());
        // getSubFeed() and its getAction() must be non-null for every item bound here.
        if (TextUtils.isEmpty(model.getSubFeed().getText())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(model.getSubFeed().getText());
        }
        // The works list comes from the sub-feed's action, not from the outer item.
        worksView.setModel(model.getSubFeed().getAction().getTopicWorks());
        operateView.setModel(model);
        commentsView.setModel(model);
    }

    private TopicItem getReworkCollectionModel() {
        // The topic's ids, title, image and work count come from the sub-feed action. The
        // timestamp comes from the outer feed item, and the user comes from the sub-feed. For
        // example, a repost made later than the topic shows the repost's time beside the topic
        // owner's user.
        TopicFeed coll = model.getSubFeed().getAction();
        return new TopicItem(coll.getWorkId(), coll.getTopicTitle(), coll.getPngUrl()
                , coll.getTopicWorkCount(), coll.getTopicId(), model.getTimestamp(), model.getSubFeed().getUser());
    }

    @Override
    public void init() {
        // Sends RepostTopicActivity the outer feed id, the reposter's nickname, both texts, the
        // rebuilt topic item and the works list. The raw cast succeeds only when getTopicWorks()
        // returns an ArrayList instance; any other List type throws ClassCastException.
        RepostTopicActivity.start(getContext()
                , model.getFeedId()
                , model.getUser().getNickname()
                , model.getText()
                , model.getSubFeed().getText()
                , getReworkCollectionModel()
                , (ArrayList) model.getSubFeed().getAction().getTopicWorks());
    }

    @Override
    public void refresh() {
        // setListener must have been called first, since commentListener has no other assignment.
        commentListener.onCommentClick(model.getFeedId(), null);
    }

    public void setListener(CommentsItemNoIconView.CommentActionListener listener) {
        // The listener is kept for refresh and also handed to the comments view.
        commentListener = listener;
        commentsView.setListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Delete asks for confirmation through the inherited helper. A tap on the works strip or
        // the description opens the topic collection by the sub-feed's topic id.
        if (v.getId() == R.id.delete) {
            showDeleteConfirm(R.string.delete_moment);
        } else if (v.getId() == R.id.works || v.getId() == R.id.description) {
            // The null check covers taps that come before any setModel call.
            if (model != null)
                TopicCollActivity.start(getContext(), model.getSubFeed().getAction().getTopicId());
        }
    }

    @Override
    public void onTextLinkClick(View textView, String clickedString) {
        Intent pi = new Intent(getContext(), ProfileActivity.class);
        // The link text is passed as a user name under profile_user_name.
        pi.putExtra("profile_user_name", clickedString);
        getContext().startActivity(pi);
    }
}

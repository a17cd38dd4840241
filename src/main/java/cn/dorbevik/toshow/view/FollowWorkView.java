/*
 * Shows a feed item in which a user joined a topic with a work. The work image, the quoted topic
 * title, the optional linked text, the operate bar and the comments are all bound from the item's
 * own action, not from a sub-feed. Tapping the item opens the work detail, tapping the topic title
 * opens the topic collection, and the more button opens the share popup. getContentView must run
 * before setModel and setListener, because both touch the views it finds.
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
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.share.FeedSharePopup;

import java.util.ArrayList;

public class FollowWorkView extends FollowBaseView implements View.OnClickListener
        , LinkEnabledTextView.OnTextLinkClickListener, WorkOperateView.WorkOperateListener {

    private SquaredImageView workImageView;
    private TextView topicTitleView;
    private TextView typeView;
    private LinkEnabledTextView descView;
    private WorkOperateView operateView;
    private CommentsItemNoIconView commentsView;
    private TextView deleteView;
    private ImageView lockIcon;
    private CommentsItemNoIconView.CommentActionListener commentListener;

    public FollowWorkView(Context context, int type) {
        super(context, type);
    }

    public FollowWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    View getContentView() {
        // attachToRoot is false, so the caller receives the view unattached.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_work_follow, this, false);
        typeView = (TextView) contentView.findViewById(R.id.worktype);
        deleteView = (TextView) contentView.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        ImageView moreView = (ImageView) contentView.findViewById(R.id.moments_more);
        // Type 2 shows the more button wired to showMoreMenu. Type 1 hides it. Type 3 hides it and
        // calls compactHeader. Other values leave it untouched.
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
        // The topic title is clickable and is routed to the topic collection in onClick.
        topicTitleView = (TextView) contentView.findViewById(R.id.topictitle);
        topicTitleView.setOnClickListener(this);
        descView = (LinkEnabledTextView) contentView.findViewById(R.id.description);
        descView.setOnTextLinkClickListener(this);
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        workImageView = (SquaredImageView) contentView.findViewById(R.id.work_img);
        operateView = (WorkOperateView) contentView.findViewById(R.id.operate);
        operateView.setListener(this);
        commentsView = (CommentsItemNoIconView) contentView.findViewById(R.id.comments);
        // The lock icon is only shown or hidden in bindHeader, never set up here.
        lockIcon = (ImageView) contentView.findViewById(R.id.lock);

        return contentView;
    }

    @Override
    public void showMoreMenu() {
        // Unlike the topic repost view, this passes the item's own work id, 0 for the topic id and
        // true for the last flag.
        FeedSharePopup.show(getContext(), model.getFeedId(), model.getUser().getUserId(), model.getAction().getWorkId(), 0, true);
    }

    @Override
    void openDetail() {
        // The list has capacity 1 and holds only this work's id. Index 0 makes the detail screen
        // open on that single work.
        ArrayList<Integer> worksId = new ArrayList<>(1);
        worksId.add(model.getAction().getWorkId());
        WorkDetailActivity.start6(getContext(), worksId, 0);
    }

    @Override
    public void setModel(FeedItem model) {
        super.setModel(model);
        bindHeader();
    }

    private void bindHeader() {
        if ((type == 2 || type == 1) && isOwner()) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // The lock shows only when all three hold: type 2, isOwner() and model.isHidden(). For
        // example, a hidden item of type 1 still hides the lock.
        if (type == 2 && isOwner() && model.isHidden()) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }

        typeView.setText(getResources().getString(R.string.follow_join_topic));
        if (TextUtils.isEmpty(model.getText())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setLinkText(model.getText());
        }
        topicTitleView.setVisibility(View.VISIBLE);
        // The title is wrapped in typographic double quotes. The view is made visible again on
        // every bind.
        topicTitleView.setText("“" + model.getAction().getTopicTitle() + "”");
        // imageLoader is inherited; the work image is loaded from the action's image URL into the
        // squared view.
        imageLoader.load(model.getAction().getPngUrl(), workImageView);
        operateView.setModel(model);
        commentsView.setModel(model);
    }

    @Override
    public void init() {
        // The user's nickname is passed twice, and an empty string is passed as the third
        // argument. The last argument is the work image URL.
        RepostWorkActivity.start(getContext()
                , model.getFeedId(), ""
                , model.getUser().getNickname()
                , model.getUser().getNickname()
                , model.getText()
                , model.getAction().getPngUrl());
    }

    @Override
    public void refresh() {
        // This relies on setListener having run, since it is the only place commentListener is
        // set.
        commentListener.onCommentClick(model.getFeedId(), null);
    }

    public void setListener(CommentsItemNoIconView.CommentActionListener listener) {
        commentListener = listener;
        commentsView.setListener(listener);
    }

    @Override
    public void onClick(View v) {
        // The topic title opens the collection by the action's topic id. Delete goes through the
        // inherited confirmation with the delete_moment string.
        if (v.getId() == R.id.topictitle) {
            TopicCollActivity.start(getContext(), model.getAction().getTopicId());
        } else if (v.getId() == R.id.delete) {
            showDeleteConfirm(R.string.delete_moment);
        }
    }

    @Override
    public void onTextLinkClick(View textView, String clickedString) {
        Intent pi = new Intent(getContext(), ProfileActivity.class);
        pi.putExtra("profile_user_name", clickedString);
        getContext().startActivity(pi);
    }
}

/*
 * Follow-feed row for a newly created work. It shows a header with delete and more buttons, an
 * optional lock icon, an optional description, the work image, an operate bar and comments.
 * getContentView inflates item_work_follow and wires the listeners according to the inherited
 * type. setModel lets the base class bind first, then bindHeader fills the views from the
 * inherited model and its action. The work block calls onSpaceClick, openDetail opens the work
 * itself, and init starts the repost editor with this work's data.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.share.FeedSharePopup;

import java.util.ArrayList;

/**
 * Follow feed item showing a newly created work.
 */
public class WorkFollowView extends FollowBaseView implements View.OnClickListener, LinkEnabledTextView.OnTextLinkClickListener, WorkOperateView.WorkOperateListener {
    private ImageView lockIcon;
    private CommentsItemNoIconView.CommentActionListener listener;
    private TextView workTypeView, deleteView;
    private LinkEnabledTextView descriptionText;
    private SquaredImageView workImage;
    private CommentsItemNoIconView commentsView;
    private WorkOperateView operateView;

    public WorkFollowView(Context context, int type) {
        super(context, type);
    }

    public WorkFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WorkFollowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    View getContentView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_work_follow, this, false);
        View workLayout = v.findViewById(R.id.work_ll);
        // The work block has its own inline listener that calls onSpaceClick, so onClick below
        // only has to handle delete.
        workLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpaceClick();
            }
        });
        workTypeView = (TextView) v.findViewById(R.id.worktype);
        deleteView = (TextView) v.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        ImageView moreView = (ImageView) v.findViewById(R.id.moments_more);
        // Type 2 shows the more button and type 1 hides it. There is no branch for type 3 here, so
        // the button keeps its inflated visibility and the header is not compacted.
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
        }

        descriptionText = (LinkEnabledTextView) v.findViewById(R.id.description);
        descriptionText.setOnTextLinkClickListener(this);
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        workImage = (SquaredImageView) v.findViewById(R.id.work_img);
        operateView = (WorkOperateView) v.findViewById(R.id.operate);
        operateView.setListener(this);
        commentsView = (CommentsItemNoIconView) v.findViewById(R.id.comments);
        lockIcon = (ImageView) v.findViewById(R.id.lock);
        return v;
    }

    @Override
    public void showMoreMenu() {
        // Shares using this feed's id and owner and the action's work id, with 0 and true as the
        // last two arguments.
        FeedSharePopup.show(getContext(), model.getFeedId(), model.getUser().getUserId(),
                model.getAction().getWorkId(), 0, true);
    }

    @Override
    void openDetail() {
        // Wraps the action's work id in a one-element list and passes it with 0, so the detail
        // shows the work rather than the feed.
        ArrayList<Integer> workIds = new ArrayList<>();
        workIds.add(model.getAction().getWorkId());
        WorkDetailActivity.start6(getContext(), workIds, 0);

    }

    @Override
    public void setModel(FeedItem model) {
        super.setModel(model);
        bindHeader();
    }

    private void bindHeader() {
        // The delete link appears only for types 1 and 2, and only for the owner. For example,
        // type 3 hides it even for the owner.
        if ((type != 2 && type != 1) || !isOwner()) {
            deleteView.setVisibility(GONE);
        } else {
            deleteView.setVisibility(VISIBLE);
        }
        workTypeView.setText(getResources().getString(R.string.follow_create_work));

        // All three conditions are needed: type 2, the current user as owner, and a hidden work.
        // For example, an owner's hidden work in type 1 shows no lock.
        if (type == 2 && isOwner() && model.isHidden()) {
            lockIcon.setVisibility(VISIBLE);
        } else {
            lockIcon.setVisibility(GONE);
        }
        // isEmpty is called directly, so the model's text must be non-null. An empty text hides
        // the description.
        if (model.getText().isEmpty()) {
            descriptionText.setVisibility(GONE);
        } else {
            descriptionText.setVisibility(VISIBLE);
            descriptionText.setLinkText(model.getText());
        }
        imageLoader.load(model.getAction().getImageUrl(), workImage);
        operateView.setModel(model);
        commentsView.setModel(model);
    }

    @Override
    public void init() {
        // An empty string goes where the repost row passes the reposter's comment, and the owner's
        // nickname fills both name slots.
        RepostWorkActivity.start(getContext(), model.getFeedId(), "", model.getUser().getNickname(),
                model.getUser().getNickname(), model.getText(), model.getAction().getImageUrl());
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
            showDeleteConfirm(R.string.delete_moment_work);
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

/*
 * Follow-feed row for a repost of a work. It shows the reposter's optional comment, the original
 * poster's nickname and text, the work image, an operate bar and a comment list. getContentView,
 * overridden from FollowBaseView, inflates item_repostwork_follow and wires the listeners, with
 * the header variant chosen by the inherited type. setModel lets the base class bind first, then
 * bindHeader fills this row's own views from the inherited model. Taps are dispatched by view id
 * in onClick, and nickname links in either text open profiles by name. init starts the repost
 * editor, while refresh forwards a comment request to the listener.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.SubFeed;
import cn.dorbevik.toshow.share.FeedSharePopup;

import java.util.ArrayList;

/**
 * Follow feed item showing a reposted work.
 */
public class RepostWorkFollowView extends FollowBaseView implements View.OnClickListener, LinkEnabledTextView.OnTextLinkClickListener, WorkOperateView.WorkOperateListener {

    private LinearLayout workLayout;
    private LinearLayout parentLayout;

    /**
     * Comment callback that setListener also hands to commentsView. refresh reads it, so
     * setListener must run before refresh can be triggered.
     */
    private CommentsItemNoIconView.CommentActionListener listener;

    private LinkEnabledTextView repostText;
    private TextView workTypeView, deleteView;
    private LinkEnabledTextView descriptionText;

    private SquaredImageView workImage;
    private CommentsItemNoIconView commentsView;
    private WorkOperateView operateView;


    public RepostWorkFollowView(Context context, int type) {
        super(context, type);
    }

    public RepostWorkFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepostWorkFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RepostWorkFollowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    View getContentView() {
        // Inflated with attachToRoot set to false and then returned, so the caller decides where
        // the content goes.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_repostwork_follow, this, false);
        parentLayout = (LinearLayout) v.findViewById(R.id.parent_ll);
        parentLayout.setOnClickListener(this);
        workLayout = (LinearLayout) v.findViewById(R.id.work_ll);
        workLayout.setOnClickListener(this);
        repostText = (LinkEnabledTextView) v.findViewById(R.id.repost);
        repostText.setOnTextLinkClickListener(this);
        // LinkMovementMethod lets taps on link spans inside the text be handled; without it, the
        // nickname links would not respond.
        repostText.setMovementMethod(LinkMovementMethod.getInstance());

        workTypeView = (TextView) v.findViewById(R.id.worktype);
        deleteView = (TextView) v.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        ImageView moreView = (ImageView) v.findViewById(R.id.moments_more);
        // Type 2 shows the more button, which opens the share popup. Type 1 hides it. Type 3 hides
        // it and also compacts the header. Any other value leaves the button as inflated.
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

        descriptionText = (LinkEnabledTextView) v.findViewById(R.id.description);
        descriptionText.setOnTextLinkClickListener(this);
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        workImage = (SquaredImageView) v.findViewById(R.id.work_img);
        commentsView = (CommentsItemNoIconView) v.findViewById(R.id.comments);
        operateView = (WorkOperateView) v.findViewById(R.id.operate);
        operateView.setListener(this);
        return v;
    }

    @Override
    public void showMoreMenu() {
        // Shares the repost using its own feed id and owner, but the original work's id. It passes
        // 0 and true where the topic row passes a topic id and false.
        FeedSharePopup.show(getContext(), model.getFeedId(), model.getUser().getUserId(),
                model.getSubFeed().getAction().getWorkId(), 0, true);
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
        // feed. For example, type 3 hides it even for the owner.
        if ((type != 2 && type != 1) || !isOwner()) {
            deleteView.setVisibility(GONE);
        } else {
            deleteView.setVisibility(VISIBLE);
        }
        workTypeView.setText(getResources().getString(R.string.follow_repost_work));
        // isEmpty is called directly, so the model's text must be non-null. An empty text hides
        // the reposter's comment.
        if (model.getText().isEmpty()) {
            repostText.setVisibility(GONE);
        } else {
            repostText.setVisibility(VISIBLE);
            repostText.setLinkText(model.getText());
        }
        String nickName = model.getSubFeed().getUser().getNickname();
        String text = model.getSubFeed().getText();
        // Builds "nickname : text" from the original feed. For example, nickname Ann and text hi
        // give "Ann : hi", and setLinkText then receives the plain string from toString.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                nickName.concat(" : ").concat(text));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.darker_gray)), 0, nickName.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        descriptionText.setLinkText(spannableStringBuilder.toString());
        // The image comes from the original feed's action, while the operate and comment bars are
        // bound to the outer repost model.
        imageLoader.load(model.getSubFeed().getAction().getImageUrl(), workImage);
        operateView.setModel(model);
        commentsView.setModel(model);
    }

    @Override
    public void init() {
        // Starts the repost editor with the original feed's id, nickname, text and image, plus
        // this repost's own text and the reposter's nickname.
        SubFeed feed = model.getSubFeed();
        RepostWorkActivity.start(getContext(), feed.getFeedId(), model.getText(), feed.getUser().getNickname(),
                model.getUser().getNickname(), feed.getText(), feed.getAction().getImageUrl());
    }

    @Override
    public void refresh() {
        // Forwards the outer feed id to the listener set by setListener, with null as the second
        // argument.
        listener.onCommentClick(model.getFeedId(), null);
    }

    public void setListener(CommentsItemNoIconView.CommentActionListener listener) {
        this.listener = listener;
        commentsView.setListener(listener);
    }

    @Override
    public void onClick(View v) {
        // A tap on the row background goes to onSpaceClick. The work block opens the original work
        // by its id. Delete asks for confirmation first.
        if (v.getId() == R.id.parent_ll) {
            onSpaceClick();
        } else if (v.getId() == R.id.work_ll) {
            ArrayList<Integer> workIds = new ArrayList<>();
            workIds.add(model.getSubFeed().getAction().getWorkId());
            WorkDetailActivity.start6(getContext(), workIds, 0);
        } else if (v.getId() == R.id.delete) {
            showDeleteConfirm(R.string.delete_moment);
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

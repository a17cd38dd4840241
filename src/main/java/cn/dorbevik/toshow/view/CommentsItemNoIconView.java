/*
 * Renders the comment block of a feed item. setModel stores the FeedItem and rebuilds one row per
 * loaded comment under a fixed header. A "show all" row appears when the feed's total comment
 * count exceeds three. Each row routes taps three ways: a linked name in the text or the nickname
 * opens ProfileActivity, a plain tap on the text goes to the CommentActionListener, and a long
 * press by the feed owner or the comment author opens a menu that deletes the comment. Tapping the
 * expand row opens either a work detail screen or the feed detail screen, depending on the feed
 * type.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedComment;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class CommentsItemNoIconView extends LinearLayout implements LinkEnabledTextView.OnTextLinkClickListener {

    @BindView(R.id.parent_ll)
    LinearLayout parent_ll;
    @BindView(R.id.expandcomment)
    TextView expandcomment;
    @BindView(R.id.expandcomment_ll)
    LinearLayout expandcomment_ll;

    /**
     * Set by setModel; refreshComments and every click handler read it, so setModel must run
     * before the view is shown or tapped.
     */
    private FeedItem feed;
    /**
     * Must be set through setListener before a comment is tapped or deleted, since both paths call
     * it without a null check.
     */
    private CommentActionListener listener;

    public CommentsItemNoIconView(Context context) {
        super(context);
        initView();
    }

    public CommentsItemNoIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentsItemNoIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentsItemNoIconView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // and ButterKnife.bind can only find parent_ll and the expand views after this.
        LayoutInflater.from(getContext()).inflate(R.layout.follow_comments, this, true);
        ButterKnife.bind(this);
    }

    private void refreshComments() {
        // keep the first child (the header) and drop the previously added comment rows
        parent_ll.removeViews(1, parent_ll.getChildCount() - 1);
        // The block stays hidden when the feed has no loaded comments.
        parent_ll.setVisibility(GONE);
        List<FeedComment> comments = feed.getComments();
        int size = comments.size();
        int maxDisplayComments = 3;
        if (size > 0) {
            parent_ll.setVisibility(VISIBLE);
            // The expand row depends on the feed's total comment count, not on how many comments
            // were loaded: with a count of 5 it is shown with 5 formatted into
            // display_all_comments, and with a count of 3 it is hidden.
            if (maxDisplayComments < feed.getCommentCount()) {
                expandcomment_ll.setVisibility(VISIBLE);
                expandcomment.setText(getResources().getString(R.string.display_all_comments,
                        feed.getCommentCount()));
            } else {
                expandcomment_ll.setVisibility(GONE);
            }
            int i;
            // Every loaded comment gets a row, and its list index is captured so a later delete
            // can find the same entry in feed.getComments().
            for (i = 0; i < size; i++) {
                parent_ll.addView(createCommentView(comments.get(i), i));
            }
        }
    }

    @Override
    public void onTextLinkClick(View textView, String clickedString) {
        // Called by LinkEnabledTextView when a link inside a comment is tapped; the clicked text
        // is passed on as a user name, not an id.
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_name", clickedString);
        getContext().startActivity(intent);
    }

    public void setModel(FeedItem feedItem) {
        // Only a reference is kept, so later deletes remove entries from this same FeedItem's
        // comment list.
        this.feed = feedItem;
        refreshComments();
    }

    public View createCommentView(final FeedComment comment, final int position) {

        // Inflated without a parent, so the row root's layout attributes are not applied and
        // addView gives it default params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_follow_comment, null);

        final TextView nickName = (TextView) v.findViewById(R.id.nickname);
        LinkEnabledTextView text = (LinkEnabledTextView) v.findViewById(R.id.comment);
        // Each comment is limited to one line that ends in an ellipsis.
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);

        if (comment != null) {
            text.setText(comment.getContent());
            if (comment.getUser() != null && comment.getUser().getNickname() != null) {
                nickName.setText(comment.getUser().getNickname().concat(" : "));
            }
        }
        text.setOnTextLinkClickListener(this);
        // setLinkText receives the same content and, together with LinkMovementMethod, lets taps
        // on link spans reach onTextLinkClick.
        text.setLinkText(comment.getContent());
        text.setMovementMethod(LinkMovementMethod.getInstance());

        nickName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                // Opens the profile by user id, which relies on the comment having a user.
                intent.putExtra("profile_user_id", comment.getUser().getUserId());
                getContext().startActivity(intent);
            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain tap hands the feed id and the comment to the listener.
                listener.onCommentClick(feed.getFeedId(), comment);
            }
        });

        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // only the feed owner or the comment author may delete the comment
                if (AppState.uid == feed.getUser().getUserId()
                        || AppState.uid == comment.getUser().getUserId()) {
                    showCommentMenu(position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        return v;
    }

    private void showCommentMenu(final int position) {
        android.support.v7.app.AlertDialog.Builder builder = DialogUtils.createBuilder(getContext());
        // The chosen item index is ignored, so every entry of comment_selection triggers deletion.
        builder.setItems(R.array.comment_selection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteComment(position);
            }
        });
        builder.show();
    }

    @OnClick(R.id.expandcomment)
    void toRepostDetail() {
        // Types 1 and 5 (type minus 1 equal to 0 or 4) open the feed's single work at index 0. For
        // example, type 5 gives 4 and goes to WorkDetailActivity, while type 2 opens
        // FeedDetailActivity.
        if (feed.getType() - 1 == 0 || feed.getType() - 1 == 4) {
            ArrayList<Integer> frendWorkList = new ArrayList<>(1);
            frendWorkList.add(feed.getAction().getWorkId());
            WorkDetailActivity.start6(getContext(), frendWorkList, 0);
        } else {
            FeedDetailActivity.start(getContext(), feed.getFeedId());
        }
    }

    private void deleteComment(int position) {
        // The comment is read and passed to the listener before it is removed, because after the
        // remove the same index would point at the next comment or past the end.
        listener.onCommentDelete(feed.getFeedId(), feed.getComments().get(position));
        feed.getComments().remove(position);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public interface CommentActionListener {

        void onCommentDelete(int feedId, FeedComment comment);

        void onCommentClick(int feedId, FeedComment comment);
    }
}

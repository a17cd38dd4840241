/*
 * Shows a repost-style feed item. It inflates its own layout, then fills it from a FeedItem with
 * the repost label, optional linked text, operate bar and comments. Taps on the delete button and
 * on linked names are sent on from here. The inherited type value decides how the header is set up
 * and whether the owner sees delete. getContentView must run before setModel and setListener,
 * since both use the views it finds, and setListener must run before refresh, which calls the
 * stored comment listener.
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
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.util.ToastUtils;

public class FollowMomentView extends FollowBaseView implements View.OnClickListener
        , LinkEnabledTextView.OnTextLinkClickListener, WorkOperateView.WorkOperateListener {

    private LinkEnabledTextView descView;
    private TextView typeView;
    private CommentsItemNoIconView commentsView;
    private WorkOperateView operateView;
    private TextView deleteView;
    private CommentsItemNoIconView.CommentActionListener commentListener;

    public FollowMomentView(Context context, int type) {
        super(context, type);
    }

    public FollowMomentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowMomentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowMomentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    View getContentView() {
        // attachToRoot is false, so the inflated view is returned without being added to this view
        // group.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_delete_follow, this, false);
        typeView = (TextView) contentView.findViewById(R.id.worktype);
        descView = (LinkEnabledTextView) contentView.findViewById(R.id.repost_desc);
        descView.setOnTextLinkClickListener(this);
        // Without a movement method, link spans in a TextView get no taps, so onTextLinkClick
        // would never fire.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        deleteView = (TextView) contentView.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        ImageView moreView = (ImageView) contentView.findViewById(R.id.moments_more);
        // Type 2 shows the more button, wired to showMoreMenu. Type 1 hides it. Type 3 hides it
        // and also calls compactHeader. Any other value leaves the button as the layout declares
        // it.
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
        commentsView = (CommentsItemNoIconView) contentView.findViewById(R.id.comments);
        operateView = (WorkOperateView) contentView.findViewById(R.id.operate);
        operateView.setListener(this);

        return contentView;
    }

    @Override
    public void showMoreMenu() {
        // For this item kind the more action does not open a menu; it only shows a toast that
        // joins two string resources.
        ToastUtils.show(getContext(), getResources().getString(R.string.delete_feed)
                + getResources().getString(R.string.not_share));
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
        // Delete is visible only for types 2 and 1, and only when isOwner() holds. Type 3 and any
        // other type always hide it.
        if ((type == 2 || type == 1) && isOwner()) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the description instead
        // of leaving an empty line.
        if (TextUtils.isEmpty(model.getText())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setLinkText(model.getText());
        }
        typeView.setText(R.string.follow_repost);
        operateView.setModel(model);
        commentsView.setModel(model);
    }

    @Override
    public void init() {
        ToastUtils.show(getContext(), getResources().getString(R.string.delete_feed)
                + getResources().getString(R.string.not_repost));
    }

    @Override
    public void refresh() {
        // commentListener is assigned only in setListener, so that call must come first. The
        // second argument is always null here.
        commentListener.onCommentClick(model.getFeedId(), null);
    }

    /**
     * The same listener goes to the comments view and is also kept for refresh.
     */
    public void setListener(CommentsItemNoIconView.CommentActionListener listener) {
        commentsView.setListener(listener);
        commentListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            showDeleteConfirm(R.string.delete_moment);
        }
    }

    @Override
    public void onTextLinkClick(View textView, String clickedString) {
        Intent pi = new Intent(getContext(), ProfileActivity.class);
        // The tapped link text is passed to ProfileActivity as a user name under
        // profile_user_name, not as a user id.
        pi.putExtra("profile_user_name", clickedString);
        getContext().startActivity(pi);
    }
}

/*
 * A comment row showing the commenter's avatar with role, nickname, the comment text with
 * clickable names, the post time and an optional diy label. A tap on the avatar opens the profile
 * by user id, and a tap on the diy label opens OrderPayWebViewActivity with the diy URL. Any other
 * tap, on the row or on the text, goes to the CommentActionListener as onCommentAction. A long
 * press on the row or the text reports the row's position through onItemAction. A tapped name link
 * opens a profile by user name. setModel must run before any tap, and setListener before any tap
 * that reaches the listener.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.OrderPayWebViewActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.comment.Comment;
import cn.dorbevik.toshow.util.TimeFormatter;

public class CommentView extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener, LinkEnabledTextView.OnTextLinkClickListener {

    private Comment commentModel;

    private AvatarView avatarView;

    private TextView nameView;

    private LinkEnabledTextView contentView;

    private TextView diyView;

    private TextView timeView;

    private CommentActionListener listener;

    private GlideImageLoader imageLoader;

    /**
     * Set only by the (Context, int) constructor; every other constructor leaves it 0.
     */
    private int position;

    public CommentView(Context context) {
        super(context);
        init();
    }

    public CommentView(Context context, int position) {
        // Delegating first runs init, so the layout exists before position is stored.
        this(context);
        this.position = position;
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        imageLoader = new GlideImageLoader(getContext());

        LayoutInflater.from(getContext()).inflate(R.layout.item_comments, this, true);
        avatarView = (AvatarView) findViewById(R.id.commenter_avatar);
        avatarView.setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.commenter_name);

        contentView = (LinkEnabledTextView) findViewById(R.id.comment);

        timeView = (TextView) findViewById(R.id.comment_time);

        diyView = (TextView) findViewById(R.id.comment_diy);

        // The row and the content text share these listeners, so taps and long presses on the text
        // behave like those on the row.
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);

        contentView.setOnLongClickListener(this);
        contentView.setOnClickListener(this);
        diyView.setOnClickListener(this);
    }

    public void setModel(Comment commentModel) {
        this.commentModel = commentModel;
        updateView();
    }

    private void updateView() {
        imageLoader.load(commentModel.getContent(), avatarView.getAvatarView());
        avatarView.setRoleView(commentModel.getRoleType());
        nameView.setText(commentModel.getNickname());

        loadCommentContent();

        timeView.setText(TimeFormatter.format(commentModel.getPostTime()));

        // The diy label shows only while AppState.shopEnabled is true and the emptiness check on
        // getDiyUrl returns false. In every other case it is hidden.
        if (AppState.shopEnabled && !android.text.TextUtils.isEmpty(commentModel.getDiyUrl()))
            diyView.setVisibility(VISIBLE);
        else
            diyView.setVisibility(GONE);
    }

    private void loadCommentContent() {
        // The link listener is set before the text so name taps reach onTextLinkClick, and
        // LinkMovementMethod is what lets clickable spans in the text receive touches.
        contentView.setOnTextLinkClickListener(this);
        contentView.setLinkText(commentModel.getCommentText());
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commenter_avatar: {
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra("profile_user_id", commentModel.getUserId());
                getContext().startActivity(intent);

                break;
            }
            case R.id.comment_diy: {
                Intent intent1 = new Intent(getContext(), OrderPayWebViewActivity.class);
                intent1.putExtra("webUrl", commentModel.getDiyUrl());
                getContext().startActivity(intent1);
                break;
            }
            // Covers the row itself and the content text, the other views that register this
            // listener.
            default:
                listener.onCommentAction(commentModel);

        }
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onItemAction(position);
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onTextLinkClick(View view, String name) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        // Uses the name extra rather than the user id extra that the avatar tap sends.
        intent.putExtra("profile_user_name", name);
        getContext().startActivity(intent);
    }

    public interface CommentActionListener {

        void onCommentAction(Comment comment);

        void onItemAction(int position);
    }

}

/*
 * Abstract feed card that inflates one shared layout (user header, date block, content area,
 * buttons) and lets subclasses supply the middle content through getContentView and the tap action
 * through openDetail. The type passed to the constructor picks a mode: TYPE_SIMPLE shows the user
 * header, TYPE_DATED hides the header and shows the feed's day and month, and TYPE_SUMMARY shows
 * the header plus a comment count. Callers construct the card with a type, then call setModel,
 * which stores the feed item and rebinds the views. The click handlers and the delete confirmation
 * read that stored model, so setModel must come before them. Deletion is reported outward through
 * OnDeleteListener with the feed id.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.CreateTopicActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.util.TimeFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * Base view for all kinds of follow type.
 */
public abstract class FollowBaseView extends LinearLayout {

    /**
     * Mode values compared in init and refresh. Any other value, including the default 0 left by
     * the AttributeSet constructors, skips every mode-specific branch.
     */
    public static final int TYPE_SIMPLE = 0x01;
    public static final int TYPE_DATED = 0x02;
    public static final int TYPE_SUMMARY = 0x03;

    /**
     * Null until setModel runs. The avatar, edit-topic and delete handlers and isOwner all
     * dereference it.
     */
    protected FeedItem model;

    @BindView(R.id.follow_title)
    RelativeLayout title_ll;
    @BindView(R.id.avatar)
    AvatarView avatarView;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.works_layout)
    LinearLayout worksLayout;
    @BindView(R.id.more)
    ImageView more;

    @BindView(R.id.moments_date)
    LinearLayout date;
    @BindView(R.id.moments_day)
    TextView day;
    @BindView(R.id.moments_month)
    TextView month;

    @BindView(R.id.line)
    CurvedLine line;
    @BindView(R.id.comment_num)
    TextView comment_num;

    @BindView(R.id.edit_topic)
    LinearLayout editTopic;

    protected int type;
    protected GlideImageLoader imageLoader;

    /**
     * Only this constructor sets type. It must assign type before init, because init branches on
     * it.
     */
    public FollowBaseView(Context context, int type) {
        super(context);
        this.type = type;
        init();
    }

    public FollowBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public FollowBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's children become children of this LinearLayout.
        // ButterKnife then binds the annotated fields from them, and every field use below depends
        // on that binding having run.
        LayoutInflater.from(getContext()).inflate(R.layout.item_base_follow, this, true);
        ButterKnife.bind(this);
        if (type == TYPE_SIMPLE) {
            // INVISIBLE keeps the date block's space in the row, whereas GONE (used in
            // compactHeader) removes it.
            date.setVisibility(INVISIBLE);
        } else if (type == TYPE_DATED) {
            date.setVisibility(VISIBLE);
        } else if (type == TYPE_SUMMARY) {
            more.setVisibility(GONE);
        }
        // getContentView runs while the base constructor is still executing, so a subclass
        // implementation cannot rely on its own field initializers having run yet.
        worksLayout.addView(getContentView());
        // Created here and used by bindHeader, which only runs from setModel after construction
        // has finished.
        imageLoader = new GlideImageLoader(getContext());
    }

    public void setModel(FeedItem model) {
        this.model = model;
        // Calling setModel again with another item rebinds the same card in place.
        refresh();
    }

    // Refresh data and views.
    private void refresh() {
        if (type == TYPE_DATED) {
            title_ll.setVisibility(GONE);
            // Dated mode shows only the date block; the user header is hidden.
            showDate();
        } else if (type == TYPE_SIMPLE) {
            bindHeader();
        } else if (type == TYPE_SUMMARY) {
            bindHeader();
            line.setVisibility(GONE);
            // With a count of 0, comment_num keeps whatever visibility the layout gave it.
            if (model.getCommentCount() > 0) {
                comment_num.setVisibility(VISIBLE);
                comment_num.setText(getResources().getString(
                        R.string.comment_num, model.getCommentCount()));
            }
        }
    }

    private void bindHeader() {
        title_ll.setVisibility(VISIBLE);
        imageLoader.load(model.getUser().getAvatarUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(model.getUser().getRoleType());
        name.setText(model.getUser().getNickname());
        // The timestamp is in seconds, as showDate multiplies it by 1000 to get milliseconds.
        time.setText(TimeFormatter.formatTime((long)model.getTimestamp()));
    }

    public void compactHeader() {
        // Removes the header's padding and hides the date block, even in dated mode.
        title_ll.setPadding(0, 0, 0, 0);
        date.setVisibility(GONE);
    }

    public void showEditTopic() {
        editTopic.setVisibility(VISIBLE);
    }

    @OnClick(R.id.avatar)
    void avatar() {
        Intent i = new Intent(getContext(), ProfileActivity.class);
        // ProfileActivity receives the feed author's id under the "profile_user_id" extra.
        i.putExtra("profile_user_id", model.getUser().getUserId());
        getContext().startActivity(i);
    }

    @OnClick(R.id.more)
    void more() {
        showMoreMenu();
    }

    // Ignored in summary mode.
    @OnClick(R.id.parent_ll)
    void onSpaceClick() {
        // Taps on the card body in summary mode do nothing; other modes open the subclass's detail
        // screen.
        if (type != TYPE_SUMMARY) {
            openDetail();
        }
    }

    @OnClick(R.id.edit_topic)
    void editTopic() {
        // Opens topic editing for the topic id carried by the feed's action.
        CreateTopicActivity.start2(getContext(), model.getAction().getTopicId());
    }

    // Shows day and month of the feed, or "today" for a feed of the current day.
    public void showDate() {
        // Fields come from the device's default calendar and time zone. The feed's date is read
        // first, then the same Calendar is reset to now for the comparison.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(model.getTimestamp() * 1000L));
        // Pads the day to two digits, for example 7 becomes "07".
        String newDay = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so for a feed on 5 March the formatter receives 2 and the
        // day shows "05".
        String newMonth = TimeFormatter.formatMonth(c.get(Calendar.MONTH));
        int newYear = c.get(Calendar.YEAR);
        int newDayofYear = c.get(Calendar.DAY_OF_YEAR);

        c.setTime(new Date());
        int currentYear = c.get(Calendar.YEAR);
        int currentDayofYear = c.get(Calendar.DAY_OF_YEAR);

        // Both year and day-of-year must match; day-of-year alone would also match the same date
        // in an earlier year.
        if (newYear == currentYear && newDayofYear == currentDayofYear) {
            day.setText(R.string.today);
            month.setText("");
        } else {
            day.setText(newDay);
            month.setText(newMonth);
        }
    }

    // Check if a given moments belong to this user.
    protected boolean isOwner() {
        // True when the feed's author id equals the app-wide AppState.uid.
        return model.getUser().getUserId() == AppState.uid;
    }

    /**
     * May stay null; the delete confirmation checks for null before calling it.
     */
    protected OnDeleteListener deleteListener;

    public void setDeleteMomentsListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(int feedId);
    }

    /**
     * Invoked by the more button. Each subclass builds its own menu and can use isOwner and
     * showDeleteConfirm.
     */
    public abstract void showMoreMenu();

    /**
     * Cancel does nothing. Sure passes the current model's feed id to deleteListener, read at
     * click time rather than when the dialog is built.
     */
    protected void showDeleteConfirm(int messageId) {
        android.support.v7.app.AlertDialog.Builder builder = DialogUtils
                .createBuilderWithResId(getContext(), messageId);
        builder
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (deleteListener != null) {
                                    deleteListener.onDelete(model.getFeedId());
                                }
                            }
                        });
        builder.show();
    }

    /**
     * Called once, from init, to fill worksLayout.
     */
    abstract View getContentView();

    /**
     * Called from onSpaceClick for every mode except TYPE_SUMMARY.
     */
    abstract void openDetail();

}

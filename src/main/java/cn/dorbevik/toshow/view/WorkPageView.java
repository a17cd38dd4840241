/*
 * Displays one work as a page: its image and, unless built compact, its description, the creator's
 * nickname and a like counter with a liked or not-liked icon. setModel binds all of these from a
 * Work, and an optional story mode also shows the description in a separate text view. Single and
 * double taps on the whole view go through ViewHelper to the ItemActionListener, together with the
 * position set by setPosition; a double tap also plays a like animation on the hover image. Taps
 * on the nickname open the creator's profile, and taps on the like area are reported as a like
 * click.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.WorkItemAdapter;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.work.Work;
import cn.dorbevik.toshow.view2.DoubleClickListener;
import cn.dorbevik.toshow.view2.ViewHelper;

public class WorkPageView extends LinearLayout implements View.OnClickListener, DoubleClickListener {

    // Views
    private ImageView workImage;
    private ImageView hoverImage;

    private TextView descView;
    private TextView nicknameView;
    private TextView likeCountView;
    private ImageView likeIcon;

    /**
     * Set only through the two-argument constructor, before initViews runs. When true, the
     * description block is hidden and the nickname, description and like views are never looked
     * up, so bindData must skip them.
     */
    private boolean compact = false;

    /**
     * Changed by enableStoryMode and disableStoryMode. It is read on each setModel, so
     * enableStoryMode must come before setModel for the story text to show.
     */
    private boolean storyMode = false;
    private TextView storyDescView;

    // Data model
    private Work model;

    // Item interaction listener
    private WorkItemAdapter.ItemActionListener listener;
    /**
     * The adapter position returned to the listener on taps. Callers set it through setPosition
     * whenever the view is bound to another item.
     */
    private int position;

    // Images
    private GlideImageLoader imageLoader;

    public WorkPageView(Context context) {
        super(context);
        initViews();
    }

    public WorkPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WorkPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public WorkPageView(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        initViews();
    }

    /**
     * Initialize views
     */
    private void initViews() {
        imageLoader = new GlideImageLoader(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.item_work_page, this, true);
        workImage = (ImageView) findViewById(R.id.workpage_img);
        hoverImage = (ImageView) findViewById(R.id.workpage_hover);

        if (!compact) {
            nicknameView = (TextView) findViewById(R.id.workpage_nickname);
            descView = (TextView) findViewById(R.id.workpage_desc);
            likeIcon = (ImageView) findViewById(R.id.workpage_like);
            likeCountView = (TextView) findViewById(R.id.workpage_likecount);
            LinearLayout likeRL = (LinearLayout) findViewById(R.id.workpage_like_ll);

            descView.setOnClickListener(this);
            nicknameView.setOnClickListener(this);
            likeRL.setOnClickListener(this);
        } else {
            ((RelativeLayout) findViewById(R.id.workpage_desc_rl)).setVisibility(GONE);
        }

        if (storyMode) {
            storyDescView = (TextView) findViewById(R.id.storymode_desc);
        }

        ViewHelper.setDoubleClickListener(this, this);
    }

    public void setModel(Work model) {
        this.model = model;
        bindData();
    }

    public void enableStoryMode() {
        storyMode = true;
    }

    /** Hides the story description of a row that the list reuses outside selection. */
    public void disableStoryMode() {
        storyMode = false;
        if (storyDescView != null) {
            storyDescView.setVisibility(GONE);
        }
    }

    public void setListener(WorkItemAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private void bindData() {
        if (storyMode) {
            // The story text view is looked up here when initViews did not find it, which is the
            // case whenever story mode was enabled after construction.
            if (storyDescView==null) {
                storyDescView = (TextView) findViewById(R.id.storymode_desc);
            }
            storyDescView.setVisibility(VISIBLE);
            storyDescView.setText(model.getDescription());
        }
        imageLoader.load(model.getImageUrl(), workImage);

        if (!compact) {
            descView.setText(model.getDescription());
            nicknameView.setText(model.getCreator().getNickname());

            likeCountView.setText(String.valueOf(model.getPraiseNum()));
            if (model.isPraised()) {
                likeIcon.setImageResource(R.drawable.likedpoint);
            } else {
                likeIcon.setImageResource(R.drawable.unlikepoint);
            }
        }
    }

    @Override
    public void onSingleClick(View v) {
        listener.onItemClick(position);
    }

    @Override
    public void onDoubleClick(View v) {
        // The animation is started on the overlay image before the listener is notified.
        ViewHelper.playLikeAnimation(getContext(), hoverImage);
        listener.onItemDoubleClick(position);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.workpage_nickname:
                intent = new Intent(getContext(), ProfileActivity.class);
                // The creator's user id travels to ProfileActivity under the extra key
                // profile_user_id.
                intent.putExtra("profile_user_id", model.getCreator().getUserId());
                getContext().startActivity(intent);
                break;
            case R.id.workpage_like_ll:
                listener.onLikeClick(position);
                break;
        }
    }
}

/*
 * Shows one topic as a row with a cover image, title, author and work count, and handles touches
 * on that row. Every constructor inflates the same layout into this view and binds its children.
 * Three of the four constructors also register this view as its own click and long-click handler.
 * The Context-and-boolean constructor does not, so its rows ignore touches and start with the
 * arrow hidden. Call setModel before relying on the row, because onClick opens the topic only once
 * one is held. The show, hide and set methods adjust the look afterwards.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.TopicAdapter;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.model.topic2.TopicItem;

/**
 * 题目的view
 *
 */
public class TopicItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.img) ImageView cover;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.author) TextView author;
    @BindView(R.id.work_count) TextView workCount;
    @BindView(R.id.rectangle) ImageView rectangle;
    @BindView(R.id.right_arrow) ImageView right_arrow;
    @BindView(R.id.line) CurvedLine line;
    @BindView(R.id.icon) FrameLayout iconLayout;

    /**
     * One loader per view, created from this view's context and used for every cover load.
     */
    private GlideImageLoader imageLoader;
    private TopicItem topic;
    /**
     * Receives long presses; until setListener is called it stays null and long presses do
     * nothing.
     */
    private TopicAdapter.TopicClickListener listener;


    public TopicItemView(Context context) {
        super(context);
        init();
    }
    // 不响应点击，也不显示右箭头
    public TopicItemView(Context context, boolean simple) {
        super(context);
        // Same inflation and binding as init but without registering listeners, so neither onClick
        // nor onLongClick is ever invoked on this instance.
        LayoutInflater.from(getContext()).inflate(R.layout.view_topicitem, this, true);
        ButterKnife.bind(this);
        imageLoader = new GlideImageLoader(getContext());
        hideRightArrow();
    }
    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_topicitem, this, true);
        ButterKnife.bind(this);
        imageLoader = new GlideImageLoader(getContext());
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setListener(TopicAdapter.TopicClickListener listener){
        this.listener = listener;
    }

    /**
     * Stores the topic, then refreshes the cover, title and count; the author line reads
     * getUser().getNickname(), so the topic must carry a user.
     */
    public void setModel(TopicItem topicBrief){
        topic = topicBrief;
        updateContent();
        author.setText(getContext().getString(R.string.collection_author,topicBrief.getUser().getNickname()));
    }

    private void updateContent(){
        // TextUtils.isEmpty treats a null URL and an empty URL alike, and both go to the
        // placeholder branch; the rectangle overlay is visible only when a real cover is loaded.
        if(!TextUtils.isEmpty(topic.getImageUrl())){
            imageLoader.load(topic.getImageUrl(), cover);
            rectangle.setVisibility(View.VISIBLE);
        }
        // 没有地址，则自己设置一个图片
        else{
            cover.setImageResource(R.drawable.topic_placeholder);
            rectangle.setVisibility(View.INVISIBLE);
        }
        name.setText(topic.getTitle());
        // String.valueOf makes setText receive text, not an int that it would take as a string
        // resource id.
        workCount.setText(String.valueOf(topic.getWorkCount()));
    }

    /**
     * 把边框显示成线
     */
    public void showLine(){
        line.setVisibility(View.VISIBLE);
    }

    public void hideLine(){
        line.setVisibility(View.GONE);
    }

    public void hideRightArrow(){
        right_arrow.setVisibility(View.GONE);
    }

    public void setHorizontalPadding(int padding){
        // Replaces all four paddings, so any existing top or bottom padding becomes 0.
        setPadding(padding, 0, padding, 0);
    }

    /**
     * 设置图片的背景
     */
    public void setRectangleBackground(){
        rectangle.setImageResource(R.drawable.continue_bg_gray);
    }

    public void setLargeTextSize(){
        // The dimension is already in pixels, so it is passed with COMPLEX_UNIT_PX to avoid
        // scaling it again as sp.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.large_size));
    }

    public void setVerticalMargin(int margin){
        // Edits the icon's current layout params in place: top and bottom take the margin, and
        // left and right become 0.
        RelativeLayout.LayoutParams params = (LayoutParams) iconLayout.getLayoutParams();
        params.setMargins(0,margin,0,margin);
    }

    /**
     * 点击题目，进入题目页面
     */
    @Override
    public void onClick(View v) {
        // With no model set, a tap starts nothing.
        if(topic != null)
            TopicCollActivity.start(getContext(), topic.getTopicId());
    }

    @Override
    public boolean onLongClick(View v) {
        if(listener != null)
            listener.onTopicClick(topic.getTopicId());
        // Returning false reports to the framework that the long press was not consumed.
        return false;
    }
}

/*
 * Builds a home-list topic entry: a TopicItemView header followed by a strip of up to three work
 * thumbnails. setModel passes the topic to the header, restyles the header with a larger title and
 * no line, and fills the thumbnails from the topic's works. Tapping the thumbnail strip opens the
 * topic page through TopicCollActivity, using the topic that setModel stored, so setModel must run
 * first.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.model.topic2.WorkBrief;

import java.util.List;

/**
 * 主页用的题目样式
 *
 */
public class TopicListItemView extends LinearLayout{

    @BindView(R.id.topicitem) TopicItemView topicItemView;
    @BindView(R.id.works_layout) LinearLayout workLayout;
    @BindView(R.id.item1) SquaredImageView workItemView1;
    @BindView(R.id.item2) SquaredImageView workItemView2;
    @BindView(R.id.item3) SquaredImageView workItemView3;

    private TopicItem topic;
    private ImageLoader imageLoader;

    public TopicListItemView(Context context) {
        super(context);
        init();
    }

    public TopicListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // The two-argument inflate attaches the layout to this view, and binding comes after it so
        // the ids exist when they are looked up.
        LayoutInflater.from(getContext()).inflate(R.layout.item_topiclist, this);
        imageLoader = new GlideImageLoader(getContext());
        ButterKnife.bind(this);
    }

    @OnClick(R.id.works_layout)
    void workClick(){
        TopicCollActivity.start(getContext(), topic.getTopicId());
    }

    public void setModel(TopicItem topicBrief){
        topic = topicBrief;
        bindTopic();
    }

    private void bindTopic(){
        topicItemView.setModel(topic);
        // These calls restyle the shared header for this list and do not depend on which topic is
        // shown.
        topicItemView.setLargeTextSize();
        topicItemView.hideLine();
        bindWorks(topic.getWorks());
    }

    private void bindWorks(List<WorkBrief> workBriefs){
        // A null or empty list hides the row.
        if(workBriefs == null || workBriefs.isEmpty())
            workLayout.setVisibility(GONE);
        else{
            // Each size test opens one more slot. With two works, item1 and item2 show and item3
            // is hidden. This first branch hides slots 2 and 3 up front, so a reused view that
            // last held three works drops the extras.
            if(workBriefs.size()>0){
                workLayout.setVisibility(VISIBLE);
                workItemView1.setVisibility(VISIBLE);
                workItemView2.setVisibility(GONE);
                workItemView3.setVisibility(GONE);
                imageLoader.load(workBriefs.get(0).getThumbnailUrl(), workItemView1);
            }
            if(workBriefs.size()>1){
                workItemView2.setVisibility(VISIBLE);
                workItemView3.setVisibility(GONE);
                imageLoader.load(workBriefs.get(1).getThumbnailUrl(), workItemView2);
            }
            // Works after the third are never shown.
            if(workBriefs.size()>2){
                workItemView3.setVisibility(VISIBLE);
                imageLoader.load(workBriefs.get(2).getThumbnailUrl(), workItemView3);
            }
        }
    }
}

/*
 * Renders the header of a topic collection: a title, two description lines, an optional banner, an
 * icon and a pair of hot/new tabs. setModel stores the TopicInfo and fills the text at once.
 * bindBanner and bindIcon are separate calls that read the same stored model, so they only make
 * sense after setModel. One onClick handles every clickable child by view id: the banner opens a
 * web page, the icon opens the work detail screen, and the two tabs move an underline and report
 * the chosen tab through TabListener.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.topic2.TopicInfo;

import java.util.ArrayList;

public class CollectionHeadView extends LinearLayout implements View.OnClickListener {

    private LinearLayout bannerLayout;
    private ImageView bannerImage;
    private ImageView collIcon;
    private ImageView collRectangle;
    private TextView nameView;
    private TextView descView;
    private TextView textView;

    private TopicInfo model;

    /**
     * Index of the active tab: 0 for the hot tab and 1 for the new tab. It starts on hot.
     */
    private int selectedTab = 0;
    private TextView hotTopicView;
    private TextView newTopicView;

    /**
     * Receives 0 or 1 when the user switches tabs. It is not called when the already active tab is
     * tapped again.
     */
    public interface TabListener {
        public void onTabSelected(int tab);
    }
    private TabListener listener;

    public CollectionHeadView(Context context) {
        super(context);
        initViews();
    }

    public CollectionHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CollectionHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_collhead_noavatar, this, true);

        bannerLayout = (LinearLayout) findViewById(R.id.banner);
        bannerImage = (ImageView) findViewById(R.id.banner_image);
        collIcon = (ImageView) findViewById(R.id.coll_icon);
        collRectangle = (ImageView) findViewById(R.id.coll_rectangle);
        nameView = (TextView) findViewById(R.id.name);
        textView = (TextView) findViewById(R.id.text);
        descView = (TextView) findViewById(R.id.description);
        hotTopicView = (TextView) findViewById(R.id.hottopic);
        hotTopicView.setOnClickListener(this);
        newTopicView = (TextView) findViewById(R.id.newtopic);
        newTopicView.setOnClickListener(this);
    }

    public void setModel(TopicInfo model) {
        this.model = model;
        bindData();
    }

    private void bindData() {
        nameView.setText(model.getTitle());
        descView.setText(model.getDescriptionUp());
        // The lower description line is removed from the layout when it is empty, so no blank gap
        // is left. getDescriptionDown must not return null for this check.
        if (model.getDescriptionDown().isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(model.getDescriptionDown());
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bind banner image to view.
     */
    public void bindBanner() {
        // Without a model nothing changes, so the banner keeps whatever visibility it already had.
        if (model != null) {
            if (!TextUtils.isEmpty(model.getBannerUrl())) {
                bannerLayout.setVisibility(VISIBLE);
                new GlideImageLoader(getContext()).load(model.getBannerUrl(), bannerImage);
                // The click listener is set only when there is a banner image, so onClick's banner
                // case runs only for headers that showed one.
                bannerLayout.setOnClickListener(this);
            } else {
                bannerLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Bind icon image to view.
     */
    public void bindIcon() {
        collIcon.setVisibility(VISIBLE);
        GlideImageLoader imageLoader = new GlideImageLoader(getContext());
        // With no icon URL the placeholder is shown and the rectangle overlay keeps its current
        // visibility. The icon stays clickable either way.
        if (model.getPngUrl()!=null) {
            imageLoader.load(model.getPngUrl(), collIcon);
            collRectangle.setVisibility(VISIBLE);
        } else {
            collIcon.setImageResource(R.drawable.topic_placeholder);
        }
        collIcon.setOnClickListener(this);
    }

    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.banner:
                // Go to web view
                String webUrl = model.getUrl();
                if (!TextUtils.isEmpty(webUrl)) {
                    intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("webUrl", webUrl);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.coll_icon:
                // Only a positive work id opens the details screen. The id is wrapped in a
                // one-element list, and index 0 selects it.
                if (model.getWorkId()>0) {
                    ArrayList<Integer> list = new ArrayList<>(1);
                    list.add(model.getWorkId());
                    WorkDetailActivity.start6(getContext(), list, 0);
                }
                break;
            case R.id.hottopic:
                if (selectedTab != 0) {
                    selectedTab = 0;
                    listener.onTabSelected(selectedTab);
                }
                // The underline is redrawn on every tap, even when the tab did not change.
                // setBounds is required because setCompoundDrawables draws with the drawable's
                // existing bounds, which are set here to its minimum size.
                newTopicView.setCompoundDrawables(null, null, null ,null);
                Drawable drawable = getResources().getDrawable(R.drawable.hot_underline);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hotTopicView.setCompoundDrawables(null, null, null, drawable);
                break;
            case R.id.newtopic:
                if (selectedTab != 1) {
                    selectedTab = 1;
                    listener.onTabSelected(selectedTab);
                }
                hotTopicView.setCompoundDrawables(null, null, null, null);
                drawable = getResources().getDrawable(R.drawable.hot_underline);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                newTopicView.setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }
}

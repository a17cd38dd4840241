/*
 * Builds an auto-scrolling banner carousel that fills the screen width at half that height.
 * setModels hands a banner list to the inner pager adapter, which creates one ImageView per banner
 * up front and reuses it whenever the pager asks for that page. Tapping a page records an
 * analytics event with the banner id. It then opens a private collection, a topic collection or a
 * web page according to the banner's type; other types only record the event.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.PrivateCollActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.model.collection.BannerItem;
import cn.dorbevik.toshow.util.ScreenUtils;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * For topic view pager.
 */
public class TopicHeaderView extends android.widget.LinearLayout {

    /**
     * Banner type codes, matched against BannerItem.getType in onBannerClick.
     */
    public static final int TYPE_PRIVATE_COLL = 1;
    public static final int TYPE_TOPIC_COLL = 2;
    public static final int TYPE_WEB_VIEW = 3;

    // View pager widget
    private AutoScrollViewPager viewPager;

    // Adapter
    private BannerPagerAdapter adapter;

    public TopicHeaderView(Context context) {
        super(context);
        initViews();
    }

    public TopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topicpage_header, this, true);

        viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        int[] screenSize = ScreenUtils.getScreenSize(getContext());
        // The height is half the width: a first screen-size value of 1080 gives a 1080 by 540
        // pager.
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0], screenSize[0]/2));
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        // Pages advance every 4000 milliseconds, starting as soon as the view is built, even
        // before any banners are set.
        viewPager.setInterval(4000);
        viewPager.startAutoScroll();
    }

    public void setModels(List<BannerItem> models) {
        adapter.setModels2(models);
    }

    public AutoScrollViewPager getViewPage() {
        return viewPager;
    }

    class BannerPagerAdapter extends android.support.v4.view.PagerAdapter {
        /**
         * Kept in step with imageViews: both are replaced together in setModels2, so index i of
         * one matches index i of the other.
         */
        List<BannerItem> models = new ArrayList<>();
        List<ImageView> imageViews = new ArrayList<>();
        GlideImageLoader imageLoader = new GlideImageLoader(getContext());

        public BannerPagerAdapter() {}

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Takes the prebuilt ImageView for this page instead of creating one. The click
            // listener captures the page position, which is later used to look up the banner.
            ImageView imageView = imageViews.get(position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBannerClick(position);
                }
            });
            imageLoader.load(models.get(position).getBannerFullUrl(), imageView);

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's ImageView from the container. The view stays in imageViews, so it
            // can be added again when the page returns.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        public void setModels2(List<BannerItem> models) {
            // A null list is ignored and the current banners stay. Otherwise the caller's list
            // itself is kept, not copied, and a fresh ImageView is made for each entry before the
            // pager is told to refresh.
            if (models!=null) {
                this.models = models;
                imageViews.clear();
                int size = models.size();
                ImageView imageView;
                for (int i = 0; i < size; i++) {
                    imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageViews.add(imageView);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Called when a banner was clicked.
         */
        private void onBannerClick(int position) {
            BannerItem model = models.get(position);

            HashMap<String, String> map = new HashMap<>();
            // The same name serves as the event id and the map key, with the banner id as the
            // value.
            map.put("BannerClicked", String.valueOf(model.getBannerId()));
            MobclickAgent.onEvent(getContext(), "BannerClicked", map);

            switch (model.getType()) {
                case TYPE_PRIVATE_COLL:
                    PrivateCollActivity.start(getContext(), model.getCollectionName(), model.getUid());
                    break;
                case TYPE_TOPIC_COLL:
                    TopicCollActivity.start(getContext(), model.getTopicId());
                    break;
                case TYPE_WEB_VIEW:
                    // Go to web view
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("webUrl", model.getWebUrl());
                    getContext().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}

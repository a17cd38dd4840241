/*
 * Header for a collection page, filled from a BannerInfo: two description lines, an optional
 * banner image, an optional collection icon, and a pair of hot/new tabs. setModel must run before
 * showBanner, showCollectionIcon or any tap, since all of them read collectionModel. A banner tap
 * opens WebViewActivity with the model's URL, and an icon tap opens WorkDetailActivity on the
 * extra's work id. Tab taps keep selectedTab, tell the TabSelectedListener only when the tab
 * changes, and move the underline drawable to the tapped tab.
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
import cn.dorbevik.toshow.model.banner.BannerInfo;

import java.util.ArrayList;

public class CollectionHeaderView extends LinearLayout implements View.OnClickListener {

    private BannerInfo collectionModel;

    private TextView titleView;

    private TextView descriptionView;

    private TextView contentView;

    private ImageView collIcon;

    private ImageView bannerImage;

    private TextView hotTopicView;

    private TextView newTopicView;

    private LinearLayout bannerLayout;

    private TabSelectedListener listener;

    /**
     * 0 for the hot tab and 1 for the new tab; starts on hot.
     */
    private int selectedTab = 0;

    public CollectionHeaderView(Context context) {
        super(context);
        init();
    }

    public CollectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_collhead_noavatar, this, true);

        bannerLayout = (LinearLayout) findViewById(R.id.banner);
        bannerImage = (ImageView) findViewById(R.id.banner_image);
        collIcon = (ImageView) findViewById(R.id.coll_icon);

        titleView = (TextView) findViewById(R.id.name);
        descriptionView = (TextView) findViewById(R.id.description);
        contentView = (TextView) findViewById(R.id.text);

        hotTopicView = (TextView) findViewById(R.id.hottopic);
        hotTopicView.setOnClickListener(this);
        newTopicView = (TextView) findViewById(R.id.newtopic);
        newTopicView.setOnClickListener(this);
    }

    public void setModel(BannerInfo collectionModel) {
        this.collectionModel = collectionModel;
        updateView();
    }

    /**
     * Only the title and description are set; contentView keeps its layout text unless hideContent
     * hides it.
     */
    private void updateView() {
        titleView.setText(collectionModel.getDescriptionUp());
        descriptionView.setText(collectionModel.getDescriptionDown());

    }

    public void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    public void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    public void showBanner() {
        // Whether the banner is kept depends on getText being non-empty, while the image itself
        // comes from getBannerUrl; with no text the whole banner layout is hidden.
        if (!TextUtils.isEmpty(collectionModel.getText())) {
            GlideImageLoader imageLoader = new GlideImageLoader(getContext());
            imageLoader.load(collectionModel.getBannerUrl(), bannerImage);
            // The banner gets its click listener only here, so banner taps do nothing until
            // showBanner has run with non-empty text.
            bannerLayout.setOnClickListener(this);

        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * getExtra() must be non-null here. A tap on the icon opens the work with that extra's
     * fromworkid.
     */
    public void showCollectionIcon() {
        collIcon.setVisibility(View.VISIBLE);
        GlideImageLoader imageLoader = new GlideImageLoader(getContext());
        imageLoader.load(collectionModel.getExtra().getPngUrl(), collIcon);
        collIcon.setOnClickListener(this);
    }

    public void setListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.banner: {
                String url = collectionModel.getUrl();
                // With a null or empty URL the tap does nothing.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("webUrl", url);
                    getContext().startActivity(intent);
                }
                break;
            }
            case R.id.coll_icon: {

                // WorkDetailActivity.start6 takes a list of ids. Here the list holds just this one
                // work, opened at index 0.
                ArrayList<Integer> collId = new ArrayList<>(1);
                collId.add(collectionModel.getExtra().getFromWorkId());

                WorkDetailActivity.start6(getContext(), collId, 0);

                break;
            }
            case R.id.hottopic: {
                // The listener is told only on a real change, and it has no null check. For
                // example, with selectedTab 0 a tap on new sets it to 1 and calls
                // onTabSelected(1); a second tap on new makes no call and only redraws the
                // underline.
                if (selectedTab != 0) {
                    selectedTab = 0;
                    listener.onTabSelected(selectedTab);
                }

                // Clears all four compound drawables of the other tab, removing its underline.
                newTopicView.setCompoundDrawables(null, null, null, null);

                Drawable dr = getResources().getDrawable(R.drawable.hot_underline);
                // setCompoundDrawables draws a drawable only within bounds that are already set,
                // so bounds are set here to the drawable's minimum size.
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                hotTopicView.setCompoundDrawables(null, null, null, dr);

                break;
            }
            case R.id.newtopic: {
                if (selectedTab != 1) {
                    selectedTab = 1;
                    listener.onTabSelected(selectedTab);
                }

                hotTopicView.setCompoundDrawables(null, null, null, null);

                Drawable dr = getResources().getDrawable(R.drawable.hot_underline);
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                newTopicView.setCompoundDrawables(null, null, null, dr);

                break;
            }
        }
    }

    public interface TabSelectedListener {
        void onTabSelected(int tabIndex);
    }

}

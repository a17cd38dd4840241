/*
 * Shows one search result for a work: its image, its description and the nickname of its creator.
 * setModel stores the FeedItem and binds all three views at once, loading the image through a
 * single GlideImageLoader created with the view.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.feed.FeedItem;

public class SearchWorkView extends RelativeLayout {

    private ImageView workImage;
    private TextView nicknameView;
    private TextView descView;

    private FeedItem model;

    // Images
    private GlideImageLoader imageLoader;

    public SearchWorkView(Context context) {
        super(context);
        initViews();
    }

    public SearchWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_work, this, true);

        workImage = (ImageView) findViewById(R.id.work_iv);
        descView = (TextView) findViewById(R.id.desc_tv);
        nicknameView = (TextView) findViewById(R.id.nickname_tv);

        // One loader per view is reused for every model bound to this row.
        imageLoader = new GlideImageLoader(getContext());
    }

    public void setModel(FeedItem model) {
        this.model = model;
        bindData();
    }

    private void bindData() {
        imageLoader.load(model.getPngUrl(), workImage);
        descView.setText(model.getWorkDescription());
        // The creator returned by getCreateBy is dereferenced directly, so a FeedItem without a
        // creator cannot be bound.
        nicknameView.setText(model.getCreateBy().getNickname());
    }
}

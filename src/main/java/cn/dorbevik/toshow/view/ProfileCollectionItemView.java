/*
 * Binds one WorkThumbnail into an inflated item_profile_work layout. Taps and long presses go to
 * the adapter's ProfileCollectionListener together with the position last set. setModel,
 * setPosition and setItemClickListener fill the fields that the two handlers read.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileCollectionAdapter;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.profile.WorkThumbnail;

/**
 * Grid cell of ProfileCollectionAdapter: one work's thumbnail. A tap reports onItemClick, a long
 * press onItemSelected, both with the cell's position.
 */
public class ProfileCollectionItemView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private WorkThumbnail model;
    /**
     * Both tap and long press report this. A recycled cell keeps the old value until the adapter
     * calls setPosition again.
     */
    private int position;
    private ProfileCollectionAdapter.ProfileCollectionListener listener;

    private GlideImageLoader imageLoader;
    private ImageView workImage;

    public ProfileCollectionItemView(Context context) {
        super(context);
        init();
    }

    public ProfileCollectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        imageLoader = new GlideImageLoader(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.item_profile_work, this, true);
        workImage = (ImageView) findViewById(R.id.work);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setModel(WorkThumbnail model) {
        this.model = model;
        // Each bind starts an image load for the thumbnail's address into the same ImageView.
        imageLoader.load(model.getImageUrl(), workImage);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemClickListener(ProfileCollectionAdapter.ProfileCollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap is ignored, but the cell stays clickable because init
        // registered this as its click handler.
        if (listener != null) {
            listener.onItemClick(model, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemSelected(model, position);
        }
        // Returning true consumes the long press, so onClick does not fire for the same gesture.
        return true;
    }
}

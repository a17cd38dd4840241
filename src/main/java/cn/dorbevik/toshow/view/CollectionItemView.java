/*
 * Binds one CollectionModel into an inflated item_collection layout and forwards taps to the
 * adapter's listener. The adapter is expected to call setModel, setPosition and
 * setItemClickListener on each bind, since the click handlers read only the fields those setters
 * fill.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.CollectionModelAdapter;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.profile.CollectionModel;

/**
 * Grid cell of CollectionModelAdapter: a collection's cover, name and work count. The marker model
 * (selected) is the "add collection" tile. A tap reports onItemClick, a long press
 * onItemPositionClick with the cell's position.
 */
public class CollectionItemView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The model bound last. It is what a tap or long press reports, so before setModel it is null.
     */
    private CollectionModel model;
    /**
     * Only the long press reports this. A recycled cell keeps the old value until setPosition runs
     * again.
     */
    private int position;
    private CollectionModelAdapter.CollectionClickListener listener;

    private GlideImageLoader imageLoader;
    private ImageView coverImage;
    private TextView nameView;
    private TextView countView;

    public CollectionItemView(Context context) {
        super(context);
        init();
    }

    public CollectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors. The layout is inflated into this FrameLayout itself, so the
     * views found are its children.
     */
    private void init() {
        imageLoader = new GlideImageLoader(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.item_collection, this, true);
        coverImage = (ImageView) findViewById(R.id.cover);
        nameView = (TextView) findViewById(R.id.name);
        countView = (TextView) findViewById(R.id.count);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setModel(CollectionModel model) {
        this.model = model;
        // The marker branch clears the count, so a recycled cell does not keep a number from the
        // collection it showed before.
        if (model.isSelected()) {
            coverImage.setImageResource(R.drawable.profile_add_avatar);
            nameView.setText(R.string.addcollection);
            countView.setText("");
        } else {
            imageLoader.load(model.getCoverUrl(), coverImage);
            nameView.setText(model.getName());
            countView.setText(String.valueOf(model.getWorkCount()));
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemClickListener(CollectionModelAdapter.CollectionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(model);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemPositionClick(model, position);
        }
        // Returning true consumes the long press, so the same gesture does not also fire onClick.
        return true;
    }
}

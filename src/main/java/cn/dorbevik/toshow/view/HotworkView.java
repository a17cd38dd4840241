/*
 * Square image cell in a works list. bind stores the list position and the work, then loads the
 * work's image. A single tap reports the position to OnWorkClickListener; a double tap praises the
 * work and plays a like animation on the hover image. Tap detection is handed to ViewHelper, with
 * this view acting as both the tapped view and the listener.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.work2.WorkSummary;
import cn.dorbevik.toshow.view2.DoubleClickListener;
import cn.dorbevik.toshow.view2.ViewHelper;

/**
 * Square work image that handles single and double clicks.
 */
public class HotworkView extends LinearLayout implements DoubleClickListener {

    // Position of this view in hotwork list.
    private int position;

    @BindView(R.id.squaredImageView)
    SquaredImageView squaredImageView;

    @BindView(R.id.squaredImageHover)
    SquaredImageView squaredImageHover;

    private GlideImageLoader imageLoader;
    private OnWorkClickListener listener;

    private WorkSummary work;

    /**
     * Only this constructor calls init. The other two inflate nothing and leave the image fields,
     * imageLoader and tap handling unset.
     */
    public HotworkView(Context context) {
        super(context);
        init();
    }

    public HotworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // Passing this as root attaches the inflated layout to this view, so ButterKnife can find
        // its ids directly under it.
        LayoutInflater.from(getContext()).inflate(R.layout.item_hotwork, this);
        ButterKnife.bind(this);
        imageLoader = new GlideImageLoader(getContext());
        ViewHelper.setDoubleClickListener(this, this);
    }

    /**
     * Can be called again when the cell is reused; the stored position and work then drive later
     * taps.
     */
    public void bind (int position, WorkSummary work) {
        this.position = position;
        this.work = work;
        imageLoader.load(work.getImageUrl(), squaredImageView);
    }

    public void setListener(OnWorkClickListener l) {
        listener = l;
    }

    @Override
    public void onSingleClick(View v) {
        // setListener must have been called before a single tap arrives, since listener is used
        // without a null check.
        listener.onWorkClick(position);
    }

    @Override
    public void onDoubleClick(View v) {
        // Uses the work from the most recent bind.
        ViewHelper.praiseWork(work.getWorkId());
        ViewHelper.playLikeAnimation(getContext(), squaredImageHover);
    }

    public interface OnWorkClickListener {
        void onWorkClick(int position);
    }

}

/*
 * One row of a grid of works showing up to three square thumbnails. setData stores the row
 * position and the row's works and loads one image per work into the first, second and third
 * slots. Each slot reports single and double taps through ViewHelper; both are turned into a work
 * index from the row position and the slot and passed to the WorkItemListener. A double tap also
 * plays a like animation on that slot's hover view.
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
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.model.work2.WorkSummary;
import cn.dorbevik.toshow.view2.DoubleClickListener;
import cn.dorbevik.toshow.view2.ViewHelper;

import java.util.List;

public class SquareListItemView extends LinearLayout implements DoubleClickListener {

    @BindView(R.id.works_layout)
    LinearLayout workLayout;
    @BindView(R.id.item1)
    SquaredImageView workItemView1;
    @BindView(R.id.item2)
    SquaredImageView workItemView2;
    @BindView(R.id.item3)
    SquaredImageView workItemView3;
    /**
     * Overlays paired with the three slots; onDoubleClick animates the one matching the tapped
     * slot.
     */
    @BindView(R.id.item1_hover)
    View workItemViewHover1;
    @BindView(R.id.item2_hover)
    View workItemViewHover2;
    @BindView(R.id.item3_hover)
    View workItemViewHover3;


    private ImageLoader imageLoader;
    private List<WorkSummary> works;
    /**
     * Row index from setData; both click handlers derive the work index from it.
     */
    private int position;
    /**
     * Must be set before any slot is tapped, since both click handlers call it directly.
     */
    private WorkItemListener listener;


    public SquareListItemView(Context context) {
        super(context);
        initView();
    }

    public SquareListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SquareListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With this view given as parent and no attachToRoot flag, the layout is attached to this
        // view; binding follows so the ids resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.item_square, this);
        imageLoader = new GlideImageLoader(getContext());
        ButterKnife.bind(this);
        // Only the three thumbnails get tap handling; the hover views do not.
        ViewHelper.setDoubleClickListener(workItemView1, this);
        ViewHelper.setDoubleClickListener(workItemView2, this);
        ViewHelper.setDoubleClickListener(workItemView3, this);

    }

    public void setData(int position, List<WorkSummary> works) {
        this.position = position;
        this.works = works;
        refresh();
    }

    private void refresh() {
        bindWorkImages();
    }

    private void bindWorkImages() {
        // Nothing changes for an empty list, so the views keep whatever a previous setData showed.
        if (works.size() > 0) {
            workLayout.setVisibility(VISIBLE);

            // Slots two and three are hidden first and shown below only when works exist for them,
            // e.g. two works show slots one and two and leave three gone.
            workItemView1.setVisibility(VISIBLE);
            workItemView2.setVisibility(GONE);
            workItemView3.setVisibility(GONE);

            imageLoader.load(works.get(0).getImageUrl(), workItemView1);

        }
        if (works.size() > 1) {
            workItemView2.setVisibility(VISIBLE);
            imageLoader.load(works.get(1).getImageUrl(), workItemView2);


        }

        if (works.size() > 2) {
            workItemView3.setVisibility(VISIBLE);
            imageLoader.load(works.get(2).getImageUrl(), workItemView3);

        }

    }

    public void setListener(WorkItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSingleClick(View v) {
        //根据行位置换算出作品的绝对位置
        if (v == workItemView1) {
            // Positions 1 to 4 use position minus 1, other positions use position minus 3, times
            // three plus the slot index: position 2 gives works 3, 4, 5, and position 6 gives 9,
            // 10, 11.
            if (position > 0 && position < 5) {
                listener.onWorkClicked((position - 1) * 3);

            } else {
                listener.onWorkClicked((position - 3) * 3);
            }
        } else if (v == workItemView2) {
            if (position > 0 && position < 5) {
                listener.onWorkClicked((position - 1) * 3 + 1);

            } else {
                listener.onWorkClicked((position - 3) * 3 + 1);
            }

        } else if (v == workItemView3) {
            if (position > 0 && position < 5) {
                listener.onWorkClicked((position - 1) * 3 + 2);

            } else {
                listener.onWorkClicked((position - 3) * 3 + 2);
            }

        }

    }

    @Override
    public void onDoubleClick(View v) {
        // Set to the hover view of whichever slot was double-tapped, then used for the animation.
        View view = null;
        if (v == workItemView1) {
            view = workItemViewHover1;
            if (position > 0 && position < 5) {
                // Same index rule as onSingleClick, e.g. position 1 and the first slot give 0.
                listener.onWorkPressed((position - 1) * 3);

            } else {
                listener.onWorkPressed((position - 3) * 3);
            }
        } else if (v == workItemView2) {
            view = workItemViewHover2;
            if (position > 0 && position < 5) {
                listener.onWorkPressed((position - 1) * 3 + 1);

            } else {
                listener.onWorkPressed((position - 3) * 3 + 1);
            }

        } else if (v == workItemView3) {
            view = workItemViewHover3;
            if (position > 0 && position < 5) {
                listener.onWorkPressed((position - 1) * 3 + 2);

            } else {
                listener.onWorkPressed((position - 3) * 3 + 2);
            }

        }
        if (!view.equals(null)) {
            // The animation runs on the hover overlay, not on the image itself.
            ViewHelper.playLikeAnimation(getContext(), view);

        }

    }

    /**
     * Receives work indices computed by this row: onWorkClicked for a single tap, onWorkPressed
     * for a double tap.
     */
    public interface WorkItemListener {

        void onWorkClicked(int workPosition);

        void onWorkPressed(int workPosition);

    }

}

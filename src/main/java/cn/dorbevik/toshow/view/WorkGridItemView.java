/*
 * One cell of a grid of works that the user can select. A placeholder model shows an add image
 * without a check mark and opens the painting screen when tapped. Any other model loads its image
 * and shows the check mark when selected. Tapping a real work flips its selected flag on the
 * shared model and passes that model to the ItemClickListener, which must be set before the first
 * tap.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileItemAdapter2;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.model.profile.WorkModel;

public class WorkGridItemView extends FrameLayout implements View.OnClickListener {

    // View components
    private ImageView workImage;
    private ImageView checkIcon;

    // Data model
    private WorkModel model;

    private ProfileItemAdapter2.ItemClickListener itemClickListener;

    // Images
    private GlideImageLoader imageLoader;

    public WorkGridItemView(Context context) {
        super(context);
        initViews();
    }

    public WorkGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WorkGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Initialize views
     */
    private void initViews() {
        imageLoader = new GlideImageLoader(getContext());

        LayoutInflater.from(getContext()).inflate(R.layout.item_grid_work, this, true);
        workImage = (ImageView) findViewById(R.id.work);
        // Only the image receives taps; the check icon does not.
        workImage.setOnClickListener(this);
        checkIcon = (ImageView) findViewById(R.id.check);
    }

    /**
     * Set data model for view.
     */
    public void setModel(WorkModel model) {
        this.model = model;
        bindData();
    }

    private void bindData() {
        if (model.isPlaceholder()) {
            workImage.setImageResource(R.drawable.profile_add_avatar);
            // The check mark is always hidden for the placeholder, whatever its selected flag.
            checkIcon.setVisibility(GONE);
        } else {
            imageLoader.load(model.getImageUrl(), workImage);
            updateCheck();
        }
    }

    /**
     * Hide or show the check icon.
     */
    private void updateCheck() {
        if (model.isSelected()) {
            checkIcon.setVisibility(VISIBLE);
        } else {
            checkIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (model.isPlaceholder()) {
            openPaint();
        } else {
            // The flag is flipped before the listener runs, so the listener sees the new state.
            // The check icon itself is not updated here; it changes only when setModel binds the
            // model again.
            model.setSelected(!model.isSelected());
            itemClickListener.onItemClick(model);
        }
    }

    /**
     * Set callback listener for view.
     * @param itemClickListener The call back
     */
    public void setOnItemClickListener(ProfileItemAdapter2.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void openPaint() {
        PaintActivity.start(getContext());
    }
}

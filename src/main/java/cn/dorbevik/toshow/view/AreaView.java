/*
 * Shows one area entry as a row: a name plus a right arrow that is visible only when the area has
 * children. setModel stores the AreaInfo and refreshes both views at once. A tap anywhere on the
 * row hands that same stored model to the ItemSelectListener given through setListener, so both
 * setModel and setListener must be called before the row can be tapped.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ModelListAdapter2;
import cn.dorbevik.toshow.model.area.AreaInfo;

public class AreaView extends LinearLayout implements View.OnClickListener {

    // Views
    private TextView nameView;
    private CurvedLine curvedLine;
    private ImageView arrowIcon;

    // Used as view model
    private AreaInfo model;

    // Callback
    private ModelListAdapter2.ItemSelectListener listener;

    public AreaView(Context context) {
        super(context);
        initViews();
    }

    public AreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AreaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Delegates to the three-argument constructor, so defStyleRes is not passed on to the
        // superclass.
        this(context, attrs, defStyleAttr);
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_area, this, true);
        nameView = (TextView) findViewById(R.id.area_name);
        curvedLine = (CurvedLine) findViewById(R.id.curved_line);
        arrowIcon = (ImageView) findViewById(R.id.right_arrow);
        // The whole row is the click target, not just the text; taps end up in onClick.
        setOnClickListener(this);
    }

    /**
     * Bind the view model
     * @param model The view model
     */
    public void setModel(AreaInfo model) {
        this.model = model;
        bindData();
    }

    private void bindData() {
        nameView.setText(model.getName());
        if (model.isLeaf()) {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the row does
            // not shift between leaf and non-leaf areas.
            hideArrow();
        } else {
            showArrow();
        }
    }

    /**
     * Bind the callback.
     * @param listener Callback
     */
    public void setListener(ModelListAdapter2.ItemSelectListener listener) {
        this.listener = listener;
    }

    public void hideArrow() {
        arrowIcon.setVisibility(INVISIBLE);
    }

    private void showArrow() {
        arrowIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        listener.onItemSelected(model);
    }
}

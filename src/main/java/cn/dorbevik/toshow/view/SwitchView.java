/*
 * Image-based on/off switch: the checked state picks which of two drawables is shown, and a click
 * toggles it and reports the new state. Drawables and the initial state come from XML attributes;
 * init then shows the matching drawable and registers the view as its own click listener.
 * setChecked changes only the image, while onClick also calls the OnSwitchListener, so one must be
 * set before the view is clicked.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;

public class SwitchView extends ImageView implements View.OnClickListener, Checkable {

    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    /**
     * The only record of the state; setChecked keeps it and the shown drawable in step.
     */
    private boolean checked;
    private OnSwitchListener listener;


    public SwitchView(Context context) {
        super(context);
        init();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyleAttr, 0);
        // Indices 0, 1 and 2 of the SwitchView styleable give the checked drawable, the unchecked
        // drawable and the initial state, which defaults to false.
        checkedDrawable = typedArray.getDrawable(0);
        uncheckedDrawable = typedArray.getDrawable(1);
        checked = typedArray.getBoolean(2, false);
        typedArray.recycle();
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Re-applies the current state so the image matches it; when built from code both
        // drawables are still null.
        setChecked(isChecked());
        setOnClickListener(this);
    }


    public void setListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setImageDrawable(checkedDrawable);
        } else {
            setImageDrawable(uncheckedDrawable);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public void onClick(View v) {
        toggle();
        // Runs after toggle, so checked already holds the new state.
        listener.onSwitchChanged(this,checked);
    }


    public interface OnSwitchListener {
        void onSwitchChanged(SwitchView view,boolean on);
    }
}

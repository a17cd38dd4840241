/*
 * Settings row pairing a title with a SwitchView. The title comes from an XML attribute read
 * before inflation and is applied once the views exist. Checked state and the change listener pass
 * straight through to the inner switch, which getSwitchView also exposes.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class SwitchItemView extends LinearLayout {

    private TextView nameView;
    private SwitchView switchView;

    /**
     * First SwitchItemView styleable attribute; null when the view is built from code, leaving the
     * title empty.
     */
    private String titleText;

    public SwitchItemView(Context context) {
        super(context);
        initView();
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchItemView, defStyleAttr, 0);
        // Must be read before initView, which applies it, and the TypedArray is recycled
        // afterwards.
        titleText = typedArray.getString(0);
        typedArray.recycle();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is not passed on; the three-argument constructor does all setup.
        this(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_switch, this, true);

        nameView = (TextView) findViewById(R.id.switch_name);
        switchView = (SwitchView) findViewById(R.id.switch_view);

        applyTitle();
    }

    private void applyTitle() {
        nameView.setText(titleText);
    }

    public void setChecked(boolean checked) {
        // Only swaps the shown drawable and does not call the switch listener, so setting state
        // from code raises no change event.
        switchView.setChecked(checked);
    }

    public void setSwitchListener(SwitchView.OnSwitchListener listener) {
        // The listener is called only when the switch itself is clicked.
        switchView.setListener(listener);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public SwitchView getSwitchView() {
        return switchView;
    }


}

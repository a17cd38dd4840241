/*
 * Setting row that inflates a name, a right-hand text and an arrow into itself and lets callers
 * change the name and right text or hide the arrow. The title from the XML attribute is read
 * before inflation and applied once the views exist.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class SettingItemView extends LinearLayout {

    private TextView nameView;
    private TextView rightTextView;
    private ImageView arrowView;

    /**
     * Read from the first SettingItemView styleable attribute; stays null when the view is built
     * from code, so the name starts empty.
     */
    private String titleText;

    public SettingItemView(Context context) {
        super(context);
        initView();
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleRes is passed as 0 here, so only defStyleAttr supplies default styling.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyleAttr, 0);
        titleText = typedArray.getString(0);
        // The TypedArray is recycled once read, and titleText must be set before initView, which
        // applies it.
        typedArray.recycle();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is not passed on; the three-argument constructor does all setup.
        this(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_setting, this, true);

        nameView = (TextView) findViewById(R.id.setting_name);
        rightTextView = (TextView) findViewById(R.id.right_text);
        arrowView = (ImageView) findViewById(R.id.right_arrow);

        applyTitle();
    }

    private void applyTitle() {
        nameView.setText(titleText);
    }

    public void setSettingName(String settingName) {
        nameView.setText(settingName);
    }

    public void setRightText(String rightText) {
        rightTextView.setText(rightText);
    }

    public void hideArrow() {
        // INVISIBLE keeps the arrow's space, so the row's layout does not shift.
        arrowView.setVisibility(INVISIBLE);
    }

}

/*
 * A labelled text-field row. It inflates item_pwd into itself, sets the label from the first
 * PwdItemView styleable attribute, and exposes the field's input type and current text.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class PwdItemView extends LinearLayout {
    private EditText pwdEdit;

    private String settingName;
    private TextView settingNameView;

    /**
     * Without attributes, settingName stays null, so the label is empty until setSettingName is
     * called.
     */
    public PwdItemView(Context context) {
        super(context);
        initLayout();
    }

    public PwdItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PwdItemView,
                defStyle, 0);
        // Read before initLayout, which shows it through showSettingName.
        settingName = typedArray.getString(0);
        typedArray.recycle();
        initLayout();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PwdItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this(context, attrs, defStyle);
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_pwd, this, true);
        settingNameView = (TextView) findViewById(R.id.setting_name);
        pwdEdit = (EditText) findViewById(R.id.edit_pwd);
        showSettingName();
    }

    private void showSettingName() {
        settingNameView.setText(settingName);
    }

    /**
     * Changes only the shown label; the settingName field keeps its attribute value.
     */
    public void setSettingName(String settingName) {
        settingNameView.setText(settingName);
    }

    public void setInputType(int inputType) {
        pwdEdit.setInputType(inputType);
    }

    /**
     * Returns the field's current text, which is an empty string when nothing has been typed.
     */
    public String getEditString() {
        return pwdEdit.getText().toString();
    }

}

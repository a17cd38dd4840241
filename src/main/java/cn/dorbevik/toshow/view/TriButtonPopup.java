/*
 * Base class for a full-screen popup with three buttons, optional extra content and a clickable
 * background. Each constructor first runs setupViews, which inflates view_paint_popu, inserts the
 * result of createExtraView, sizes and focuses the window, and wires the buttons and background to
 * onClick. It then calls setupContent, where subclasses can set button texts through
 * setButtonTexts. onClick runs the action for the tapped button and then always dismisses, so a
 * background tap just closes the popup.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.dorbevik.toshow.R;

/**
 * Full-screen popup with three action buttons; tapping anywhere dismisses it.
 */
public abstract class TriButtonPopup extends PopupWindow implements View.OnClickListener {
    private Button firstButton, secondButton, thirdButton;

    public TriButtonPopup(Context context) {
        super(context);
        setupViews(context);
        setupContent();
    }

    public TriButtonPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
        setupContent();
    }

    private void setupViews(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.view_paint_popu, null);
        setContentView(popupView);
        LinearLayout parentLayout = (LinearLayout) popupView.findViewById(R.id.parent);
        if (null != createExtraView()) {
            // Inserted at childCount - 1, just before the last child. For example, with 3 children
            // the extra view lands at index 2, ahead of the final child.
            parentLayout.addView(createExtraView(), parentLayout.getChildCount() - 1);
        }
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        // Focusable lets the popup take key input while it is shown.
        setFocusable(true);
        firstButton = (Button) popupView.findViewById(R.id.first);
        firstButton.setOnClickListener(this);
        secondButton = (Button) popupView.findViewById(R.id.second);
        secondButton.setOnClickListener(this);
        thirdButton = (Button) popupView.findViewById(R.id.third);
        thirdButton.setOnClickListener(this);
        // The background shares this listener; it matches no case in onClick and so only
        // dismisses.
        popupView.findViewById(R.id.background).setOnClickListener(this);
    }


    /**
     * Must run after setupViews, because the buttons are assigned there. The constructors call
     * setupContent only after setupViews, so calling it from there is in order.
     */
    protected void setButtonTexts(@StringRes int firstText, @StringRes int secondText, @StringRes int thirdText) {
        firstButton.setText(firstText);
        secondButton.setText(secondText);
        thirdButton.setText(thirdText);
    }


    /**
     * When hidden, shows the popup at the bottom centre of parent's window; otherwise dismisses
     * it. Because both dimensions are MATCH_PARENT, the popup covers the whole window.
     */
    public void toggle(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first:
                onFirstAction();
                break;
            case R.id.second:
                onSecondAction();
                break;
            case R.id.third:
                onThirdAction();
                break;
        }
        // Placed after the switch, so the background and any unmatched id also dismiss the popup.
        dismiss();
    }

    /**
     * Called from the superclass constructor, so subclass fields are not yet assigned when it
     * runs. Returning null adds no extra view.
     */
    abstract View createExtraView();

    abstract void setupContent();

    abstract void onFirstAction();

    abstract void onSecondAction();

    abstract void onThirdAction();

}

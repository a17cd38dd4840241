/*
 * A TriButtonPopup with three paint display choices (enlarged display, always display, no
 * display). Each button is passed on to the matching PaintOptionListener method.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.dorbevik.toshow.R;

public class PaintDisplayOptionView extends TriButtonPopup {

    private PaintOptionListener listener;

    public PaintDisplayOptionView(Context context) {
        super(context);
    }

    public PaintDisplayOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    View createExtraView() {
        // Returns null in place of an extra view.
        return null;
    }

    @Override
    protected void setupContent() {
        // The order of these texts matches onFirstAction, onSecondAction and onThirdAction.
        setButtonTexts(R.string.paint_enlargedisplay, R.string.paint_alwaysdisplay,
                R.string.paint_undisplay);
    }

    public void setListener(PaintOptionListener listener) {
        this.listener = listener;
    }

    @Override
    void onFirstAction() {
        // None of the three actions checks for a null listener, so setListener must run before any
        // button is tapped.
        listener.onEnlargeDisplay();
    }

    @Override
    void onSecondAction() {
        listener.onAlwaysDisplay();
    }

    @Override
    void onThirdAction() {
        listener.onUndisplay();
    }

    public interface PaintOptionListener {
        void onEnlargeDisplay();

        void onAlwaysDisplay();

        void onUndisplay();
    }
}

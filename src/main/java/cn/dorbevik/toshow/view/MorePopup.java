/*
 * Builds the nearby-screen menu on TriButtonPopup and passes each choice to MorePopupListener.
 * setupContent labels the three base buttons (all, men, clear location), and createExtraView adds
 * a women button. The choices map as follows: all to onOptionOne, men to onOptionTwo, women to
 * onOptionThree, and clear location to onRefreshRequested.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.dorbevik.toshow.R;

/**
 * Menu of the nearby screen: list everybody, only men or only women, or clear one's own location.
 */
public class MorePopup extends TriButtonPopup {

    /**
     * Every button handler reads this without a null check, so setListener has to be called before
     * the popup is shown.
     */
    private MorePopupListener listener;

    public MorePopup(Context context) {
        super(context);
    }

    @Override View createExtraView() {
        // Goes in before the last button, so the three filters stay together.
        Button womenButton = new Button(getContentView().getContext());
        womenButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        womenButton.setText(R.string.profile_female);
        womenButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onOptionThree();
                // The extra button closes the popup itself after reporting the choice.
                dismiss();
            }
        });
        return womenButton;
    }

    @Override void setupContent() {
        setButtonTexts(R.string.nearby_all, R.string.profile_male, R.string.nearby_clear_location);
    }

    @Override void onFirstAction() {
        listener.onOptionOne();
    }

    @Override void onSecondAction() {
        listener.onOptionTwo();
    }

    @Override void onThirdAction() {
        listener.onRefreshRequested();
    }

    public void show(FrameLayout anchor) {
        // Hands the anchor to toggle of TriButtonPopup.
        toggle(anchor);
    }

    public void setListener(MorePopupListener listener) {
        this.listener = listener;
    }

    public interface MorePopupListener {
        void onOptionOne();

        void onOptionTwo();

        void onOptionThree();

        void onRefreshRequested();
    }
}

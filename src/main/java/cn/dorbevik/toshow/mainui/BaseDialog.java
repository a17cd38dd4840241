/*
 * Hosts a screen as a full-window dialog: it loads a shared dialog frame, binds its views, and
 * asks the subclass for the body view, which goes into the content frame. Subclasses reveal the
 * title, icon and up to two buttons by passing resource ids to the show methods. Dismissal fades
 * the root layout to transparent over 250 ms. The class listens to its own fade and finishes the
 * activity when the fade ends.
 */
package cn.dorbevik.toshow.mainui;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;

public abstract class BaseDialog extends BaseActivity implements Animator.AnimatorListener {

    @BindView(R.id.dialog_root_layout)
    RelativeLayout dialogRootLayout;

    @BindView(R.id.dialog_content)
    FrameLayout dialogContent;

    @BindView(R.id.dialog_button_1)
    LinearLayout dialogButton1;

    @BindView(R.id.dialog_button_2)
    LinearLayout dialogButton2;

    @BindView(R.id.dialog_button_1_text)
    TextView dialogButtonText1;

    @BindView(R.id.dialog_button_2_text)
    TextView dialogButtonText2;

    @BindView(R.id.dialog_title)
    TextView dialogTitle;

    @BindView(R.id.dialog_icon)
    ImageView dialogIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base);
        // Stretching the window to full size means taps beside the content land on the root
        // layout, whose click handler dismisses the dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding must follow setContentView so the views exist, and must precede
        // createContentView so dialogContent is set before the body is added.
        ButterKnife.bind(this);
        View contentView = createContentView();
        dialogContent.addView(contentView);
    }

    /**
     * Called once from onCreate after binding, so an implementation may already use the bound
     * fields.
     */
    protected abstract View createContentView();

    // Tapping outside the dialog content dismisses it.
    @OnClick(R.id.dialog_root_layout)
    protected void onDismiss() {
        dismissWithAnimation();
    }

    /**
     * Both buttons share this handler, so an implementation tells them apart by the clicked view's
     * id.
     */
    @OnClick({R.id.dialog_button_1, R.id.dialog_button_2})
    protected abstract void onButtonClicked(View view);

    /**
     * The argument is a string resource id, not a literal, because setText(int) resolves
     * resources.
     */
    protected void showButton1(int text) {
        dialogButton1.setVisibility(View.VISIBLE);
        dialogButtonText1.setText(text);
    }

    protected void showButton2(int text) {
        dialogButton2.setVisibility(View.VISIBLE);
        dialogButtonText2.setText(text);
    }

    public void showTitle(int title) {
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(title);
    }

    public void showIcon(int icon) {
        dialogIcon.setVisibility(View.VISIBLE);
        dialogIcon.setImageResource(icon);
    }

    // Fades the dialog out; the activity finishes once the animation ends.
    public void dismissWithAnimation() {
        // Passing this as the listener routes the end of the fade to onAnimationEnd.
        dialogRootLayout.animate().alpha(0).setDuration(250).setListener(this).start();
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
       finish();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }


}

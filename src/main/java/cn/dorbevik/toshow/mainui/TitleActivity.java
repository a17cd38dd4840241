/*
 * Base screen with a title bar (left button, title, right icon or text) above a content frame.
 * onCreate sets the shared layout, binds the views through ButterKnife, and then adds whatever
 * createContentView returns to the frame, so subclasses can use the bound views only after
 * super.onCreate. Left clicks always go to the abstract onLeftClick; right clicks go to
 * onRightClick, which does nothing unless overridden.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;

public abstract class TitleActivity extends BaseActivity {
    @BindView(R.id.parent)
    RelativeLayout parent;
    @BindView(R.id.content_layout)
    FrameLayout frameLayout;
    @BindView(R.id.left_btn)
    ImageView leftBtn;
    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.right_view)
    View rightView;
    @BindView(R.id.right_btn)
    ImageView rightBtn;
    @BindView(R.id.right_text)
    TextView rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        ButterKnife.bind(this);

        View view = createContentView();
        // A null view leaves the frame empty so a subclass can fill it with a fragment instead.
        if (view != null) {
            frameLayout.addView(view);
        }
    }

    abstract View createContentView();

    @OnClick(R.id.left_btn)
    void leftBtnCliked() {
        onLeftClick();
    }

    /**
     * The click is bound to right_view, not to right_btn or right_text themselves.
     */
    @OnClick(R.id.right_view)
    void rightBtnCliked() {
        onRightClick();
    }

    abstract void onLeftClick();

    protected void onRightClick() {

    }

    public void setContentPadding(int padding) {
        // Sets only the side padding; top and bottom padding become 0.
        frameLayout.setPadding(padding, 0, padding, 0);
    }

    public void setLeftIcon(int iconRes) {
        leftBtn.setImageResource(iconRes);
    }

    @Override
    public void setTitle(int resId) {
        titleTextView.setText(resId);
    }

    public void setTitleText(String title) {
        titleTextView.setText(title);
    }

    public void setRightIcon(int iconRes) {
        // Setting an icon also shows it; setRightIconVisibility hides it again.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(iconRes);
    }

    public void setRightText(int textRes) {
        // Like setRightIcon, giving text also makes the text visible.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(textRes);
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setRightIconVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    public void hideRightText() {
        rightText.setVisibility(View.GONE);
    }

}

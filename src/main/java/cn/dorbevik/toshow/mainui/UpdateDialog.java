/*
 * Dialog activity showing a plain message with a title and one confirm button, all passed as
 * intent extras by start. The caller opens it for a result with request code 32; confirming sets
 * result code 33 before dismissing, and any other button just dismisses.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class UpdateDialog extends BaseDialog {
    public static String EXTRA_CONTENT = "message.content";
    public static String EXTRA_TITLE = "message.title";
    public static String EXTRA_CONFIRM = "message.confirm";
    @Override
    protected View createContentView() {
        Intent intent = getIntent();
        String message = intent.getStringExtra(EXTRA_CONTENT);
        // Title and confirm text are resource ids; a missing extra gives 0.
        int titleId = intent.getIntExtra(EXTRA_TITLE, 0);
        int confirmId = intent.getIntExtra(EXTRA_CONFIRM, 0);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.LEFT);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it being scaled a second
        // time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mid_size));
        // Lines are spaced at 1.5 times the normal height with no extra fixed spacing.
        textView.setLineSpacing(0, 1.5f);
        textView.setText(message);
        showTitle(titleId);
        showButton1(confirmId);
        return textView;
    }

    @Override
    protected void onButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_1:
                // Callers look for 33 on request 32; every other way of closing leaves the
                // activity's default result.
                setResult(33);
                dismissWithAnimation();
                break;
            default:
                dismissWithAnimation();
                break;
        }
    }

    public static void start(Activity activity, String message, int titleId, int confirmId) {
        Intent intent = new Intent(activity, UpdateDialog.class);
        intent.putExtra(EXTRA_TITLE, titleId);
        intent.putExtra(EXTRA_CONTENT, message);
        intent.putExtra(EXTRA_CONFIRM, confirmId);
        activity.startActivityForResult(intent, 32);
    }
}

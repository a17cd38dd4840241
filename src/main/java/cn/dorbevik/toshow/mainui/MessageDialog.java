/*
 * Shows a one-button message dialog as its own activity, configured entirely through Intent
 * extras. The static show methods pack the content string, a title resource id and an optional
 * icon resource id. createContentView() reads them back, builds a centered TextView and tells the
 * base dialog which title, button and icon to show.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class MessageDialog extends BaseDialog {

    public static String CONTENT_EXTRA = "message.content";
    public static String TITLE_EXTRA = "message.title";
    public static String ICON_EXTRA = "message.icon";

    @Override
    protected View createContentView() {
        Intent intent = getIntent();
        String content = intent.getStringExtra(CONTENT_EXTRA);
        // A missing title or icon extra reads as 0, and an icon of 0 means no icon is shown.
        int title = intent.getIntExtra(TITLE_EXTRA, 0);
        int icon = intent.getIntExtra(ICON_EXTRA, 0);

        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        // The dimension is read in pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling
        // it a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.small_size));
        tv.setLineSpacing(0, 1.5f);
        tv.setText(content);
        showTitle(title);
        showButton1(R.string.payment_confirm);
        if(icon != 0) {
            showIcon(icon);
        }
        return tv;
    }

    @Override
    protected void onButtonClicked(View view) {
        switch (view.getId()) {
        case R.id.dialog_button_1:
            // The only button closes the dialog with its animation.
            dismissWithAnimation();
            break;
        }
    }

    public static void showWithIcon(Context context, String content,
            int title, int icon) {
        Intent intent = new Intent(context, MessageDialog.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(CONTENT_EXTRA, content);
        intent.putExtra(ICON_EXTRA, icon);
        context.startActivity(intent);
    }

    /**
     * Uses the same extras as showWithIcon(), but starts the dialog with requestCode so the caller
     * can match its result.
     */
    public static void showForResult(Activity activity, String content,
            int title, int icon, int requestCode) {
        Intent intent = new Intent(activity, MessageDialog.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(CONTENT_EXTRA, content);
        intent.putExtra(ICON_EXTRA, icon);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Omits the icon extra, so createContentView() reads 0 and shows no icon.
     */
    public static void showSimple(Context context, String content,
            int title) {
        Intent intent = new Intent(context, MessageDialog.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(CONTENT_EXTRA, content);
        context.startActivity(intent);
    }

}

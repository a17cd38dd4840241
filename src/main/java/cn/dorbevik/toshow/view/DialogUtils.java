/*
 * Static helpers that return AlertDialog builders themed with MyAlertDialogStyle, either bare or
 * with a message taken from a string resource or given as text; callers add buttons and show them.
 * showReversalDialog builds and shows a dialog from the dialog_reversal layout with one button,
 * then changes two of its images when days is 2.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;

public class DialogUtils {

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
    }

    public static AlertDialog.Builder createBuilderWithResId(Context context, int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setMessage(context.getString(messageResId));
        return builder;
    }

    public static AlertDialog.Builder createBuilderWithText(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setMessage(msg);
        return builder;
    }


    public static void showReversalDialog(Context context, int days) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        builder.setView(R.layout.dialog_reversal);

        // A null listener means the button only closes the dialog.
        builder.setPositiveButton(context.getResources().getString(R.string.know), null);

        final AlertDialog dialog = builder.create();

        // The layout passed to setView is inflated when the dialog is shown, so the lookups below
        // must come after show().
        dialog.show();

        ImageView secondDay = (ImageView) dialog.findViewById(R.id.secondday);
        ImageView horizonDay = (ImageView) dialog.findViewById(R.id.horizontal_day);
        // Only a value of 2 swaps the images; any other value keeps the images from the layout.
        if (days == 2) {
            secondDay.setImageResource(R.drawable.two_day_black);
            horizonDay.setImageResource(R.drawable.secondday);
        }
    }

}

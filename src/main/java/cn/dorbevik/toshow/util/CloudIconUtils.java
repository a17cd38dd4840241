package cn.dorbevik.toshow.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Puts a draft's cloud state icon to the left of its label.
 */
public class CloudIconUtils {

    public static void setIcon(Context context, TextView view, int drawableRes) {
        Drawable icon = ContextCompat.getDrawable(context, drawableRes);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        view.setCompoundDrawables(icon, null, null, null);
    }
}

/*
 * Seek bar whose getThumb also works below Jelly Bean, where the platform seek bar has no getThumb
 * of its own; setThumb keeps its own copy of the thumb for those versions.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class ThumbSeekBar extends AppCompatSeekBar {

    private Drawable fallbackThumb;

    public ThumbSeekBar(Context context) {
        super(context);
    }

    public ThumbSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Drawable getThumb() {
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN?super.getThumb():fallbackThumb;
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Stored only on older versions; newer ones read the thumb back from the superclass.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
            fallbackThumb=thumb;
    }
}

/*
 * Card whose height is forced to equal its width, taken from the width the parent offers.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;

public class SquaredCardView extends CardView {

    public SquaredCardView(Context context) {
        super(context);
    }

    public SquaredCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 returns the spec size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED, so the width read back next comes from the parent's width spec.
        setMeasuredDimension(getDefaultSize(0,widthMeasureSpec),getDefaultSize(0,heightMeasureSpec));
        // E.g. a width spec of at most 400 becomes EXACTLY 400 and is passed to super as both
        // dimensions.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec);//高度和宽度一样

    }
}

/*
 * RelativeLayout that draws a shadow drawable as its background. The background is set after each
 * measure pass rather than at construction, so it first appears once the view is measured and is
 * set again on every later measure.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.dorbevik.toshow.R;

public class CardView extends RelativeLayout {

    int elevation;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setBackgroundResource(R.drawable.shadow_mid);
    }
}

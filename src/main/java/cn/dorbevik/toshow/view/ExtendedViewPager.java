/*
 * A ViewPager whose page swiping can be switched off at runtime. While scrollable is false, both
 * touch handling and touch interception return false, so the pager neither scrolls nor takes
 * touches away from its children.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Viewpager that can disable scroll behavior.
 */

public class ExtendedViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves like a plain ViewPager until setScrollable(false) is
     * called.
     */
    private boolean scrollable = true;

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when disabled tells the framework the event was not handled here, so the
        // drag never reaches the pager's scrolling logic.
        return scrollable ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            // Any exception thrown by the parent's interception is swallowed and treated as not
            // intercepting.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {}
        }
        return false;
    }
}

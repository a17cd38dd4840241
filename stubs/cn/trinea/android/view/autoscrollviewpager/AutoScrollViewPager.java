// Stand-in for trinea's AutoScrollViewPager (cn.trinea.android.view.autoscrollviewpager).
// Small working replacement: a ViewPager that moves to the next page (wrapping to the first)
// every interval between startAutoScroll() and stopAutoScroll().
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {
    /**
     * Defaults to 3000 ms here, where the library uses 1500 ms, and a touch doesn't pause the
     * scrolling, as it does in the library by default.
     */
    private long interval = 3000;
    private boolean autoScroll;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= count ? 0 : next, next < count);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(advance);
        postDelayed(advance, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(advance);
    }
}

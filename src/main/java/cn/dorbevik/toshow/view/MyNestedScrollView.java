/*
 * A NestedScrollView that lets an inner ListView or GridView scroll by itself instead of always
 * taking the gesture. dispatchTouchEvent records whether the finger is moving up or down. onLayout
 * collects the list and grid descendants of the first child and reads the status bar height, and
 * onDraw stores this view's window position. onInterceptTouchEvent uses all three: when a touch
 * lands on a collected list or grid, the outer view intercepts only on a down-swipe with the first
 * item visible, or on an up-swipe while its top is below a header offset. Otherwise the inner view
 * keeps the touch.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import cn.dorbevik.toshow.R;

import java.util.ArrayList;
import java.util.List;

public class MyNestedScrollView extends NestedScrollView {
    /**
     * Directions are named after finger movement: SCROLL_DOWN means y is growing.
     */
    private static final int SCROLL_UP = 0;
    private static final int SCROLL_DOWN = 1;

    /**
     * ListView and GridView descendants, rebuilt on every layout. Each element is cast to
     * ViewGroup when it is read.
     */
    private List listViews = new ArrayList();

    private int viewTop;//view相对父布局顶部的位置
    private int viewLeft;//view相对父布局左侧的位置
    /**
     * Filled in onDraw, so it stays {0, 0} until the first draw.
     */
    private int[] location = new int[2];//view在窗口中的坐标

    private int headerHeight;//状态栏的高度

    private int scrollDirection;//滑动方向，0 上滑，1 下滑


    private int downY = 0;
    private int moveY = 0;

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                // A new touch starts as a downward one, so a tap with no movement counts as down.
                scrollDirection = SCROLL_DOWN;
                break;

            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getY();
                // Compares with the down point, not with the last move. For example, down at y 400
                // and now at 350 gives -50, which is SCROLL_UP; moving back to 400 makes it
                // SCROLL_DOWN again.
                if (moveY - downY >= 0)
                    scrollDirection = SCROLL_DOWN;
                else
                    scrollDirection = SCROLL_UP;
                break;
        }

        // The event is always passed on, because this method only records the direction.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;

        // Turns the touch from this view's coordinates into window coordinates, using the position
        // from onDraw, so it can be compared with each child's getLocationInWindow rectangle.
        int x = (int) ev.getX() + location[0];
        int y = (int) ev.getY() + location[1];

        for (int i = 0; i < listViews.size(); i++) {

            // This local array hides the location field, which still holds this view's own
            // position.
            int location[] = new int[2];
            ViewGroup subView = (ViewGroup) listViews.get(i);

            if (subView instanceof ListView) {

                subView.getLocationInWindow(location);

                int localWidth = subView.getWidth();
                int listHeight = subView.getHeight();

                // Points on the edges count as inside. The first collected list or grid that
                // contains the point decides the result, and the method returns at once.
                if (x >= location[0] && x <= (location[0] + localWidth)
                        && y >= location[1] && y <= (location[1] + listHeight)) {

                    ListView listView = (ListView) subView;
                    int itemPosition = listView.getFirstVisiblePosition();

                    // The outer view takes the gesture on an up-swipe once its top is greater than
                    // the status bar height plus name_profile_layout_height, or on a down-swipe
                    // while the first item is visible. In every other case it returns false and
                    // the list gets the touch.
                    if ((scrollDirection == SCROLL_UP && headerHeight + getContext().getResources().getDimensionPixelSize(R.dimen.name_profile_layout_height) < getTop())
                            || (itemPosition == 0 && scrollDirection == SCROLL_DOWN)) {
                        intercept = super.onInterceptTouchEvent(ev);
                    } else {
                        intercept = false;
                    }

                    return intercept;
                }


            } else if (subView instanceof GridView) {
                subView.getLocationInWindow(location);

                int localWidth = subView.getWidth();
                int listHeight = subView.getHeight();

                if (x >= location[0] && x <= (location[0] + localWidth)
                        && y >= location[1] && y <= (location[1] + listHeight)) {

                    GridView girdView = (GridView) subView;
                    int itemPosition = girdView.getFirstVisiblePosition();

                    // A grid also needs its first child flush with its top, or no children at all.
                    // getFirstVisiblePosition is still 0 while the first row is partly scrolled
                    // out.
                    if ((scrollDirection == SCROLL_UP && headerHeight + getContext().getResources().getDimensionPixelSize(R.dimen.name_profile_layout_height) < getTop())
                            || (itemPosition == 0 && scrollDirection == SCROLL_DOWN && ((subView.getChildCount() > 0 && subView.getChildAt(0).getTop() == 0) || subView.getChildCount() == 0))) {
                        intercept = super.onInterceptTouchEvent(ev);
                    } else {
                        intercept = false;
                    }

                    return intercept;
                }


            }
        }

        // Touches outside every collected list or grid get the normal NestedScrollView handling.
        intercept = super.onInterceptTouchEvent(ev);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handle = super.onTouchEvent(ev);
        return handle;
    }

    /**
     * 遍历子view获取子View中出现的ListView或GridView
     */
    private void collectScrollableViews(View view) {
        // Views that are not ViewGroups are ignored. The loop never goes inside a ListView or
        // GridView, so lists within their items are not collected. A ListView or GridView is added
        // itself after the loop.
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                if (!(view instanceof ListView) && !(view instanceof GridView)) {
                    collectScrollableViews(((ViewGroup) view).getChildAt(i));
                }
            }
            if (view instanceof ListView || view instanceof GridView) {
                listViews.add(view);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw, so location follows any move of this view within the window.
        viewTop = getTop();
        viewLeft = getLeft();
        getLocationInWindow(location);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass. listViews is cleared first so repeated layouts don't add the
        // same list twice.
        headerHeight = getStatusBarHeight();
        listViews.clear();
        // Only the first child is searched, since a NestedScrollView holds a single direct child.
        collectScrollableViews(getChildAt(0));
    }

    //获取状态栏高度
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. If it is not found, the id
        // is 0 and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}

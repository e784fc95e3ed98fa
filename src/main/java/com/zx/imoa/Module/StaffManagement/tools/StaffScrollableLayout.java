/*
 * A vertical LinearLayout whose first child is a header and whose last child is a ViewPager; any
 * children in between, such as tabs, sit between them. onMeasure sizes the pager to the layout
 * height minus those middle children and sets maxY to the header height. dispatchTouchEvent takes
 * vertical drags past the touch slop. Upward drags scroll the header out up to maxY. Downward
 * drags scroll it back only while ScrollableHelper reports the inner list at its top. Every other
 * move goes to the children.
 */
package com.zx.imoa.Module.StaffManagement.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.zx.imoa.Module.home.widget.ScrollableHelper;

/**
 * 头部、页签和ViewPager的纵向布局：上滑先把头部滑出，再交给当前页签的列表；
 * 列表在顶部时下滑把头部滑回
 */
public class StaffScrollableLayout extends LinearLayout {
    private ScrollableHelper mHelper = new ScrollableHelper();
    /**
     * Scroll range in pixels: 0 shows the whole header and maxY hides it.
     */
    private int maxY = 0;
    private int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging = false;
    private boolean scrolling = false;

    public StaffScrollableLayout(Context context) {
        this(context, null);
    }

    public StaffScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // With fewer than two children there is no header and pager pair to size.
        if (count < 2) {
            return;
        }
        // ViewPager高度 = 本布局高度 - 页签高度，头部滑出后页签和ViewPager占满本布局
        int height = getMeasuredHeight();
        int others = 0;
        // Sums only the children between header and pager. For example, with a layout of 1000, a
        // header of 300 and tabs of 100, the pager gets 900 and maxY is 300.
        for (int i = 1; i < count - 1; i++) {
            others += getChildAt(i).getMeasuredHeight();
        }
        View pager = getChildAt(count - 1);
        pager.measure(MeasureSpec.makeMeasureSpec(pager.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(height - others, 0), MeasureSpec.EXACTLY));
        maxY = getChildAt(0).getMeasuredHeight();
        // If the header shrank, this pulls the scroll back inside the new range.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                dragging = false;
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the finger moves more than touchSlop from the down point, events pass
                // through unchanged, so taps still work.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                // dy is positive when the finger moves up. lastY is updated on every move, so each
                // step scrolls only by its own delta.
                float dy = lastY - y;
                lastY = y;
                if (!dragging) {
                    break;
                }
                boolean up = dy > 0 && getScrollY() < maxY;
                boolean down = dy < 0 && getScrollY() > 0 && mHelper.isTop();
                if (up || down) {
                    // Clamped to 0..maxY. For example, scrollY 280, maxY 300 and dy 50 gives 300.
                    scrollTo(0, Math.max(0, Math.min(maxY, getScrollY() + (int) dy)));
                    if (!scrolling) {
                        scrolling = true;
                        // On the first step this layout takes over, the children receive a cancel,
                        // so a pressed item or the list's own drag stops.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                if (scrolling) {
                    // 头部已滑出或已完全显示，把拖动交回子控件
                    scrolling = false;
                    // A synthetic down restarts the children's gesture at the current point after
                    // the earlier cancel, so the list takes up the rest of the drag.
                    MotionEvent downEvent = MotionEvent.obtain(ev);
                    downEvent.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(downEvent);
                    downEvent.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture this layout was scrolling ends here without reaching the children,
                // which were already cancelled.
                if (scrolling) {
                    scrolling = false;
                    return true;
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        // Returns true for every event, so this layout keeps receiving the whole gesture.
        return true;
    }
}

/*
 * Lays out every adapter item as a child, side by side, and scrolls by moving the children rather
 * than by View scrolling. A data change, from setAdapter or the adapter's observer, sets
 * mDataChanged and requests a layout. onMeasure then rebuilds the children, onLayout computes the
 * scroll range and applies any pending setSelection, and scrollToX places the children. A
 * GestureDetector turns touches into drags, Scroller flings and item clicks, and computeScroll
 * drives the fling frames.
 */
package com.zx.imoa.Module.contact.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表(部门路径)：手势在dispatchTouchEvent中处理，外部的OnTouchListener消费事件也不影响滚动和点击
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private boolean mDataChanged = false;
    // 当前滚动距离及最大滚动距离
    private int mScrollX = 0;
    private int mMaxX = 0;
    // 待滚动到可见的位置，-1表示没有
    private int mSelection = -1;
    private Scroller mScroller;
    private GestureDetector mGesture;
    private Rect mRect = new Rect();

    /**
     * Both callbacks only flag a rebuild and request layout; the children are rebuilt at the next
     * onMeasure.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so that a touch holds the list in place. Returning true
                // lets dispatchTouchEvent report the gesture as handled, so the rest of it is
                // delivered here.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps the parent, such as a ViewPager, from taking over the drag. distanceX is
                // the old x minus the new x, so dragging left raises the scroll offset.
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollToX(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling is negative but must scroll toward
                // mMaxX. The Scroller clamps the result to 0..mMaxX.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The child index equals the adapter position because onMeasure adds one child per
                // item in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mRect);
                    if (mRect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed so that its changes no longer trigger layouts
        // here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mScrollX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 滚动到第position项可见，大于等于总数时滚动到最后
     */
    @Override
    public void setSelection(int position) {
        mSelection = position;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so that children still receive the event; the detector then sees every
        // event whatever super returned.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // All children are rebuilt from scratch, with no view recycling, and only when the data
        // changed since the last measure.
        if (mDataChanged) {
            removeAllViewsInLayout();
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            mDataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children get unlimited width, so each takes its natural width. Their height is capped at
        // this view's height unless that height is unspecified.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // When the height is not exact it follows the tallest child, e.g. AT_MOST 100 with
        // children 40 and 60 gives 60. The width keeps what super measured.
        if (heightMode != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, heightSize) : maxHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        // Example: children 120, 200 and 150 wide in a 300-wide view give a total of 470 and an
        // mMaxX of 170. Content narrower than the view gives 0.
        mMaxX = Math.max(0, totalWidth - getWidth());
        if (mSelection >= 0) {
            if (mSelection >= getChildCount()) {
                mScrollX = mMaxX;
            } else {
                int childLeft = 0;
                // With the example widths, selecting item 2 at scroll 0 gives childLeft 320 and
                // childRight 470, which is more than 300, so mScrollX becomes 170.
                for (int i = 0; i < mSelection; i++) {
                    childLeft += getChildAt(i).getMeasuredWidth();
                }
                int childRight = childLeft + getChildAt(mSelection).getMeasuredWidth();
                if (childLeft < mScrollX) {
                    mScrollX = childLeft;
                } else if (childRight > mScrollX + getWidth()) {
                    mScrollX = childRight - getWidth();
                }
            }
            // Cleared so that later layouts keep the user's scroll position.
            mSelection = -1;
        }
        scrollToX(mScrollX);
    }

    private void scrollToX(int x) {
        // Clamps the offset to 0..mMaxX, then places the children side by side from -mScrollX,
        // each centred vertically.
        mScrollX = Math.max(0, Math.min(x, mMaxX));
        int childLeft = -mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childTop = (getHeight() - child.getMeasuredHeight()) / 2;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each draw pass moves to the Scroller's current x. scrollToX
        // invalidates, which brings another computeScroll until the fling ends.
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
        }
    }
}

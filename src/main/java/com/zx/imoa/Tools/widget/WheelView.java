/*
 * Builds a vertical wheel picker on a ScrollView. setItems pads the list with offset blank rows at
 * each end and adds one fixed-height TextView per row, and onMeasure limits the view to 2*offset+1
 * rows. Scrolling recolours rows through refreshItemView, and onDraw paints the optional drawable
 * and lines around the middle row. When a touch ends, scrollerTask checks the scroll position
 * every 50 ms until it stops, snaps to the nearest row and reports it through OnWheelViewListener.
 * selectedIndex counts the padding rows, so the index passed to the listener does too.
 */
package com.zx.imoa.Tools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zx.imoa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：可见2*offset+1行，中间一行为选中项
 */
public class WheelView extends ScrollView {
    private Context context;
    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    private int offset = 1;// 上下补空行数
    /**
     * Set to 40dp in pixels in init; onMeasure, onDraw, snapping and recolouring all use this one
     * row height.
     */
    private int itemHeight;
    private int selectedIndex = 1;// 含补空行的下标
    /**
     * Scroll position sampled by scrollerTask; scrolling counts as stopped once two samples 50 ms
     * apart are equal.
     */
    private int initialY;
    private boolean set = true;// 是否画默认的选中线
    private Drawable drawable;
    private Paint paint;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setVerticalScrollBarEnabled(false);
        setWillNotDraw(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.font_blue));
        paint.setStrokeWidth(2);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /**
     * Call this before setItems: the padding rows are built from the offset in effect at that
     * moment, while onMeasure and onDraw read the current value.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<String>();
        // Example: offset 1 and list [A, B] give rows ["", A, B, ""], so A can sit in the middle
        // row when scrollY is 0.
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setGravity(Gravity.CENTER);
            tv.setText(item);
            views.addView(tv);
        }
        // Colours the new rows for the current position, because onScrollChanged fires only when
        // the position actually moves.
        refreshItemView(getScrollY());
        requestLayout();
    }

    /**
     * position is an index into the caller's list without padding; row position is in the middle
     * when scrollY equals position*itemHeight, e.g. position 2 with 40px rows scrolls to 80px.
     */
    public void setSeletion(final int position) {
        selectedIndex = position + offset;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
                refreshItemView(position * itemHeight);
                onSeletedCallBack();
            }
        });
    }

    public void setSet(boolean set) {
        this.set = set;
        invalidate();
    }

    public void setDrawable(int resId) {
        drawable = ContextCompat.getDrawable(context, resId);
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 2*offset+1 rows whatever the parent asks for; with offset 1
        // and 40dp rows that is 120dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Upper edge of the middle row in content coordinates; adding getScrollY keeps the marker
        // fixed on screen while the content scrolls under it.
        int top = getScrollY() + itemHeight * offset;
        if (drawable != null) {
            drawable.setBounds(0, top, getWidth(), top + itemHeight);
            drawable.draw(canvas);
        }
        if (set) {
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The task is removed before it is posted again, so repeated touches leave only one
        // polling loop running.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            initialY = getScrollY();
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滚动停止后对齐到最近的一行并回调
     */
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // Still moving, for example during a fling: record the new position and check again in
            // 50 ms.
            if (initialY != newY) {
                initialY = newY;
                postDelayed(this, 50);
                return;
            }
            // Rounds to the nearest row: with 40px rows, newY 95 gives divided 2 and remainder 15,
            // so row 2; newY 105 gives remainder 25, which is more than 20, so row 3.
            int remainder = newY % itemHeight;
            int divided = newY / itemHeight;
            if (remainder > itemHeight / 2) {
                divided++;
            }
            // Adds the padding back and caps the result at the last real item; with offset 1 and 3
            // items there are 5 rows, so the index is at most 3.
            selectedIndex = Math.min(divided + offset, items.size() - offset - 1);
            smoothScrollTo(0, (selectedIndex - offset) * itemHeight);
            onSeletedCallBack();
        }
    };

    private void refreshItemView(int y) {
        // Adding half a row before dividing picks the nearest row as the top visible one, and
        // adding offset moves from there to the middle visible row.
        int position = (y + itemHeight / 2) / itemHeight + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // Every row is recoloured on each call; only the middle row gets font_main and all
            // others get font_gray.
            tv.setTextColor(ContextCompat.getColor(context, i == position ? R.color.font_main : R.color.font_gray));
        }
    }

    private void onSeletedCallBack() {
        // The bounds check skips the callback when selectedIndex is outside the rows, e.g. the
        // starting value 1 while no items have been set.
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}

/*
 * Lays children out left to right and wraps to a new line when the next child would pass the inner
 * width, with a fixed gap between children and between lines. When mFold is set, only FOLD_LINES
 * lines are measured and placed, and later children get an empty frame. The adapter supplies the
 * children through updateView. After the first layout that follows a rebuild, the fold listener is
 * told whether anything was hidden, which child was shown last and how much width is left on its
 * line.
 */
package com.zx.imoa.Tools.widget.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，放不下时换行；折叠时只显示前两行
 */
public class FlowListView extends ViewGroup {
    private static final int FOLD_LINES = 2;
    protected boolean mFold = false;
    protected FlowAdapter flowAdapter;
    private OnFoldChangedListener onFoldChangedListener;
    private int spacing;
    private boolean foldChanged = false;

    public FlowListView(Context context) {
        this(context, null);
    }

    public FlowListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4dp converted to pixels and truncated; for example, a density of 2.75 gives 11.
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(FlowAdapter adapter) {
        flowAdapter = adapter;
        // The view registers itself with the adapter before the children are built from it.
        adapter.setFlowListView(this);
        updateView();
    }

    public void setOnFoldChangedListener(OnFoldChangedListener listener) {
        this.onFoldChangedListener = listener;
    }

    void updateView() {
        removeAllViews();
        if (flowAdapter == null) {
            return;
        }
        for (int i = 0; i < flowAdapter.getCount(); i++) {
            addView(flowAdapter.createView(this, i));
        }
        // Marks the content as rebuilt, so that the next onLayout reports the fold state once.
        foldChanged = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxLineWidth = width - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, MeasureSpec.makeMeasureSpec(maxLineWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Example with an inner width of 300 and spacing of 8: widths 100, 100 and 100 leave x
            // at 0, 108 and 216, and for the third child 216 + 100 > 300, so it starts line two.
            if (lines == 0 || x + w > maxLineWidth) {
                // Measuring stops at the first child that would open the third line, and children
                // after it keep whatever size they had.
                if (mFold && lines == FOLD_LINES) {
                    break;
                }
                // Adds the finished line's height plus the gap; the first new line adds nothing
                // because lineHeight is still 0 at that point.
                height += lineHeight + (lines > 0 ? spacing : 0);
                lines++;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width always takes the full spec size; only the height is resolved against the spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), lineHeight = 0, lines = 0;
        int lastVisible = -1;
        boolean hasFold = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (lines == 0 || x + w > maxLineWidth) {
                // From the fold point on, hasFold stays true, and every later child, whether it
                // wraps or not, gets an empty frame.
                if (mFold && lines == FOLD_LINES) {
                    hasFold = true;
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                if (lines > 0) {
                    y += lineHeight + spacing;
                }
                lines++;
                x = 0;
                lineHeight = 0;
            }
            if (hasFold) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            lastVisible = i;
        }
        if (foldChanged && onFoldChangedListener != null) {
            foldChanged = false;
            final boolean fold = hasFold;
            final int index = lastVisible;
            // x still includes the trailing spacing of the last child placed; with the example
            // above this gives 300 - 216 = 84.
            final int surplusWidth = maxLineWidth - x;
            // Posted so the listener runs after this layout pass; if no listener is set yet,
            // foldChanged stays true and a later layout reports instead.
            post(new Runnable() {
                @Override
                public void run() {
                    onFoldChangedListener.onFoldChanged(mFold, fold, index, surplusWidth);
                }
            });
        }
    }

    public interface OnFoldChangedListener {
        void onFoldChanged(boolean fold, boolean hasFold, int index, int surplusWidth);
    }
}

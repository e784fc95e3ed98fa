/*
 * ListView that tells PullToRefreshLayout whether its rows sit at the very top or the very bottom.
 */
package com.zx.imoa.Tools.thirdLib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 告诉PullToRefreshLayout能否下拉、上拉的ListView
 */
public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 没有条目，或第一条完整显示在顶部
     */
    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        // The first row must be visible with its top no higher than the top padding, so a partly
        // scrolled first row blocks pulling down.
        return getFirstVisiblePosition() == 0 && getChildCount() > 0
                && getChildAt(0).getTop() >= getPaddingTop();
    }

    /**
     * 最后一条完整显示在底部
     */
    public boolean canPullUp() {
        // An empty list never allows pulling up, though it does allow pulling down.
        if (getCount() == 0 || getChildCount() == 0) {
            return false;
        }
        return getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
    }
}

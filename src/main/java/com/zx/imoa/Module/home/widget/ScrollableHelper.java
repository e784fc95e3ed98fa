/*
 * Tracks the scrollable view of the current tab and reports whether it is at its top. A missing
 * container or a missing view counts as already at the top.
 */
package com.zx.imoa.Module.home.widget;

import android.content.Context;
import android.view.View;

/**
 * 记录当前页签的可滚动控件，判断其是否滚动到顶部
 */
public class ScrollableHelper {
    private ScrollableContainer mCurrentScrollableContainer;

    /**
     * The context argument is not used; only the container is stored, and it replaces any earlier
     * one.
     */
    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer, Context context) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    public boolean isTop() {
        if (mCurrentScrollableContainer == null) {
            return true;
        }
        View scrollableView = mCurrentScrollableContainer.getScrollableView();
        // canScrollVertically(-1) is false once the view cannot move further up, which means its
        // content sits at the top.
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }

    public interface ScrollableContainer {
        View getScrollableView();
    }
}

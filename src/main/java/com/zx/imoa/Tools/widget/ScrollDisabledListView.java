/*
 * Drops every move event before the ListView sees it, so the list never scrolls by dragging, while
 * down, up and other events go through unchanged.
 */
package com.zx.imoa.Tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 自身不滚动的ListView，滑动交给外层ScrollView
 */
public class ScrollDisabledListView extends ListView {

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false marks the move as not handled, so the list's own scrolling code never
        // runs for it.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}

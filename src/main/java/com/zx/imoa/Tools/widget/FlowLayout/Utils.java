/*
 * View helpers for the flow layout: detaching a view from its parent and reading a width that may
 * need measuring first.
 */
package com.zx.imoa.Tools.widget.FlowLayout;

import android.view.View;
import android.view.ViewGroup;

public class Utils {

    /**
     * 从父布局中移除
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 控件宽度，未测量时先测量
     */
    public static int getViewWidth(View view) {
        if (view.getMeasuredWidth() == 0) {
            // Measures with no size limit, giving the natural width; a view whose natural width is
            // 0 is measured again on every call.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
        }
        return view.getMeasuredWidth();
    }
}

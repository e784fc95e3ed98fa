/*
 * Extends the flow list view with a collapse button. When the fold listener reports that items are
 * folded, an inflated "up" view is inserted at a position worked out from the width left on the
 * row. Clicking that view clears mFold and refreshes the adapter, so every item is shown again.
 */
package com.zx.imoa.Module.FOL.TravelClaims.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.FlowLayout.FlowListView;
import com.zx.imoa.Tools.widget.FlowLayout.Utils;

/**
 * 描述：支持定制折叠效果的流布局容器
 */

public class TBFoldLayout extends FlowListView {

    private View upFoldView;

    public TBFoldLayout(Context context) {
        this(context, null);
    }

    public TBFoldLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBFoldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        upFoldView = LayoutInflater.from(context).inflate(R.layout.view_item_fold_up, null);
        upFoldView.setOnClickListener(view -> {
            mFold = false;
            flowAdapter.notifyDataChanged();
        });
        setOnFoldChangedListener((fold, hasFold, index, overWidth) -> {
            if (fold && hasFold) {
                // The view is detached first because the same instance is re-added on each fold
                // callback, and Android will not add a view that still has a parent.
                Utils.removeFromParent(upFoldView);
                addView(upFoldView, index(index, overWidth));
            }
        });
    }

    /**
     * If the leftover width fits the button, it goes right after the last visible child. Otherwise
     * the method walks back, subtracting child widths until the button fits, and returns that
     * child's index. For example, with a button 80 wide and children 40 and 50 wide at indexes 5
     * and 4, 80 - 40 = 40, then 40 - 50 < 0, so it returns 4.
     */
    private int index(int indexWithFold, int remainWidth) {
        int foldWidth = Utils.getViewWidth(upFoldView);
        if (remainWidth < foldWidth) {
            for (int i = indexWithFold; i >= 0; i--) {
                foldWidth -= Utils.getViewWidth(getChildAt(i));
                if (foldWidth <= 0) { // 这里 index 是可见的最后一个可见View，如果 index 这个View非常长， index - 1 后，折叠按钮就被放在了 里面，所以不能-1
                    return i;
                }
            }
        } else {
            return indexWithFold + 1;
        }
        return indexWithFold;
    }
}

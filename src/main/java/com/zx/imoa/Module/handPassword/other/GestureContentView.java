/*
 * Builds the nine-point gesture grid as a square ViewGroup holding one GestureDrawline that fills
 * it. The side length comes from AppUtil.getScreenDispaly and is split into three blocks. The
 * points are numbered 1 to 9 row by row at the block centres, and the dot radius is a fifth of a
 * block.
 */
package com.zx.imoa.Module.handPassword.other;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格：按屏幕宽度排列编号1-9的点，由GestureDrawline接收触摸并画线
 */
public class GestureContentView extends ViewGroup {
    private int size;
    private GestureDrawline gestureDrawline;

    public GestureContentView(Context context, boolean isVerify, String password, GestureDrawline.GestureCallBack callBack) {
        super(context);
        size = AppUtil.getScreenDispaly(context)[0];
        int blockWidth = size / 3;
        List<GestureDrawline.GesturePoint> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // Example: a side of 1080 gives blocks of 360, point 1 at (180,180), point 5 at
            // (540,540) and a radius of 72.
            list.add(new GestureDrawline.GesturePoint((i % 3 + 0.5f) * blockWidth, (i / 3 + 0.5f) * blockWidth, i + 1));
        }
        gestureDrawline = new GestureDrawline(context, list, blockWidth / 5f, isVerify, password, callBack);
        addView(gestureDrawline);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The drawing layer is measured to exactly this view's size and laid out over all of it.
        gestureDrawline.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        gestureDrawline.layout(0, 0, r - l, b - t);
    }

    /**
     * 把九宫格以正方形加入到指定的布局中
     */
    public void setParentView(ViewGroup parent) {
        // Adds this view with size-by-size layout params, giving the square that the point
        // positions assume.
        parent.addView(this, new ViewGroup.LayoutParams(size, size));
    }

    /**
     * 延时清除连线，点恢复初始状态
     */
    public void clearDrawlineState(long delayMillis) {
        gestureDrawline.clearDrawlineState(delayMillis);
    }
}

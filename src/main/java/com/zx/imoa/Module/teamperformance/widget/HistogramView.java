/*
 * Draws a rounded horizontal bar that grows step by step toward progress pixels. Each onDraw
 * paints the current length; while that length is short of progress, onDraw advances it and
 * schedules another draw. setProgress restarts the growth from zero. direction anchors the bar at
 * the right edge for FOCUS_LEFT and at the left edge for any other value.
 */
package com.zx.imoa.Module.teamperformance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 横向柱状条：长度progress像素，圆角，从中轴向左(FOCUS_LEFT)或向右(FOCUS_RIGHT)逐步伸长
 */
public class HistogramView extends LinearLayout {
    private int progress;
    private int direction = View.FOCUS_RIGHT;
    //动画每次伸长的宽度及间隔(毫秒)
    private int animRate = 20;
    private int animTime = 10;
    private int animValue = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public HistogramView(Context context) {
        super(context);
        // A LinearLayout skips onDraw by default; this flag makes the bar paint.
        setWillNotDraw(false);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Resetting animValue makes each new value grow again from zero.
        animValue = 0;
        invalidate();
    }

    public void setRateBackgroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // animValue grows in steps of 20 and can overshoot, and min clamps it. For example,
        // progress 50 draws 0, 20 and 40, then 50 once animValue reaches 60.
        int length = Math.min(animValue, progress);
        int width = getWidth();
        int height = getHeight();
        if (direction == View.FOCUS_LEFT) {
            rect.set(width - length, 0, width, height);
        } else {
            rect.set(0, 0, length, height);
        }
        // A corner radius of half the height turns both ends into semicircles.
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
        if (animValue < progress) {
            animValue += animRate;
            // Redraws every 10 ms until animValue reaches or passes progress.
            postInvalidateDelayed(animTime);
        }
    }
}

/*
 * Draws a 3x3 thumbnail of a gesture code. Dots whose digit 1 to 9 occurs in path are filled, and
 * the rest are outlined.
 */
package com.zx.imoa.Module.handPassword.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码的缩略图：3x3的小圆点，密码中经过的点高亮
 */
public class LockIndicator extends View {
    private String path = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPath(String code) {
        // A null code is stored as empty, so every dot draws as an outline.
        this.path = code == null ? "" : code;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid fits the shorter side, e.g. 90 px gives blocks of 30 and dots with a radius of
        // 10.
        float block = Math.min(getWidth(), getHeight()) / 3f;
        float radius = block / 3;
        paint.setStrokeWidth(radius / 4);
        for (int i = 0; i < 9; i++) {
            // Only presence counts, not order, so "159" and "951" fill the same three dots.
            boolean selected = path.contains(String.valueOf(i + 1));
            paint.setColor(Color.parseColor(selected ? "#2A7FFF" : "#CCCCCC"));
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle((i % 3 + 0.5f) * block, (i / 3 + 0.5f) * block, radius, paint);
        }
    }
}

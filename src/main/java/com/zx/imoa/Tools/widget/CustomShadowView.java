/*
 * Draws a fixed circle of radius 50 px centred at (70, 70) in font_blue, with a font_main shadow
 * of blur 10 and no offset, on a software layer.
 */
package com.zx.imoa.Tools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zx.imoa.R;

public class CustomShadowView extends View {
    private Context context;
    private Paint mPaint;

    public CustomShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.font_blue));
        //关闭硬件加速模式
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //建立阴影
        mPaint.setShadowLayer(10.0f,0f,0f, ContextCompat.getColor(context, R.color.font_main));
        // Coordinates are fixed pixels, not scaled to the view size, so circle and blur reach
        // about 130 px from the top-left corner.
        canvas.drawCircle(70.0f, 70.0f, 50.0f,mPaint);
    }
}

/*
 * Draws a bar as a rounded rectangle whose width in pixels is the progress value, filled with a
 * gradient from a start colour to an end colour. setProgress stores the value, truncates it into
 * rateWidth and asks for a redraw, and onSizeChanged takes the bar height from the view height.
 * Each onDraw also schedules run() on the view's Handler, and run() keeps invalidating while its
 * step counter is at or below rateWidth, so drawing and run() drive each other until the counter
 * passes the width.
 */
package com.zx.imoa.Module.teamperformance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;

/**
 * describe:进度条
 */
public class ProgressView extends View implements Runnable{
    //进度
    private double progress;
    //进度条的起始色
    private int startColor;
    //进度条的终止色
    private int endColor;


    private Canvas canvas;

    private Handler handler = new Handler();
    private  boolean isAnim = true;//是否做动画显示
    /**
     * rateAnimValue counts up from 0 in animRate steps inside run() and goes back to 0 once it
     * passes rateWidth.
     */
    private  int rateHeight,rateWidth,rateAnimValue;
    //动作播放
    private int animRate = 20;  //动画每次位移的宽度
    private int animTime = 1;  // 动画间隔(毫秒)
    private Context context;
    private int comHeight,maxWidth;

    public ProgressView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        maxWidth = CommonUtils.getScreenWidth(context)- DisplayUtils.dip2px(context,200);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        comHeight = h;
        // The bar width in pixels is the progress value truncated, e.g. 123.9 becomes 123; it is
        // also updated whenever progress is set.
        rateWidth = (int)progress;
        // rateHeight follows every size change, so a value given through setRateHeight lasts only
        // until the next resize.
        rateHeight = h;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        //进行颜色渲染
        LinearGradient gradient = new LinearGradient(0,0,rateWidth,rateHeight,startColor,endColor, Shader.TileMode.REPEAT);
        // The gradient runs diagonally from the top-left corner to (rateWidth, rateHeight), so the
        // two colours span exactly the bar as drawn.
        paint.setShader(gradient);
        // Each frame queues another run(), and run() ends the cycle only by not invalidating.
        handler.postDelayed(this,animTime);
        //根据进度绘制矩形：
        canvas.drawRoundRect(new RectF(0, 0,rateWidth,rateHeight),20,20,paint);
    }

    public double getProgress() {
        return progress;
    }

    /**
     * The redraw this requests also restarts the run() cycle through onDraw.
     */
    public void setProgress(double progress) {
        this.progress = progress;
        rateWidth = (int)progress;
        invalidate();
    }

    public int getProgressEndColor() {
        return endColor;
    }

    public void setProgressStartColor(int startColor) {
        this.startColor = startColor;
    }

    public int getProgressStartColor() {
        return startColor;
    }

    public void setProgressEndColor(int endColor) {
        this.endColor = endColor;
    }

    public int getRateHeight() {
        return rateHeight;
    }

    public void setRateHeight(int rateHeight) {
        this.rateHeight = rateHeight;
    }

    public int getRateWidth() {
        return rateWidth;
    }

    public void setRateWidth(int rateWidth) {
        this.rateWidth = rateWidth;
    }

    public boolean isAnim() {
        return isAnim;
    }

    public void setAnim(boolean anim) {
        isAnim = anim;
    }

    @Override
    public void run() {
        // With rateWidth 50 and animRate 20, the counter goes 0, 20, 40, 60 over three calls, and
        // each call invalidates. On the fourth call 60 exceeds 50, so pending callbacks are
        // dropped and the counter resets without a redraw.
        if(rateAnimValue <= rateWidth){
            rateAnimValue = rateAnimValue + animRate;
            invalidate();
        }else{
            handler.removeCallbacks(this);
            rateAnimValue = 0;
        }
    }
}

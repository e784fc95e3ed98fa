/*
 * Draws the view's bitmap scaled uniformly from the top-left corner so it covers the whole view,
 * clipped to a rounded rectangle. It then repaints selected corners as plain squares using the
 * same shader. Corner flags, set through setCorner, decide which corners stay rounded, and radius
 * sets their size. onSizeChanged must run before onDraw because it supplies the rectangle that
 * onDraw fills.
 */
package com.zx.imoa.Module.PersonalPerformanceStatistics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

public class FilletImageViewV2 extends AppCompatImageView {
    private Paint mPaint;
    /**
     * A true flag means onDraw paints that corner over with a square, so every corner starts
     * square until setCorner clears its flag.
     */
    private boolean topLeftCorner = true, topRightCorner = true;
    private boolean bottomLeftCorner = true, bottomRightCorner = true;
    private int radius = 5;
    private RectF drawRectF;

    private Matrix matrix;

    private BitmapShader bitmapShader;

    // 设置圆角
    // @param corner 0 全圆角 1左上 2右上 3左下 4右下
    public void setCorner(int corner) {
        // Calls only ever clear flags and never set one back, so they accumulate: calling 1 then 2
        // rounds both top corners. Any value other than 0 to 4 changes nothing.
        switch (corner) {
            case 0:
                topLeftCorner = false;
                topRightCorner = false;
                bottomLeftCorner = false;
                bottomRightCorner = false;
                break;
            case 1:
                topLeftCorner = false;
                break;
            case 2:
                topRightCorner = false;
                break;
            case 3:
                bottomLeftCorner = false;
                break;
            case 4:
                bottomRightCorner = false;
                break;
            default:
                break;
        }
    }

    // 设置圆角大小
    public void setRadius(int m) {
        radius = m;
    }

    public FilletImageViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FilletImageViewV2(Context context) {
        this(context, null);
    }

    public FilletImageViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init() {

        mPaint = new Paint();//1.创建画笔
        mPaint.setAntiAlias(true);//2.消除锯齿
        matrix = new Matrix();

        // Replaces the field default of 5, so a new view uses radius 18 until setRadius is called.
        radius = 18 ;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Full view bounds that onDraw passes to drawRoundRect.
        drawRectF = new RectF(0, 0, w, h);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (getDrawable() == null)
            return;

        // The cast requires the drawable to be a BitmapDrawable.
        Bitmap sourceBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        if (sourceBitmap == null)
            return;

        long currentTimeMillis = System.currentTimeMillis();

//        sourceBitmap 是原图 创建BitmapShader填充器

//        setLocalMatrix(Matrix localM)的功能是
//        给BitmapShader设置一个Matrix，通过Matrix可以达到对原图像放大、缩小、复制、反转、错切等目的，
//        这样，当原图像作为贴图的时候，他的宽高和绘制区域的宽高会出现不匹配，这时候就应该通过设置
//        BitmapShader的Matrix来进行贴图原图像的变换，以达到图像最佳效果。`

        Log.i("test", String.format("方法使用时间 %d ms", System.currentTimeMillis() - currentTimeMillis));
        // CLAMP would repeat the edge pixels past the bitmap, but the cover scale below keeps the
        // scaled bitmap at least as large as the view.
        bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

//        BitmapShader 将图片绑定在一个 shader 上，再与画笔 进行的绑定,

        // 默认缩放比例 1.
        float scale = 1.0f;
        // Example: a 200x100 view with a 100x100 bitmap gives scaleX 2 and scaleY 1, so scale is
        // 2. The bitmap becomes 200x200 and its lower half is cut off, since the shader is
        // anchored at the top-left.
        if (getWidth() != sourceBitmap.getWidth() || getHeight() != sourceBitmap.getHeight()) {
            float scaleX = (float) getWidth() / sourceBitmap.getWidth();
            float scaleY = (float) getHeight() / sourceBitmap.getHeight();

            // 缩放原图 , 取最大倍数 ,
            scale = Math.max(scaleX, scaleY);
        }

//        2-1 缩放 Matrix 可以达到 放大 , 错切 , 旋转 为了 使图片 不变形参数 x y 同而且等比例放大 , 圖像變形 , 設置为等比例放大
        matrix.setScale(scale, scale);
        // shader 的绘制原点固定为左上角 , 图像或内容 缩放 Matrix
        bitmapShader.setLocalMatrix(matrix);
        //2-2 设置画笔shader


        mPaint.setShader(bitmapShader);
        // 3.绘制内容 content

        canvas.drawRoundRect(drawRectF, radius, radius, mPaint);

        // 未设为圆角的角用直角矩形覆盖
        // 左下角、
        if (bottomLeftCorner) {
            // Each square is drawn with the same shader-bound paint, so it fills the corner with
            // the matching image pixels and hides the rounded arc drawn above.
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), mPaint);
        }

        // 右下角、
        if (bottomRightCorner) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius,
                    canvas.getWidth(), canvas.getHeight(), mPaint);
        }
        // 左上角 、
        if (topLeftCorner) {
            canvas.drawRect(0, 0, radius, radius, mPaint);
        }
        // 右上角

        if (topRightCorner) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, mPaint);
        }

    }
}

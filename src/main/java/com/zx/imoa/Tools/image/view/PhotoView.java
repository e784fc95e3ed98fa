/*
 * Shows a drawable that can be pinch-zoomed from its fitted size up to three times that, dragged
 * while zoomed, and toggled by double tap. Three matrices work together: baseMatrix fits the image
 * centered in the view, suppMatrix holds the user's zoom and pan, and applyMatrix composes them
 * into drawMatrix, shifts both so no gap shows, then installs the result. Touch events go to the
 * scale detector first and the gesture detector second, and both listeners edit suppMatrix and
 * then call applyMatrix. While zoomed the view asks its parent not to intercept, and hands the
 * drag back once the image edge is reached.
 */
package com.zx.imoa.Tools.image.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、放大后拖动、双击放大/还原，单击触发点击事件
 */
public class PhotoView extends ImageView {
    /**
     * The limits are relative to the fitted size, because getScale reads only suppMatrix.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    // 适应屏幕的矩阵、用户缩放平移的矩阵及两者合成的显示矩阵
    private Matrix baseMatrix;
    private Matrix suppMatrix;
    private Matrix drawMatrix;
    /**
     * Reused by getDisplayRect; the RectF it returns is this object and is overwritten by the next
     * call.
     */
    private RectF rect = new RectF();
    /**
     * Scratch buffer for getScale, so reading the scale allocates nothing.
     */
    private float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the step so the resulting scale stays between 1 and MAX_SCALE: at scale
                // 2.5 a pinch factor of 1.5 is cut to 3 / 2.5 = 1.2, ending at exactly 3.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                // Scaling about the focus point keeps the spot between the fingers still.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning applies only when zoomed and no pinch is running; the distances are old
                // minus new position, hence the negation below.
                if (getScale() > 1f && !scaleDetector.isInProgress()) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    // 放大后未拖到边缘时不让外层ViewPager翻页
                    RectF r = getDisplayRect();
                    // distanceX > 0 means the finger moves left, so the right edge is checked; the
                    // 1 px margin absorbs rounding, and a null rect counts as being at the edge.
                    boolean atEdge = r == null || (distanceX > 0 ? r.right <= getWidth() + 1 : r.left >= -1);
                    // At the edge the parent may intercept again, which lets a pager turn the
                    // page.
                    disallowParentIntercept(!atEdge);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed in goes back to fit; at fit it zooms to DOUBLE_TAP_SCALE around the
                // tapped point, and applyMatrix then removes any gap that leaves.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造方法中设置图片时矩阵还未创建
        if (suppMatrix != null) {
            // A new drawable gets a fresh fit and loses any previous zoom.
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits for the new size; the fit needs non-zero width and height, so it only takes
        // effect once the view has been sized.
        updateBaseMatrix();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // At the start of a touch, interception is blocked only when zoomed, so at fit size
            // the parent can still take the swipe.
            disallowParentIntercept(getScale() > 1f);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // A second finger means a pinch, which the parent must not take over.
            disallowParentIntercept(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the stream so both detectors see every later event.
        return true;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private float getScale() {
        // A value of 1 means the fitted size, whatever the image's pixel size.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片按原比例居中适应控件，并清除用户缩放
     */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // Both are reset so an old zoom is never applied on top of a new fit.
        suppMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            // Example: a 1000x500 image in a 500x500 view scales by 0.5 to 500x250 and moves down
            // 125 to center it.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the image bounds through drawMatrix, so the result is only correct after drawMatrix
        // has been composed.
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 合成显示矩阵，并把图片限制在控件内：小于控件时居中，大于控件时不露出空白
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so user zoom and pan act in view
        // coordinates.
        drawMatrix.postConcat(suppMatrix);
        RectF r = getDisplayRect();
        if (r != null) {
            float dx = fitOffset(r.left, r.right, getWidth());
            float dy = fitOffset(r.top, r.bottom, getHeight());
            // The correction goes into suppMatrix too, so the next composition starts from the
            // clamped position.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private static float fitOffset(float start, float end, int size) {
        // Example with size 500: span -50..450 fits, so it moves by 50 to center; span 20..1020 is
        // wider and starts inside, so it moves by -20; span -700..300 leaves a gap at the end, so
        // it moves by 200.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}

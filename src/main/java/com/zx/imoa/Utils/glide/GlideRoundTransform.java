/*
 * Turns a bitmap into one with rounded corners for Glide, leaving any chosen corner square. The
 * constructors convert a dp radius to pixels once. transform hands the source to roundCrop, which
 * paints it through a shader into a pooled or new bitmap of the same size. getId puts the radius
 * and the four corner flags into the cache key.
 */
package com.zx.imoa.Utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角(圆)图片
 */

public class GlideRoundTransform extends BitmapTransformation {
    /**
     * 需要从外部传进来dp，然后转换为px
     */
    private float radius = 0f;
    /**
     * 圆角的位置可随意构造 默认四个角都是圆角
     */
    private boolean isLeftTop = true;
    private boolean isRightTop = true;
    private boolean isLeftBottom = true;
    private boolean isRightBottom = true;


    /**
     * radius is stored in pixels: a density of 2.0 with 4 dp gives 8 px, and 0 dp gives plain
     * square corners.
     */
    public GlideRoundTransform(Context context, int conerRadiusdp) {
        super(context);
        this.radius = context.getResources().getDisplayMetrics().density * conerRadiusdp;
    }

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    /**
     * The four flags are set after the delegating call, so they replace the all-true defaults.
     */
    public GlideRoundTransform(Context context, int conerRadiusdp, boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBottom) {
        this(context, conerRadiusdp);
        this.isLeftTop = isLeftTop;
        this.isRightTop = isRightTop;
        this.isLeftBottom = isLeftBottom;
        this.isRightBottom = isRightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // The output has the source's size, not outWidth or outHeight; the pool is tried first,
        // and a new bitmap is made only when the pool gives none.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        /* 画圆角 */
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP with a source the same size as the canvas maps each pixel to the same place, so
        // every shape drawn below shows the matching part of the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius, radius, paint);

        /* 画不圆的角 */
        if (!isLeftTop) {
            // A square corner is made by painting a radius-by-radius square over the rounded-off
            // area with the same shader; for example, with a 100×60 image and radius 8, a square
            // right-top corner fills 92,0 to 100,8.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!isRightTop) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!isLeftBottom) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!isRightBottom) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares the class and the pixel radius.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    /**
     * The id holds the class name, radius and corners, so the cache can tell apart instances with
     * other radii or corners.
     */
    @SuppressWarnings("deprecation")
    @Override
    public String getId() {
        return getClass().getName() + "_" + radius + "_" + isLeftTop + "_" + isRightTop + "_"
                + isLeftBottom + "_" + isRightBottom;
    }

}

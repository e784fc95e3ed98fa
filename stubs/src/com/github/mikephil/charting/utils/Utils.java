// Stand-in for MPAndroidChart's utilities (not served by any registry here).
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /** Draws text at (x, y) rotated by angleDegrees; anchor (0..1, 0..1) is the point of the text placed there. */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        float width = paint.measureText(text);
        float height = paint.getTextSize();
        c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(text, x - width * anchor.x, y + height * (1f - anchor.y), paint);
        c.restore();
    }
}

/*
 * Converts between dp, sp and pixels using the density and scaledDensity of the given context's
 * resources.
 */
package com.zx.imoa.Utils.base;

import android.content.Context;

/**
 * dp、sp 与 px 换算
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: 10dp at
        // density 2.625 gives 26.25 + 0.5, which becomes 26.
        return (int) (dip2pxFloat(context, dpValue) + 0.5f);
    }

    public static float dip2pxFloat(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, int dpValue) {
        return dip2px(context, dpValue);
    }

    public static float px2sp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float sp2tpx(Context context, int spValue) {
        return spValue * context.getResources().getDisplayMetrics().scaledDensity;
    }
}

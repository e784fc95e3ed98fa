/*
 * Reads the default display's size in pixels through WindowManager and returns it as a two-element
 * array.
 */
package com.zx.imoa.Module.handPassword.other;

import android.content.Context;
import android.view.WindowManager;

/**
 * App工具类
 */
public class AppUtil {

    /**
     * 获取屏幕分辨率
     */
    public static int[] getScreenDispaly(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Index 0 holds the width and index 1 the height.
        int[] screenWH = new int[2];

        screenWH[0] = width;
        screenWH[1] = height;

        return screenWH;
    }

}

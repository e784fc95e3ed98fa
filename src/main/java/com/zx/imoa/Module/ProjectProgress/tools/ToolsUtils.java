/*
 * Static helpers that size the circles, stages and bar of a progress display by writing widths
 * into each view's RelativeLayout parameters. Every view passed in must therefore sit inside a
 * RelativeLayout, or the cast fails.
 */
package com.zx.imoa.Module.ProjectProgress.tools;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;

public class ToolsUtils {

    public static void setViewLayoutParams(float left, View roundView,
                                           float size) {
        float r = left + size / 2;// 圆圈至屏幕距离
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) roundView
                .getLayoutParams();
        // Width is the larger of size and r: with left 10 and size 40, r is 30, so width becomes
        // 40; with left 100, r is 120 and width is 120.
        if (r < size)// 圆圈距离屏幕应大于圆圈大小的距离（避免圆圈溢出）
            layoutParams.width = Math.round(size);
        else
            layoutParams.width = Math.round(r);
        roundView.setLayoutParams(layoutParams);
    } // 设置圆圈距屏幕位置

    public static void setStageLayoutParams(int stageWidth,
                                            View progressView, float dot2dot) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView
                .getLayoutParams();
        // Same floor rule: a stage of 50 with dot2dot 80.4 gets width 80, rounded from dot2dot.
        if (stageWidth < dot2dot)// 阶段宽度应不小于圆圈距离（避免圆圈溢出）
            layoutParams.width = Math.round(dot2dot);
        else
            layoutParams.width = stageWidth;
        progressView.setLayoutParams(layoutParams);
    } // 设置进度条阶段宽度

    public static float getBarWidth(Context context, int percent) {
        // The bar spans the screen minus 100dp, split into hundredths; on a 1080 px screen where
        // 100dp is 300 px, 50 percent gives 780 / 100 * 50 = 390.
        return (CommonUtils.getScreenWidth(context) - DisplayUtils
                .dip2px(context, 100.0F)) / 100.0F * percent;
    }//进度条的宽度
}

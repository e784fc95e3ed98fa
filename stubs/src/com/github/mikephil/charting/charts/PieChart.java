// Stand-in for MPAndroidChart's PieChart (not served by any registry here): holds what it is given, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends PieRadarChartBase<PieData> {

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Center text, hole, circle, label and percent settings are ignored here; MPAndroidChart's
     * PieChart stores and applies them.
     */
    public void setCenterText(CharSequence text) {
    }

    public void setCenterTextSize(float size) {
    }

    public void setCenterTextTypeface(Typeface t) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColor(int color) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setMaxAngle(float maxAngle) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setUsePercentValues(boolean enabled) {
    }
}

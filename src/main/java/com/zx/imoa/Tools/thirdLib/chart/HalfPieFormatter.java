/*
 * Makes pie slices show their entry's label text in place of the numeric value.
 */
package com.zx.imoa.Tools.thirdLib.chart;

import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 半圆饼图：显示每项的标签文字
 */
public class HalfPieFormatter extends ValueFormatter {
    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        return pieEntry.getLabel();
    }
}

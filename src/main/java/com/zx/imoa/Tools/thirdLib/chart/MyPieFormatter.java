/*
 * Formats pie values as percentages with one decimal place, for example 33.333 becomes 33.3%.
 */
package com.zx.imoa.Tools.thirdLib.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * 饼图百分比：保留一位小数加%
 */
public class MyPieFormatter extends ValueFormatter {
    private DecimalFormat format = new DecimalFormat("0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + "%";
    }
}

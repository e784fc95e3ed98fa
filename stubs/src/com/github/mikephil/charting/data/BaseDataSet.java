// Stand-in for MPAndroidChart's data set base (not served by any registry here): holds what it is given, draws nothing.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet<T extends Entry> implements IDataSet<T> {

    protected String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    protected List<Integer> mValueColors = new ArrayList<>();
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public BaseDataSet(String label) {
        mLabel = label;
        // The default colour here is gray, where MPAndroidChart starts with a light blue.
        mColors.add(Color.GRAY);
        mValueColors.add(Color.BLACK);
    }

    public int getValueTextColor(int index) {
        return mValueColors.get(index % mValueColors.size());
    }

    @Override
    public void setValueTextColor(int color) {
        mValueColors.clear();
        mValueColors.add(color);
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    /** The ints are colour resource ids. */
    public void setColors(int[] colors, Context c) {
        mColors.clear();
        for (int color : colors) {
            mColors.add(c.getResources().getColor(color));
        }
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    /**
     * Empty here, so nothing is recomputed, unlike MPAndroidChart, which recalculates the set's
     * minimum and maximum.
     */
    public void notifyDataSetChanged() {
    }

    /**
     * Ignores the flag, unlike MPAndroidChart, which stores it.
     */
    public void setDrawIcons(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }
}

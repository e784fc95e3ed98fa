// Stand-in for MPAndroidChart's PieDataSet (not served by any registry here): holds what it is given, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    public enum ValuePosition { OUTSIDE_SLICE }

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Each setter here ignores its argument, unlike MPAndroidChart, which keeps these pie
     * settings.
     */
    public void setSelectionShift(float shift) {
    }

    public void setSliceSpace(float spaceDp) {
    }

    public void setUsingSliceColorAsValueLineColor(boolean enabled) {
    }

    public void setValueLineColor(int color) {
    }

    public void setValueLinePart1Length(float value) {
    }

    public void setValueLinePart1OffsetPercentage(float value) {
    }

    public void setValueLinePart2Length(float value) {
    }

    public void setValueLineWidth(float value) {
    }

    public void setYValuePosition(ValuePosition position) {
    }
}

// Stand-in for MPAndroidChart's LineDataSet (not served by any registry here): holds what it is given, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> implements ILineDataSet {

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setFillFormatter(IFillFormatter formatter) {
    }
}

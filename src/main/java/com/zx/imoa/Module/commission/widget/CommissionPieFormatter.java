/*
 * Labels pie slices with the text form of each entry's attached data object instead of its value;
 * null data prints "null".
 */
package com.zx.imoa.Module.commission.widget;

import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class CommissionPieFormatter extends ValueFormatter {
    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        return "" + pieEntry.getData();
    }
}

/*
 * Chart marker that lists the name and num values of each map in the highlighted entry's data, one
 * per line, and draws itself centered above the touched point.
 */
package com.zx.imoa.Tools.thirdLib.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 柱状图的提示框：每行显示一项的名称和数量
 */
public class MyMarkerView extends MarkerView {
    private TextView mmv_tv_content;

    public MyMarkerView(Context context) {
        super(context, R.layout.layout_my_marker);
        mmv_tv_content = (TextView) findViewById(R.id.mmv_tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's data must be a list of maps or null; anything else fails this cast, and null
        // leaves the text empty.
        List<Map<String, Object>> list = (List<Map<String, Object>>) e.getData();
        StringBuilder content = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    content.append("\n");
                }
                content.append(CommonUtils.getO(list.get(i), "name")).append("：").append(CommonUtils.getO(list.get(i), "num"));
            }
        }
        mmv_tv_content.setText(content);
        // Called after setText so the base class works with the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, so the marker's bottom center
        // sits on the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}

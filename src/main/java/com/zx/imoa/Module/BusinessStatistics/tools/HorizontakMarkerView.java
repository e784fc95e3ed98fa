/*
 * Marker shown over a highlighted chart entry: refreshContent writes the entry's attached data,
 * via toString, into its single text view, and getOffset moves the marker left by half its width
 * and up by its full height so it sits centered above the point.
 */
package com.zx.imoa.Module.BusinessStatistics.tools;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.zx.imoa.R;

/**
 * 图表选中点时显示条目数据的 MarkerView
 */
public class HorizontakMarkerView extends MarkerView {


    private Context context;
    TextView t1;
    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context
     */
    public HorizontakMarkerView(Context context) {
        super(context, R.layout.layout_marker_hor);
        this.context = context;
        t1 = (TextView) findViewById(R.id.lmh_tv1);
    }
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry must carry data, since toString is called on it directly.
        String ds = (String) e.getData().toString();
        t1.setText(ds);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // E.g. a 200×80 marker is offset by (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}

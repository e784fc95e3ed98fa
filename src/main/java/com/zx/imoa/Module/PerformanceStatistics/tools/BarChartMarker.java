/*
 * Chart marker that, when a bar is highlighted, fills one text view from the map attached to that
 * bar's entry and sits centred above the point. refreshContent sets the text first; the chart then
 * measures the view, and getOffset reads that measured size.
 */
package com.zx.imoa.Module.PerformanceStatistics.tools;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.Map;

/**
 * MPAndroid-Chart中Marker注释点
 */

public class BarChartMarker extends MarkerView {
    private Context context;
    //0.团队销售 1.存量异动
    int type;
    TextView markerText;



    public BarChartMarker(Context context,int type) {
        super(context, R.layout.layout_barchart_marker);
        this.context = context;
        this.type=type;
        markerText = (TextView) findViewById(R.id.lbm_tv1);

    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Each entry must carry a Map as its data; any other object fails this cast.
        Map<String, Object> map = (Map<String, Object>) e.getData();


        //自定义文本
        if(type==0) {
            markerText.setText(CommonUtils.getO(map, "statics_month")+"\n受让："+CommonUtils.getO(map, "team_add_fmt")+"\n再出让："+CommonUtils.getO(map, "team_redeem_fmt"));
        }else{
            markerText.setText(CommonUtils.getO(map, "statics_month")+"\n非年化存量："+CommonUtils.getO(map, "team_stock_fmt")+"\n年化存量："+CommonUtils.getO(map, "team_stock_deal_fmt"));

        }

        // The super call measures and lays out the view after the text changes, so the width and
        // height read in getOffset match the new lines.
        super.refreshContent(e, highlight);
    }


    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, so a 200 by 90 marker gets
        // offset (-100, -90); integer division drops the half pixel on odd widths.
        MPPointF mpPointF=new MPPointF(-(getWidth() / 2) ,-getHeight());
        return mpPointF;
    }

}

/*
 * Chart marker that shows the name, survey rate and average score from the highlighted entry's
 * data map, drawn centered above the touched point.
 */
package com.zx.imoa.Module.satisfaction.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.Map;

public class CustomMarkerView extends MarkerView {
    private Context context;
    TextView t1,t2,t3;
    public CustomMarkerView(Context context){
        super(context, R.layout.chart_marker_customer);
        this.context=context;
        t1=(TextView)findViewById(R.id.marker_tv1);
        t2=(TextView)findViewById(R.id.marker_tv2);
        t3=(TextView)findViewById(R.id.marker_tv3);
    }
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Every entry shown with this marker must carry a Map<String,Object> as its data, or this
        // cast throws.
        Map<String,Object> map= (Map<String, Object>) e.getData();
        //设置文本内容
        t1.setText(CommonUtils.getO(map,"name"));
        t2.setText("调查率    " +CommonUtils.getO(map,"survey_rate")+"%");
        t3.setText("平均分    " +CommonUtils.getO(map,"score")+"分");
        // The texts are set before the super call, which measures and lays out the marker, so it
        // is sized to the new content.
        super.refreshContent(e, highlight);
    }

    //用来设置显示的图像文本所在位置的偏移量
    @Override
    public MPPointF getOffset() {
        // Uses integer halves: a width of 201 and a height of 80 give (-100, -80).
        return new MPPointF(-(getWidth()/2), -getHeight());
    }
}

/*
 * Draws a combined chart: bars of each department's or team's score on the left axis and a line of
 * its survey rate on the right axis, one x position per row. setList parses the score, the rate
 * and the name of every row into parallel arrays. setCombinedChart wraps the names into multi-line
 * labels, builds the bar entries into the values field and sets up the legend and both axes. It
 * then calls getBarData, which wraps values into bar data, so values must be filled before
 * getBarData runs. The x axis spans at least seven slots, and the opening zoom grows with the row
 * count.
 */
package com.zx.imoa.Module.satisfaction.fragment;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zx.imoa.Module.satisfaction.view.CustomMarkerView;
import com.zx.imoa.R;
import com.zx.imoa.Tools.thirdLib.chart.DemoBaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 混合图表（bar + line）
 */
public class CombinedChartFragment extends DemoBaseFragment implements OnChartValueSelectedListener {

    View view;
    private CombinedChart combinedChart;
    /**
     * Bar heights parsed from each row's score.
     */
    private  float[] randomVals;
    /**
     * Line values parsed from each row's survey_rate and read against the right axis.
     */
    private  float[] rateVals;
    /**
     * Names for the x axis; they are overwritten with their wrapped form and read by the axis
     * formatter.
     */
    private String[] depts;
    private int xlabelcount=0;

    private List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
    String key="";

    /**
     * Bar entries built by setCombinedChart and turned into a data set by getBarData.
     */
    private ArrayList<BarEntry> values;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_satisfactionscore_chart,null);
        combinedChart = (CombinedChart)view.findViewById(R.id.chart_score);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View getfragmentView() {
        return view;
    }
    //图表展现
    public void setList(List<Map<String, Object>> list , int headType) {
        this.list=list;
        String tabName;
        // headType 0 names the bars by dept_name; any other value names them by team_name.
        if(headType==0){
            key = "dept_name";
            tabName="部门成绩";
        }else{
            key = "team_name";
            tabName="团队成绩";
        }
        // Nothing is drawn for a null or empty list.
        if(this.list!=null && this.list.size()>0){
            int size=this.list.size();
            randomVals = new float[size];
            rateVals = new float[size];
            depts = new String[size];
            for(int i=0;i<size;i++){
                randomVals[i] = Float.valueOf(CommonUtils.getO(this.list.get(i),"score"));
                // Both score and survey_rate must parse as floats, because Float.valueOf throws
                // NumberFormatException otherwise.
                rateVals[i] = Float.valueOf(CommonUtils.getO(this.list.get(i),"survey_rate"));
                depts[i] = CommonUtils.getO(this.list.get(i),key);
            }
            setCombinedChart(tabName);
        }

    }

    private void setCombinedChart (String tabName) {
        xlabelcount = 0;
        values = new ArrayList<>();
        if (depts != null) {
            for (int i = 0; i < depts.length; i++) {
                String str = depts[i];
                ArrayList<String> splitL = new ArrayList<>();  //用于存放截取后每截的字符串
                int l = str.length();   //该字符串长度
                // Splits the name into 5-character pieces ending in newlines. A 7-character name
                // becomes lines of 5 and 2 characters, which raises xlabelcount to at least 2.
                while(l>=5){
                    splitL.add(str.substring(0, 5) + "\n");
                    str = str.substring(5, l);   //将字符串删掉已经读取的前5位
                    l = str.length();   //l重新赋值，若大于4，则进入循环
                }
                splitL.add(str);   //将最后剩余的字符串加入到列表中
                if (splitL.size() > xlabelcount) {
                    xlabelcount = splitL.size();
                }
                // Joins the pieces through the list's toString. Stripping the brackets and commas
                // leaves a space at the start of each later line and also drops any comma in the
                // name.
                str= (splitL+"").replace("[", "").replace("]","");
                str=str.replaceAll(",","");
                depts[i] = str;

                // Each bar carries the original name, the tab name, the score and the survey rate
                // as its data object.
                Map<String,Object> value=new HashMap<String,Object>();
                value.put("name", CommonUtils.getO(list.get(i),key));
                value.put("tabname",tabName);
                value.put("score",CommonUtils.getO(list.get(i),"score"));
                value.put("survey_rate",CommonUtils.getO(list.get(i),"survey_rate"));

                // Bar i is centred at i + 0.5, the same x as its rate point on the line.
                BarEntry entry = new BarEntry(i + 0.5f , randomVals[i],value);
                values.add(entry);
            }
        }

        combinedChart.getDescription().setEnabled(false);
        combinedChart.setDrawGridBackground(false);
        combinedChart.setDrawBarShadow(false);
        combinedChart.setHighlightFullBarEnabled(false);
        combinedChart.setPinchZoom(false);
        combinedChart.setDragDecelerationEnabled(true);
        combinedChart.setDragEnabled(true); //拖动开启
        combinedChart.setScaleEnabled(false);
        combinedChart.setVisibleXRangeMaximum(100);
        combinedChart.highlightValue(null);
        combinedChart.setOnChartValueSelectedListener(this);
        combinedChart.setHighlightPerDragEnabled(false); //拖动选择
        combinedChart.setHardwareAccelerationEnabled(true); //GPU加速
        combinedChart.setDrawMarkerViews(true);

        combinedChart.animateX(1500);
        combinedChart.setExtraBottomOffset(10f);  //设置下方多余空间
        combinedChart.setExtraTopOffset(0f);

        Legend legend = combinedChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);  //图例垂直水平位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);  //说明图例的排列方式(水平/垂直)
        legend.setForm(Legend.LegendForm.LINE);  //图例的形状
        legend.setFormSize(0f);     //图例大小
        legend.setTextSize(11f);
        legend.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_gray));
        legend.setDrawInside(false);   //图例是否绘制在图表内部
        legend.setFormSize(8f);    //图例形状大小
        legend.setFormToTextSpace(8f); //图例形状和text之间的距离
        legend.setXEntrySpace(15f);      //图例项水平间距
        legend.setYEntrySpace(18f);      //图例项垂直间距
        legend.setYOffset(1f);      //图例y轴偏移距离

        final XAxis xAxis = combinedChart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(true);
        xAxis.setLabelRotationAngle(30f);
        xAxis.setAvoidFirstLastClipping(true);   //设置第一个和最后一个标签是否应该在图表的边缘内绘制
        xAxis.setCenterAxisLabels(true);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_gray));
        // Truncates the axis value to an index, so 3.5 gives depts[3]. Negative values, and values
        // at or past the row count, give an empty label; this covers the empty slots up to 7.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                if(v<0){
                    return "";
                }
                int aa = (int) v;
                String dept  = depts[aa % depts.length];
                if (v >= depts.length) {
                    return "";
                }
                return dept;
            }
        });

        YAxis leftYAxis = combinedChart.getAxisLeft();
        leftYAxis.setTextSize(11f);
        leftYAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_blue));
        leftYAxis.setDrawGridLines(true);   //Y轴的每个点是否画线
        leftYAxis.setSpaceTop(10f); //顶部空间留白（给上面的标识ValueText）
        leftYAxis.setAxisMinimum(0f);   //最小值，展现在图表最底部
        leftYAxis.setLabelCount(5);
        leftYAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.line_gray));
        leftYAxis.setGridLineWidth(0.8f);
        leftYAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.line_gray));
        // Shows axis values as whole numbers by dropping the fraction, so 87.6 reads "87".
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                return (int) v+"";
            }
        });

        //右侧轴
        YAxis rightYAxis = combinedChart.getAxisRight();
        rightYAxis.setTextSize(11f);
        rightYAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_orange));
        rightYAxis.setDrawGridLines(false);   //Y轴的每个点是否画线
        rightYAxis.setSpaceTop(10f); //顶部空间留白（给上面的标识ValueText）
        rightYAxis.setAxisMinimum(0f);   //最小值，展现在图表最底部
        rightYAxis.setLabelCount(5);
        rightYAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.font_orange));
        rightYAxis.setGridLineWidth(0.8f);
        rightYAxis.setAxisLineColor(Color.GRAY);
        // The survey rate axis uses the same truncation to whole numbers.
        rightYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                return (int) v+"";
            }
        });

        //-----------------------bar and line data---------------------
        BarData bardata = getBarData(tabName);
        List<Entry> lineDataVals = new ArrayList<>();
        for (int i = 0; i < depts.length; i++) {
            // Line points use the same x positions as the bars, so each rate sits over its bar.
            lineDataVals.add(new Entry(i+0.5f, rateVals[i]));
        }
        LineDataSet lineDataSet = new LineDataSet(lineDataVals,"调查率");
        lineDataSet.setColor(ContextCompat.getColor(getContext(), R.color.font_orange));
        // The rate line is scaled on the right axis, separately from the score scale on the left.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);   // 是否绘制圆点
        // Line points cannot be highlighted, so taps select only bars.
        lineDataSet.setHighlightEnabled(false);   //设置是否能够点击高亮
        LineData lineData = new LineData();
        lineData.addDataSet(lineDataSet);
        CombinedData data = new CombinedData();
        data.setData(bardata);
        data.setData(lineData);
        // The x axis spans at least 7 slots: 3 rows give 0 to 7 with empty slots on the right, and
        // 10 rows give 0 to 10.
        if (depts.length > 7) {
            xAxis.setAxisMaximum(depts.length);
        } else {
            xAxis.setAxisMaximum(7f);
        }
        combinedChart.setData(data);

        //Marker
        CustomMarkerView mv = new CustomMarkerView(getActivity());
        mv.setChartView(combinedChart);
        combinedChart.setMarker(mv);

            combinedChart.invalidate();
            //按数据条数横向放大
            Matrix m = new Matrix();

            // The horizontal zoom is 1 plus (n - 1) / 7 in integer division. 1 to 7 rows give 1.0,
            // 8 to 14 give 2.0 and 15 give 3.0, so larger lists open zoomed in and are scrolled by
            // dragging.
            m.postScale(1f+ (depts.length-1)/7*1f, 1.0f);
            // Applies the zoom matrix to the viewport without its own redraw; the animation that
            // follows redraws the chart.
            combinedChart.getViewPortHandler().refresh(m, combinedChart, false);
            combinedChart.animateY(1000);

    }



    /**
     * Wraps the values list into a bar data set with a fixed legend label, bound to the left axis.
     */
    public BarData getBarData(String tabName) {
        //显示柱形图
        BarDataSet set = new BarDataSet(values, "平均分");
        set.setDrawIcons(false);
        set.setColor(ContextCompat.getColor(getActivity(), R.color.font_blue));
        set.setDrawValues(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarData data = new BarData(set);
        data.setValueTextSize(10f);
        data.setValueTypeface(tfLight);
        // A width of 0.5 x units fills half of each one-unit slot, leaving a gap between bars.
        data.setBarWidth(0.5f);
        return data;
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        //选中回调
    }

    @Override
    public void onNothingSelected() {
        //没有选中回调
    }

 
}

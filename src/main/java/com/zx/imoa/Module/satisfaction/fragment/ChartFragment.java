/*
 * Draws a draggable bar chart of department or team scores, with a horizontal line at the average
 * score. setList reads each row's score and name into parallel arrays. getBarData turns those
 * arrays into bar entries and rewrites the names in place as multi-line axis labels. showBarChart
 * then sets up the chart, axes, legend and marker and animates it. Because the name array is
 * shared, getBarData must run after setList fills it and before showBarChart, whose x-axis
 * formatter reads the wrapped labels.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zx.imoa.Module.satisfaction.view.CustomMarkerView;
import com.zx.imoa.R;
import com.zx.imoa.Tools.thirdLib.chart.CustomXAxisRenderer;
import com.zx.imoa.Tools.thirdLib.chart.DemoBaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 柱状图
 */
public class ChartFragment extends DemoBaseFragment implements OnChartValueSelectedListener {

    View view;
    private BarChart chart_score;
    /**
     * Bar heights parsed from each row's score; index i matches depts[i] and list.get(i).
     */
    private  float[] randomVals;
    /**
     * Category names for the x axis; getBarData replaces them with their wrapped form, which the
     * axis formatter reads.
     */
    private String[] depts;
    /**
     * Upper limit, in x units, of the visible window; when there are more bars than this, the rest
     * is reached by dragging.
     */
    private  int Maximum = 6; //图表最多显示6个柱子
    private int Minximum = 6;
    /**
     * Line count of the tallest wrapped label; getBarData recomputes it and showBarChart uses it
     * to size the space below the chart.
     */
    private int xlabelcount=0;

    private List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
    /**
     * Row key for the bar name, chosen in setList from headType.
     */
    String key="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_satisfactionscore_chart,null);
        chart_score = (BarChart)view.findViewById(R.id.chart_score);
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
    public void setList(List<Map<String, Object>> list , float avescore, int headType) {
        this.list=list;
        String tabName;
        // headType 0 labels the bars by dept_name and any other value by team_name; the tab name
        // becomes the data set's label.
        if(headType==0){
            key = "dept_name";
            tabName="部门成绩";
        }else{
            key = "team_name";
            tabName="团队成绩";
        }
        // A null or empty list leaves the chart as it was, although the list field has already
        // been replaced above.
        if(this.list!=null && this.list.size()>0){
            int size=this.list.size();
            randomVals = new float[size];
            depts = new String[size];
            for(int i=0;i<size;i++){
                // Float.valueOf throws NumberFormatException when the score text is not a number,
                // so every row needs a numeric score.
                randomVals[i] = Float.valueOf(CommonUtils.getO(this.list.get(i),"score"));
                depts[i] = CommonUtils.getO(this.list.get(i),key);
            }
            // 设置数据
        BarData barData = getBarData(tabName);
        showBarChart(chart_score, barData, true,avescore);
        }
    }

    public BarData getBarData(String tabName) {
        // Reset so that the label height reflects only the current data and not an earlier call.
        xlabelcount = 0;
        ArrayList<BarEntry> yVals = new ArrayList<>();
        for (int i = 0; i < depts.length; i++) {
            String str = depts[i];
            ArrayList<String> splitL = new ArrayList<>();  //用于存放截取后每截的字符串
            int l = str.length();   //该字符串长度
            // Cuts the name into 5-character pieces, each ending in a newline. A 12-character name
            // gives pieces of 5, 5 and 2 characters, so 3 lines. A name of exactly 5 characters
            // gives its piece plus an empty last piece, which counts as 2.
            while(l>=5){
                splitL.add(str.substring(0, 5) + "\n");
                str = str.substring(5, l);   //将字符串删掉已经读取的前5位
                l = str.length();   //l重新赋值，若大于4，则进入循环
            }
            splitL.add(str);   //将最后剩余的字符串加入到列表中
            if (splitL.size() > xlabelcount) {
                xlabelcount = splitL.size();
            }
            // Joins the pieces by stripping the brackets and commas from the list's toString. The
            // space that follows each comma stays, so ["ABCDE\n", "FG"] becomes "ABCDE\n FG". Any
            // comma inside the name itself is removed too.
            str= (splitL+"").replace("[", "").replace("]","");
            str=str.replaceAll(",","");
            depts[i] = str;
            // The entry's data map keeps the original unwrapped name from the row, plus the tab
            // name and the raw score text.
            Map<String,Object> value=new HashMap<String,Object>();
            value.put("name", CommonUtils.getO(list.get(i),key));
            value.put("tabname",tabName);
            value.put("score",CommonUtils.getO(list.get(i),"score"));
            // x = i + 0.5 centres bar i in the slot from i to i + 1, so the third bar sits at 2.5.
            BarEntry entry = new BarEntry(i + 0.5f , randomVals[i],value);
            yVals.add(entry);
        }

        BarDataSet set = new BarDataSet(yVals, tabName);
            set.setDrawIcons(false);
            set.setColor(ContextCompat.getColor(getActivity(), R.color.half_pie_blue));
            set.setDrawValues(false);


        // A width of 0.5 x units fills half of each one-unit slot.
        BarData data = new BarData(set);
        data.setValueTextSize(10f);
        data.setValueTypeface(tfLight);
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

    public void showBarChart(BarChart chart, BarData barData, boolean showBarLabel, float avescore) {
        //显示柱形图
        chart.setData(barData);
        // Clears any highlight left over from earlier data.
        chart.highlightValue(null);
        chart.setOnChartValueSelectedListener(this);
        chart.getDescription().setEnabled(false);
        chart.getXAxis().setDrawAxisLine(true);
        chart.getXAxis().setDrawGridLines(false);
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);  //在图表后是否绘制网格背景
        chart.setDrawBarShadow(false);  //柱子是否绘制阴影背景
        chart.setDrawValueAboveBar(true);   //是否在柱形图上面显示数值
        chart.setDoubleTapToZoomEnabled(false);  //是否支持双击图表缩放
        chart.setScaleYEnabled(false);  //Y轴缩放关闭
        chart.setScaleXEnabled(false);  //X轴缩放关闭
        // When showBarLabel is false, the chart ignores touch and dragging, so the window cannot
        // scroll.
        chart.setTouchEnabled(showBarLabel);
        chart.setHighlightFullBarEnabled(true);  //开启高亮
        chart.setHighlightPerDragEnabled(false); //拖动选择
        chart.setHardwareAccelerationEnabled(true); //GPU加速

        chart.setDrawMarkerViews(true);

        // With fewer bars than Minximum, the minimum visible range stays at Minximum, so a few
        // bars are not stretched across the full width.
        if (depts.length < Minximum) {
            chart.setVisibleXRangeMinimum(Minximum);
        } else if (depts.length >= Minximum && depts.length < Maximum) {
            chart.setVisibleXRangeMinimum(depts.length);
        } else {
            chart.setVisibleXRangeMinimum(Maximum);
        }

        chart.setVisibleXRangeMaximum(Maximum);

        chart.setDragDecelerationEnabled(true);   //拖动惯性
        chart.setDragEnabled(showBarLabel); //拖动开启
        chart.setScaleEnabled(false);

        chart.animateX(1500);
        //设置下方多余空间
        chart.setExtraBottomOffset(10f);
        chart.setExtraTopOffset(0f);
        chart.setFitBars(true);
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(),chart.getXAxis(),chart.getTransformer(YAxis.AxisDependency.LEFT)));
        // Replaces the 10f bottom offset set above with 9 units per label line, so a 3-line label
        // gives 27.
        chart.setExtraBottomOffset(xlabelcount* 9f);
        //右侧轴
        YAxis rightYAxis = chart.getAxisRight();
        rightYAxis.setDrawGridLines(true);
        rightYAxis.setAxisMinimum(0f);
        rightYAxis.setEnabled(false);
        //左侧轴
        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setTextSize(10f);
        leftYAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_gray));
        leftYAxis.setDrawGridLines(true);   //Y轴的每个点是否画线
        leftYAxis.setSpaceTop(10f); //顶部空间留白（给上面的标识ValueText）
        leftYAxis.setAxisMinimum(0f);   //最小值，展现在图表最底部
        leftYAxis.setLabelCount(5);
        leftYAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.line_gray));
        leftYAxis.setGridLineWidth(0.8f);
        leftYAxis.setAxisLineColor(Color.GRAY);
        //平均分线
        LimitLine limitLine = new LimitLine(avescore);
        limitLine.setLineWidth(0.5f);
        limitLine.setLineColor(ContextCompat.getColor(getActivity(), R.color.font_orange));
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        //限制线绘制在图表的后面(默认是在前面)
        leftYAxis.setDrawLimitLinesBehindData(true);
        // Old limit lines are removed first, so repeated setList calls do not stack one average
        // line per call.
        leftYAxis.removeAllLimitLines();
        leftYAxis.addLimitLine(limitLine);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0.15f);
        xAxis.setDrawAxisLine(true);
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(true);
        xAxis.setLabelRotationAngle(0);
        xAxis.setAvoidFirstLastClipping(false);   //设置第一个和最后一个标签是否应该在图表的边缘内绘制
        // Asks for one label per bar; with force set to false, the library may draw fewer.
        xAxis.setLabelCount(depts.length, false);
        xAxis.setCenterAxisLabels(true);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_gray));
        // Turns an axis value into a label by truncating it to an index: 0.5 and 0.9 both give
        // depts[0], and 2.5 gives depts[2]. Negative values, and values at or past the bar count,
        // give an empty label.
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

        // The legend shows the data set's label, which is the tab name from setList.
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);  //图例垂直水平位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);  //说明图例的排列方式(水平/垂直)
        legend.setForm(Legend.LegendForm.LINE);  //图例的形状
        legend.setFormSize(0f);     //图例大小
        legend.setTextSize(9f);
        legend.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_gray));
        legend.setDrawInside(false);   //图例是否绘制在图表内部
        legend.setFormSize(8f);    //图例形状大小
        legend.setFormToTextSpace(8f); //图例形状和text之间的距离
        legend.setXEntrySpace(15f);      //图例项水平间距
        legend.setYEntrySpace(18f);      //图例项垂直间距
        legend.setYOffset(1f);      //图例y轴偏移距离

        CustomMarkerView mv = new CustomMarkerView(getActivity());
        mv.setChartView(chart);
        chart.setMarker(mv);

        // When interaction is on, the viewport opens zoomed 1.5 times horizontally, so fewer bars
        // fit and the rest is reached by dragging.
        if (showBarLabel) {
            chart.invalidate();
            //横向放大1.5倍
            Matrix m = new Matrix();
            m.postScale(1.5f, 1.0f);
            chart.getViewPortHandler().refresh(m, chart, false);
            chart.animateY(1000);
        } else {
            chart.animateY(1000);
        }
    }
}

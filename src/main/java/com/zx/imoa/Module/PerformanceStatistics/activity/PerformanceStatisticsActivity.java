/*
 * Loads performance statistics for one year and draws them as a grouped bar chart and a two-series
 * line chart. The index pos selects a year label; the year wheel dialog and the two arrow buttons
 * change pos and call getHttp. getHttp posts a request for that year, and its success callback
 * passes the reply to handler. handler updates the year text and arrows, stores the reply in the
 * shared data field, and only then rebuilds both charts, since each builder reads that field. On
 * later loads the charts keep their existing data sets and only swap in new values.
 */
package com.zx.imoa.Module.PerformanceStatistics.activity;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.PerformanceStatistics.tools.BarChartMarker;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the value-selected listener on both charts, but both callbacks are empty, so a tap
 * only gets the chart's own highlight and marker.
 */
public class PerformanceStatisticsActivity extends BaseActivity implements OnChartValueSelectedListener {

    @BindView(id = R.id.aps_btn_left)
    private ImageView aps_btn_last;
    @BindView(id = R.id.aps_btn_right)
    private ImageView aps_btn_next;
    @BindView(id = R.id.aps_tv_screen)
    private TextView aps_btn_date;
    @BindView(id = R.id.aps_linechart)
    private LineChart aps_linechart;
    @BindView(id = R.id.aps_barchart)
    private BarChart aps_barchart;

    /**
     * Index into yearLabels, kept between 0 and size - 1 by the arrow guards and the dialog; init
     * starts it at the last label, the current year.
     */
    private int pos = 0;
    /**
     * One label per year from 2016 up to and including the current year, each with the 年 suffix
     * that getHttp strips again before sending.
     */
    private ArrayList<String> yearLabels = new ArrayList<>();
    /**
     * Reply rows, one per x position on both charts; each row is read for team_add, team_redeem,
     * team_stock, team_stock_deal and statics_month.
     */
    List<Map<String, Object>> data;

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views and charts even though the reply arrives through an async callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 200 is the code getHttp's success callback writes into the message; other codes are
            // ignored.
            if (msg.what == 200) {
                // The label and arrows change only when a reply arrives, so while a request is
                // pending the previous year stays on screen even though pos has already moved.
                aps_btn_date.setText(yearLabels.get(pos));
                setIcon();
                // data must be set before the two chart builders below, because both read it
                // rather than taking a parameter.
                data = (List<Map<String, Object>>) msg.obj;
                setBarchart();
                setLinchart();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_performance_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen title comes from the menuname intent extra.
        setTitle(getIntent().getStringExtra("menuname"));
        init();
    }

    private void init() {
        // With the current year three years after 2016, the loop adds four labels, and pos becomes
        // 3, the last one.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 2016; i < year + 1; i++) {
            yearLabels.add(i + "年");
        }
        pos = (yearLabels.size() - 1);
        // The first load starts before the listeners are attached and uses the current-year index
        // set just above.
        getHttp();

        aps_btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomWheelDialog("选择年份", pos, yearLabels, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position) {
                        // Picking the already selected year does not send a new request.
                        if (pos == position) {
                            return;
                        }
                        pos = position;
                        getHttp();
                    }
                });
            }
        });
        aps_btn_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first label, so pos never goes below 0.
                if (pos <= 0) {
                    return;
                }
                pos--;
                getHttp();
            }
        });
        aps_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last label, so pos never passes the current year.
                if (pos >= yearLabels.size() - 1) {
                    return;
                }
                pos++;
                getHttp();
            }
        });
    }

    private void getHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchCenterSta);
        // Sends only the digits, for example 2016年 becomes 2016.
        params.put("year", yearLabels.get(pos).replace("年", ""));
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The handler casts msg.obj to the row list, so this callback's message is
                // expected to carry that list unchanged.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Greys out and disables the arrow that points past either end of the year range; pos == 0 is
     * tested first, so with a single label that branch is the one used.
     */
    private void setIcon() {
        if (pos == 0) {
            aps_btn_last.setEnabled(false);
            aps_btn_last.setImageResource(R.mipmap.icon_gray_arrow_left);
            aps_btn_next.setEnabled(true);
            aps_btn_next.setImageResource(R.mipmap.icon_blue_arrow_right);
        } else if (pos == yearLabels.size() - 1) {
            aps_btn_last.setEnabled(true);
            aps_btn_last.setImageResource(R.mipmap.icon_blue_arrow_left);
            aps_btn_next.setEnabled(false);
            aps_btn_next.setImageResource(R.mipmap.icon_gray_arrow_right);
        } else {
            aps_btn_last.setEnabled(true);
            aps_btn_last.setImageResource(R.mipmap.icon_blue_arrow_left);
            aps_btn_next.setEnabled(true);
            aps_btn_next.setImageResource(R.mipmap.icon_blue_arrow_right);
        }
    }

    /**
     * 柱状图
     */
    private void setBarchart() {
        // Clears any highlight so the marker from the previously shown year is not left over the
        // new bars.
        aps_barchart.highlightValue(null);
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        // Group width is (0.3 + 0.1) * 2 + 0.2 = 1.0, so each month's pair of bars fills exactly
        // one x unit and lines up with the integer label positions.
        float groupSpace = 0.2f;
        float barSpace = 0.1f;
        float barWidth = 0.3f;
        String[] dept = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            // Float.valueOf throws NumberFormatException for text that is not a number, so one bad
            // field aborts the redraw.
            float val1 = Float.valueOf(CommonUtils.getO(data.get(i), "team_add"));
            float val2 = Float.valueOf(CommonUtils.getO(data.get(i), "team_redeem"));
            // Each entry carries its whole row as entry data, so the row can be read again later
            // from a selected entry.
            yVals1.add(new BarEntry(i, val1, data.get(i)));
            yVals2.add(new BarEntry(i, val2, data.get(i)));
            // Month labels are collected in row order, so label i names the bar group at x = i.
            dept[i] = CommonUtils.getO(data.get(i), "statics_month");
        }

        aps_barchart.setOnChartValueSelectedListener(this);
        aps_barchart.setDrawBarShadow(false);
        aps_barchart.setDrawValueAboveBar(true);
        aps_barchart.getDescription().setEnabled(false);
        aps_barchart.setMaxVisibleValueCount(10);
        // 关闭双指缩放
        aps_barchart.setPinchZoom(false);
        // 不绘制网格背景
        aps_barchart.setDrawGridBackground(false);
        // 禁用双击缩放
        aps_barchart.setDoubleTapToZoomEnabled(false);
        aps_barchart.setHardwareAccelerationEnabled(true);
        // 显示标记视图
        aps_barchart.setDrawMarkerViews(true);
        // 滚动
        aps_barchart.setDragEnabled(true);
        // 缩放
        aps_barchart.setScaleEnabled(false);
        aps_barchart.setExtraBottomOffset(5);

        XAxis xAxis = aps_barchart.getXAxis();
        xAxis.setTypeface(tfLight);
        xAxis.setTextSize(9);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
        // Centred labels place each month name in the middle of its one-unit group rather than on
        // the group's left edge.
        xAxis.setCenterAxisLabels(true);// 设置标签居中
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 调整X轴的位置
        xAxis.setDrawAxisLine(false);// 不显示X轴
        xAxis.setDrawGridLines(false);// 不显示X轴上的网格线
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(true);
        xAxis.setLabelRotationAngle(15);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setLabelCount(dept.length, false);

        YAxis leftAxis = aps_barchart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = aps_barchart.getAxisRight();
        rightAxis.setTypeface(tfLight);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisMinimum(0f);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // For a value v from 0 up to n - 1 the label is dept[(int) v]; negative values and
                // values of n or more get an empty label. With 12 rows, 3.0 gives dept[3] and 12.0
                // gives an empty label.
                String str = value < 0 ? "" : dept[((int) value) % dept.length];
                return value >= dept.length ? "" : str;
            }
        });

        aps_barchart.setFitBars(true);
        aps_barchart.animateY(2500);
        aps_barchart.getLegend().setEnabled(false);

        BarChartMarker mv = new BarChartMarker(this, 0);
        mv.setChartView(aps_barchart);
        aps_barchart.setMarker(mv);

        // On a reload the two existing sets get the new entries and both data and chart are
        // notified; names and colours are only assigned in the else branch on the first build.
        if (aps_barchart.getData() != null && ((BarData) aps_barchart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) aps_barchart.getData().getDataSetByIndex(0);
            BarDataSet set2 = (BarDataSet) aps_barchart.getData().getDataSetByIndex(1);
            set1.setValues(yVals1);
            set2.setValues(yVals2);
            aps_barchart.getData().notifyDataChanged();
            aps_barchart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yVals1, "受让  ");
            set1.setColor(ContextCompat.getColor(this, R.color.piechart_3));
            BarDataSet set2 = new BarDataSet(yVals2, "再受让");
            set2.setColor(ContextCompat.getColor(this, R.color.piechart_2));
            BarData data = new BarData(set1, set2);
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTypeface(tfLight);
            aps_barchart.setData(data);
        }
        // Bar width has to be set before the group width is computed and before groupBars runs, as
        // both depend on it.
        aps_barchart.getBarData().setBarWidth(barWidth);

        xAxis.setAxisMinimum(0f);
        // The axis ends at group width times row count, for example 1.0 * 12 = 12 for twelve
        // months.
        xAxis.setAxisMaximum(0f + aps_barchart.getBarData().getGroupWidth(groupSpace, barSpace) * dept.length);
        // Regrouping from x = 0 moves each pair of bars into its own unit [i, i + 1); this must
        // run after setData and setBarWidth and must be repeated on every reload.
        aps_barchart.groupBars(0f, groupSpace, barSpace);
        aps_barchart.invalidate();
    }

    /**
     * 折线图
     */
    private void setLinchart() {
        // Clears the old highlight so no marker from the previous year stays over the new lines.
        aps_linechart.highlightValue(null);
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        String[] dept = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            // As in the bar chart, a non-numeric stock value throws NumberFormatException.
            float val1 = Float.valueOf(CommonUtils.getO(data.get(i), "team_stock"));
            float val2 = Float.valueOf(CommonUtils.getO(data.get(i), "team_stock_deal"));
            // Points sit at i + 0.5, the middle of each one-unit slot, so they match the centred
            // month labels and the bar groups above them; BarEntry is used here as a plain Entry.
            yVals1.add(new BarEntry(i + 0.5f, val1, data.get(i)));
            yVals2.add(new BarEntry(i + 0.5f, val2, data.get(i)));
            dept[i] = CommonUtils.getO(data.get(i), "statics_month");
        }

        aps_linechart.getDescription().setEnabled(false);
        aps_linechart.setTouchEnabled(true);
        aps_linechart.setOnChartValueSelectedListener(this);
        aps_linechart.setDrawGridBackground(false);

        aps_linechart.getLegend().setEnabled(false);
        BarChartMarker mv = new BarChartMarker(this, 1);
        mv.setChartView(aps_linechart);
        aps_linechart.setMarker(mv);
        aps_linechart.setDragEnabled(true);
        aps_linechart.setScaleEnabled(true);
        aps_linechart.setPinchZoom(false);
        aps_linechart.getAxisRight().setEnabled(false);
        aps_linechart.setExtraBottomOffset(5);

        XAxis xAxis = aps_linechart.getXAxis();
        xAxis.setTypeface(tfLight);
        xAxis.setTextSize(9);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
        xAxis.setCenterAxisLabels(true);// 设置标签居中
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 调整X轴的位置
        xAxis.setDrawAxisLine(true);// 显示X轴
        xAxis.setDrawGridLines(false);// 不显示X轴上的网格线
        xAxis.setAxisMinimum(0f);
        // The axis spans 0 to n, giving each of the n half-offset points its own unit.
        xAxis.setAxisMaximum((float) dept.length);
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(true);
        xAxis.setLabelRotationAngle(15);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setLabelCount(dept.length, false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Same label lookup as the bar chart: dept[(int) v] for v from 0 to n - 1, empty
                // otherwise.
                String str = value < 0 ? "" : dept[((int) value) % dept.length];
                return value >= dept.length ? "" : str;
            }
        });

        YAxis leftAxis = aps_linechart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        // Same reuse pattern as the bar chart: existing sets only get new values, and the styling
        // below runs only on the first build.
        if (aps_linechart.getData() != null && ((LineData) aps_linechart.getData()).getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) aps_linechart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) aps_linechart.getData().getDataSetByIndex(1);
            set1.setValues(yVals1);
            set2.setValues(yVals2);
            set1.notifyDataSetChanged();
            set2.notifyDataSetChanged();
            aps_linechart.getData().notifyDataChanged();
            aps_linechart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(yVals1, "年化存量");
            set1.setDrawIcons(false);

            LineDataSet set2 = new LineDataSet(yVals2, "非年化存量");
            set2.setDrawIcons(false);

            set1.setColor(ContextCompat.getColor(this, R.color.piechart_3));
            set2.setColor(ContextCompat.getColor(this, R.color.half_pie_green));

            set1.setLineWidth(1f);
            set1.setDrawCircles(false);
            set2.setDrawCircles(false);
            set1.setDrawVerticalHighlightIndicator(false);
            set1.setDrawHorizontalHighlightIndicator(false);
            set2.setDrawVerticalHighlightIndicator(false);
            set2.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawValues(false);
            set2.setDrawValues(false);

            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setDrawFilled(true);
            // The fill boundary is read from the left axis minimum each time the chart draws, so
            // the fill follows the axis range after a rescale.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return aps_linechart.getAxisLeft().getAxisMinimum();
                }
            });
            set2.setDrawFilled(true);
            set2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return aps_linechart.getAxisLeft().getAxisMinimum();
                }
            });

            // Both branches apply the same two fill colours; only the lookup call differs by API
            // level.
            if (Utils.getSDKInt() >= 18) {
                set1.setFillColor(ContextCompat.getColor(this, R.color.line_chart_blue));
                set2.setFillColor(ContextCompat.getColor(this, R.color.line_chart_green));
            } else {
                set1.setFillColor(getResources().getColor(R.color.line_chart_blue));
                set2.setFillColor(getResources().getColor(R.color.line_chart_green));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);

            LineData data = new LineData(dataSets);
            data.setValueTypeface(tfLight);
            aps_linechart.setData(data);
        }
        // The animation replays on every load, including year changes.
        aps_linechart.animateX(1500);
        aps_linechart.invalidate();
    }

    private final RectF mOnValueSelectedRectF = new RectF();

    @Override
    public void onValueSelected(Entry e, Highlight h) {}

    @Override
    public void onNothingSelected() {}

}

/*
 * Shows business statistics for one selected date: a pie chart of collection amounts with a colour
 * legend grid, and a horizontal bar chart that switches between monthly and daily figures. Startup
 * first requests a colour dictionary, and only when that reply reaches the handler (what 1) is the
 * statistics request sent, so the colour list exists before the first statistics render reads it.
 * Statistics replies come back through the handler as what 200, are stored in ret_data and drive
 * every view. Date changes refetch, while the day/month switch only redraws the bar chart from the
 * cached ret_data.
 */
package com.zx.imoa.Module.BusinessStatistics.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.BusinessStatistics.adapter.ChartLegendAdapter;
import com.zx.imoa.Module.BusinessStatistics.tools.HorizontakMarkerView;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.chart.HalfPieFormatter;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Tools.widget.NoScrollGridView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务统计
 *
 */
public class BusinessStatisticsActivity extends BaseActivity implements OnChartValueSelectedListener {
    @BindView(id = R.id.abs_tv_screen)
    private TextView abs_btn_date;           //时间筛选按钮
    @BindView(id = R.id.abs_tv_title_statistics)
    private TextView abs_tv_title_statistics;//月业绩统计
    @BindView(id = R.id.abs_tv_amount1)
    private TextView abs_tv_amount1;         //再出让金额
    @BindView(id = R.id.abs_tv_amount2)
    private TextView abs_tv_amount2;         //回购金额

    @BindView(id = R.id.abs_tv_cash_sum_next_day_fmt)
    private TextView abs_tv_cash_sum_next_day_fmt;       //次日付款数量
    @BindView(id = R.id.abs_re_switch)
    private RelativeLayout abs_re_switch;     //点击切换
    @BindView(id = R.id.abs_tab_cursor)
    private ImageView abs_tab_cursor;    //游标图片
    @BindView(id = R.id.abs_tab_day)
    private TextView abs_tab_day;        //日
    @BindView(id = R.id.abs_tab_month)
    private TextView abs_tab_month;      //月
    @BindView(id = R.id.horizontal_chart)
    private HorizontalBarChart horizontal_chart;      //出让、回购统计图
    @BindView(id = R.id.abs_piechart)
    private PieChart abs_piechart;        //收款统计图
    @BindView(id = R.id.abs_btn_left)
    private ImageView abs_btn_last;      //上个日期
    @BindView(id = R.id.abs_btn_right)
    private ImageView abs_btn_next;      //下个日期
    @BindView(id = R.id.abs_btn_details)
    private TextView abs_btn_details; //业绩统计详情

    @BindView(id = R.id.abs_gridView)
    private NoScrollGridView abs_gridView;   //网格view
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;     //无数据
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;       //暂无数据

    /**
     * Stays null until the first statistics reply; the details click and setHorizontal_chart
     * return early while it is null.
     */
    private Map<String, Object> ret_data; //返回数据
    /**
     * Set to DateUtils.getDateStr() in init; setIcon compares it as a plain string against
     * "2020-07-01" and today's string to decide which arrows are enabled.
     */
    private String date = "";//当前选择时间
    /**
     * True makes the bar chart read stat_month_map, false stat_day_map; only the switch click
     * flips it.
     */
    private boolean ismonth = true;//月份标识
    /**
     * Distance in pixels the tab cursor slides between the month and day tabs, converted from 30dp
     * in init.
     */
    private float offset;//游标偏移量
    /**
     * Null until the dictionary reply arrives; setView grows it in place so it has at least as
     * many colours as there are pie slices.
     */
    private ArrayList<Integer> colors;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The reply object is a list whose first map holds dict_data; each entry's
                // value_meaning goes through Color.parseColor, which throws on an unparseable
                // string. The statistics request is chained here so colours are ready first.
                case 1://颜色表
                    colors = new ArrayList<>();
                    List<Map<String, Object>> list = (List<Map<String, Object>>) ((Map<String, Object>) ((List) msg.obj).get(0)).get("dict_data");
                    for (int a = 0; a < list.size(); a++) {
                        String value = CommonUtils.getO(list.get(a), "value_meaning");
                        int color = Color.parseColor(value);
                        colors.add(color);
                    }
                    getHttp();
                    break;
                case 200:
                    // The date label and arrows are refreshed before the null check, so they
                    // reflect the requested date even when the reply carries no data.
                    abs_btn_date.setText(date);
                    setIcon();
                    ret_data = (Map<String, Object>) msg.obj;
                    if (ret_data == null) return;
                    setView();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_business_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen title comes from the launching intent's menuname extra.
        setTitle(getIntent().getStringExtra("menuname"));
        init();
    }

    private void init() {
        asa_tv_nolist.setText(getResources().getString(R.string.no_data));
        date = DateUtils.getDateStr();
        abs_btn_details.setText(CommonUtils.setUnderLine("详情"));
        offset = DisplayUtils.dip2pxFloat(this, 30);//游标偏移量

        //查询颜色字典
        Map<String, Object> map = new HashMap<>();
        // Dictionary DATA00008 supplies the chart colours; its reply is re-tagged what 1 so the
        // handler parses colours and then starts the statistics request.
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetDictData); //字典接口
        map.put("dict_code", "DATA00008");
        map.put("isSucessClose", 1);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            public void onSuccess(android.os.Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });


        //统计业绩详情
        abs_btn_details.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ret_data == null) return;
                Intent intent = new Intent();
                intent.setClass(BusinessStatisticsActivity.this, BusinessStatisticsDetailsActivity.class);
                intent.putExtra("stat_date", date);
                Map stat_day_map = (Map<String, Object>) ret_data.get("stat_day_map");
                intent.putExtra("amount1", CommonUtils.getO(stat_day_map, "1"));
                intent.putExtra("amount2", CommonUtils.getO(stat_day_map, "2"));
                intent.putExtra("amount3", CommonUtils.getO(stat_day_map, "3"));
                startActivity(intent);
            }
        });

        //日月切换
        abs_re_switch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Animation animation;
                if (ismonth) {
                    animation = new TranslateAnimation(0, offset, 0, 0);
                    ismonth = false;
                    abs_tab_month.setTextColor(ContextCompat.getColor(BusinessStatisticsActivity.this, R.color.font_white));
                    abs_tab_day.setTextColor(ContextCompat.getColor(BusinessStatisticsActivity.this, R.color.font_blue));
                    abs_tv_title_statistics.setText("日业绩统计");
                } else {
                    animation = new TranslateAnimation(offset, 0, 0, 0);
                    ismonth = true;
                    abs_tab_month.setTextColor(ContextCompat.getColor(BusinessStatisticsActivity.this, R.color.font_blue));
                    abs_tab_day.setTextColor(ContextCompat.getColor(BusinessStatisticsActivity.this, R.color.font_white));
                    abs_tv_title_statistics.setText("月业绩统计");
                }
                animation.setFillAfter(true);
                animation.setDuration(300);
                abs_tab_cursor.startAnimation(animation);
                // Redraws only from the cached ret_data; no new request is made.
                setHorizontal_chart();
            }
        });

        //日期筛选
        abs_btn_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passes the current date, today's string and "2020-07-01", the same two values
                // setIcon treats as the ends of the range; a picked date replaces date and
                // triggers a new request.
                showDatePickerDialog("选择时间", date, DateUtils.getDateStr(), "2020-07-01", new DialogCallbackImplString() {
                    public void onString(String rs) {
                        date = rs;
                        getHttp();
                    }

                    public void onPosition(int position) {
                    }
                });
            }
        });

        abs_btn_last.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Steps the date back with DateUtils.getDate(date, 5, -1) and refetches; the arrow
                // state is only updated when the reply reaches the handler.
                date = DateUtils.getDate(date, 5, -1);
                getHttp();
            }
        });

        abs_btn_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same as the previous arrow with a step of +1.
                date = DateUtils.getDate(date, 5, 1);
                getHttp();
            }
        });
    }

    /**
     * 设置按钮状态
     */
    private void setIcon() {
        // At "2020-07-01" only the next arrow is usable, at today's date only the previous arrow,
        // and on any other date both are enabled with blue icons.
        if ("2020-07-01".equals(date)) {
            abs_btn_last.setEnabled(false);
            abs_btn_last.setImageResource(R.mipmap.icon_gray_arrow_left);
            abs_btn_next.setEnabled(true);
            abs_btn_next.setImageResource(R.mipmap.icon_blue_arrow_right);
        } else if (DateUtils.getDateStr().equals(date)) {
            abs_btn_last.setEnabled(true);
            abs_btn_last.setImageResource(R.mipmap.icon_blue_arrow_left);
            abs_btn_next.setEnabled(false);
            abs_btn_next.setImageResource(R.mipmap.icon_gray_arrow_right);
        } else {
            abs_btn_last.setEnabled(true);
            abs_btn_last.setImageResource(R.mipmap.icon_blue_arrow_left);
            abs_btn_next.setEnabled(true);
            abs_btn_next.setImageResource(R.mipmap.icon_blue_arrow_right);
        }

    }

    /**
     * 查询
     */
    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        // The statistics reply is re-tagged what 200 so the handler stores it in ret_data and
        // redraws.
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_TransaBusinessStatMoa);
        map.put("stat_date", date);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            public void onSuccess(android.os.Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 设置view
     */
    private void setView() {
        // The amounts arrive already formatted as strings and are shown unchanged.
        abs_tv_amount1.setText(CommonUtils.getO(ret_data, "redeem_sum_fmt"));//再出让金额
        abs_tv_amount2.setText(CommonUtils.getO(ret_data, "stock_sum_fmt"));//回购金额
        abs_tv_cash_sum_next_day_fmt.setText(CommonUtils.getO(ret_data, "cash_sum_next_day_fmt"));//次日付款

        List<Map<String, Object>> list = (List<Map<String, Object>>) ret_data.get("pos_list");
        // A missing pos_list becomes an empty list, so the pie chart and legend below still
        // receive a non-null list.
        if (list == null) list = new ArrayList<>();
        // An empty or missing pos_list shows the no-data view, but the pie chart and legend are
        // still fed the list. A missing list is replaced with an empty one first.
        if (list == null || list.size() == 0) {
            asa_no_list.setVisibility(View.VISIBLE);
            abs_piechart.setVisibility(View.GONE);
        } else {
            asa_no_list.setVisibility(View.GONE);
            abs_piechart.setVisibility(View.VISIBLE);
            if (list.size() > colors.size()) {
                // The colour list is appended to itself until it is long enough. For example, 4
                // colours and 9 slices grow it to 8 and then 16, repeating the palette in order.
                while (colors.size() < list.size()) {
                    colors.addAll(colors);
                }
            }
        }
        // Runs even when the list is empty; in that case the chart is hidden and the no-data view
        // shows instead.
        setPieChart(list);//收款统计图

        // Legend entries and pie slices share the same list and colour list, so each legend row
        // matches its slice colour by index.
        ChartLegendAdapter adapter = new ChartLegendAdapter(this, list, colors);
        abs_gridView.setAdapter(adapter);

        // Draws the bar chart for whichever of month or day ismonth currently selects.
        setHorizontal_chart();
    }

    /**
     * 设置饼状图
     */
    private void setPieChart(List<Map<String, Object>> list) {
        // With percent values on, the chart converts each slice value into its share of the sum of
        // the slice values.
        abs_piechart.setUsePercentValues(true);
        Description description = abs_piechart.getDescription();
        description.setEnabled(false);//设置描述文本

        float padding = DisplayUtils.dip2px(this, 5);
        abs_piechart.setExtraOffsets(padding, padding, padding, padding);
        abs_piechart.setCenterTextTypeface(tfRegular);//中间文本
        abs_piechart.setCenterText(CommonUtils.getO(ret_data, "cash_sum_fmt"));
        abs_piechart.setDrawHoleEnabled(true);//是否绘制中间圆

        abs_piechart.setHoleColor(Color.WHITE);//圆孔颜色
        abs_piechart.setCenterTextSize(30f);  //文本字体大小

        abs_piechart.setTransparentCircleColor(Color.WHITE); //透明圆区域
        abs_piechart.setTransparentCircleAlpha(110);

        // Hole and transparent circle sizes are percentages of the pie radius, so a thin
        // translucent ring shows between 60% and 65%.
        abs_piechart.setHoleRadius(60f);
        abs_piechart.setTransparentCircleRadius(65f);
        abs_piechart.setDrawCenterText(true);

        abs_piechart.setRotationAngle(0);
        abs_piechart.setRotationEnabled(false);
        abs_piechart.setHighlightPerTapEnabled(true);

        abs_piechart.animateY(1400, Easing.EaseInOutQuad);
        Legend l = abs_piechart.getLegend();//设置比例块显隐
        l.setEnabled(false);
        abs_piechart.setDrawEntryLabels(false);
        ArrayList<PieEntry> entries = new ArrayList<>();
        // First pass sums pos_amount over all rows; each value is parsed as-is with Float.valueOf,
        // which throws on text that is not a number.
        float totle = 0;

        for (int a = 0; a < list.size(); a++) {
            totle = totle + Float.valueOf(CommonUtils.getO(list.get(a), "pos_amount"));
        }

        for (int i = 0; i < list.size(); i++) {
            float i_float = Float.valueOf(CommonUtils.getO(list.get(i), "pos_amount"));
            // Every slice is raised to at least 3% of the original total so small amounts stay
            // visible. With a total of 1000, an amount of 10 is drawn as 30, while its label still
            // uses pos_amount_fmt.
            if (i_float < totle * 0.03) {
                i_float = 0.03f * totle;
            }
            entries.add(new PieEntry(i_float, CommonUtils.getO(list.get(i), "pos_amount_fmt")));       //定义该区域
        }


        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);
        // The later call wins, so slices are separated by 4.
        dataSet.setSliceSpace(4f);
        // The three value-line settings place the outside labels' connector lines: where they
        // start, and the lengths of their inner and outer segments.
        dataSet.setValueLinePart1OffsetPercentage(120f);
        dataSet.setValueLinePart1Length(0.3500003f);//控制转折点的位置靠近圆心的距离比例
        dataSet.setValueLinePart2Length(1.5f);//控制转折点的位置远离圆心的距离比例
        dataSet.setValueLineWidth(0.5f);
        dataSet.setUsingSliceColorAsValueLineColor(true);
        dataSet.getValueTextColor(Color.BLACK);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//数据在外面
        // Colours are applied by slice index; setView has already grown the list to at least the
        // slice count when there are slices.
        dataSet.setColors(colors);//设置color数组对应饼状图区块颜色

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new HalfPieFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.font_main));
        data.setValueTypeface(tfLight);
        abs_piechart.setData(data);
        abs_piechart.invalidate();

    }

    /**
     * 条形统计图筛选
     */
    private void setHorizontal_chart() {
        // Nothing is drawn before the first statistics reply has been stored.
        if (ret_data == null) return;
        Map<String, Object> data = null;
        if (ismonth) {
            data = (Map<String, Object>) ret_data.get("stat_month_map");
        } else {
            data = (Map<String, Object>) ret_data.get("stat_day_map");
        }
        setHorizontalBarChart(data);
    }

    /**
     * 条形图加载数据
     */
    private void setHorizontalBarChart(Map<String, Object> data) {
        // The whole chart is reconfigured on every redraw, including each day/month switch.
        horizontal_chart.setOnChartValueSelectedListener(this);
        horizontal_chart.setDrawBarShadow(false);//阴影
        horizontal_chart.setDrawValueAboveBar(true);//文字
        horizontal_chart.getDescription().setEnabled(false);//描述，右下角
        horizontal_chart.setMaxVisibleValueCount(10);//最大数量值
        horizontal_chart.setPinchZoom(false);//捏
        horizontal_chart.setDrawGridBackground(false);//网格背后
        horizontal_chart.setDoubleTapToZoomEnabled(false);//双放大
        horizontal_chart.setHardwareAccelerationEnabled(true);//硬件加速
        horizontal_chart.setDrawMarkerViews(true);
        horizontal_chart.setDragEnabled(false);// 是否可以拖拽
        horizontal_chart.setScaleEnabled(false);// 是否可以缩放
        XAxis xl = horizontal_chart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);//固定在底部
        xl.setTypeface(tfLight);
        xl.setDrawAxisLine(true);//显示轴线
        xl.setDrawGridLines(false);
        xl.setGranularity(10f);
        YAxis leftAxis = horizontal_chart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setDrawAxisLine(false);//显示轴线
        leftAxis.setDrawGridLines(true);//显示网格
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        leftAxis.setDrawLabels(false);
        YAxis rightAxis = horizontal_chart.getAxisRight();
        rightAxis.setTypeface(tfLight);
        rightAxis.setDrawAxisLine(true);//显示轴线
        rightAxis.setDrawGridLines(false);//显示网格
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        XAxis mXAxis = horizontal_chart.getXAxis();
        mXAxis.setTextSize(9f);//设置字体
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴在底部
        mXAxis.setAxisMinimum(0);
        mXAxis.setGranularity(1f);
        mXAxis.setDrawLabels(true);//是否绘制 label
        mXAxis.setLabelRotationAngle(0f);
        mXAxis.setAvoidFirstLastClipping(false);//避免第一个和最后一个被剪切
        // Label index 0, 1 and 2 match the bars placed at x 0.5, 1.5 and 2.5 below.
        final String[] depts = {"再出让", "出让再受让", "受让"};

        mXAxis.setLabelCount(depts.length, false);
        // Centred labels together with granularity 1 put each label at the middle of a unit slot,
        // where the bars sit.
        mXAxis.setCenterAxisLabels(true);
        ValueFormatter custom = new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Negative values and values of 3 or more give an empty label; otherwise the
                // integer part picks the name. For example, 0.5 becomes 0 and gives 再出让, and 2.5
                // becomes 2 and gives 受让.
                String result = value < 0 ? "" : depts[(int) value % depts.length];
                return value >= depts.length ? "" : result;
            }
        };
        mXAxis.setValueFormatter(custom);

        horizontal_chart.setFitBars(true);
        horizontal_chart.animateY(2500);
        Legend l = horizontal_chart.getLegend();
        l.setEnabled(false);
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        // Thousands separators are removed before parsing, so "1,234.50" becomes 1234.5; keys 1, 2
        // and 3 must all be present and numeric.
        float r = Float.valueOf(CommonUtils.getO(data, "1").replace(",", ""));
        float k = Float.valueOf(CommonUtils.getO(data, "2").replace(",", ""));
        float c = Float.valueOf(CommonUtils.getO(data, "3").replace(",", ""));
        // The bars are placed in reverse key order: key 3 at x 0.5, key 2 at 1.5 and key 1 at 2.5,
        // matching the depts labels by slot. Each entry carries a "name：amount" string as its data
        // object.
        values.add(new BarEntry(0.5f, c, "再出让：" + CommonUtils.getO(data, "3")));
        values.add(new BarEntry(1.5f, k, "出让再受让：" + CommonUtils.getO(data, "2")));
        values.add(new BarEntry(2.5f, r, "受让：" + CommonUtils.getO(data, "1")));

        // A new marker is built and attached on every redraw; it shows when a bar is tapped.
        HorizontakMarkerView tip = new HorizontakMarkerView(this);
        tip.setChartView(horizontal_chart); // For bounds control
        horizontal_chart.setMarker(tip); // Set the marker to the chart
        // On later redraws the existing dataset keeps its colour and bar width and only its values
        // are replaced. Both notify calls are needed so the data bounds and then the chart axes
        // are recalculated.
        if (horizontal_chart.getData() != null &&
                horizontal_chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) horizontal_chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            horizontal_chart.getData().notifyDataChanged();
            horizontal_chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            BarDataSet set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColor(ContextCompat.getColor(this, R.color.piechart_3));
            set1.setDrawValues(false);

            BarData data2 = new BarData(set1);
            data2.setValueTextSize(10f);
            data2.setValueTypeface(tfLight);
            // A bar width of 0.5 centred on x.5 leaves a 0.25 gap on each side within its unit
            // slot.
            data2.setBarWidth(0.5f);
            horizontal_chart.setData(data2);
        }
    }

    /**
     * Reused on each tap so no new rectangle is allocated per selection.
     */
    private final RectF mOnValueSelectedRectF = new RectF();

    /**
     * 条形统计图点击
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        if (e == null)
            return;
        RectF bounds = mOnValueSelectedRectF;
        // Fills the reused rectangle with the tapped bar's on-screen bounds; the result is only
        // logged.
        horizontal_chart.getBarBounds((BarEntry) e, bounds);

        // getPosition returns a pooled point, which is returned to the pool with recycleInstance
        // after logging.
        MPPointF position = horizontal_chart.getPosition(e, ((BarData) horizontal_chart.getData()).getDataSetByIndex(h.getDataSetIndex()).getAxisDependency());

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {

    }
}

/*
 * Shows one person's monthly commission breakdown as text totals and a pie chart, in one of two
 * modes chosen from the launching intent. Without a personnel_ids extra it is the user's own
 * commission: it first loads the available months, the handler feeds them to the calendar, takes
 * the calendar's dateCode and then requests the details. With personnel_ids it shows a department
 * member for a month given by the caller, hides the calendar and requests the details at once. The
 * detail response is routed through the handler to setView, which fills the totals and builds the
 * chart via setPieChart and setData. Taps on the amounts open detail screens, passing the shared
 * state dateCode, from and commissionMap values as extras.
 */
package com.zx.imoa.Module.commission.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.commission.widget.CommissionPieFormatter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.chart.DemoBase;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp;
import com.zx.imoa.Tools.widget.CusCalendarLayout;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人佣金 事业部业绩
 */
public class PersonalCommissionActivity extends DemoBase implements OnChartValueSelectedListener, View.OnClickListener {

    @BindView(id = R.id.pull_layout_noup)
    private PullToRefreshLayoutNoUp pull_layout_noup = null;
    @BindView(id = R.id.ll_customercalendar)
    private CusCalendarLayout ll_customercalendar;
    @BindView(id = R.id.ll_content)
    private LinearLayout ll_content = null;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data = null;
    @BindView(id = R.id.rl_no_data)
    private RelativeLayout rl_no_data;
    @BindView(id = R.id.tv_formula)
    private TextView tv_formula = null;
    @BindView(id = R.id.tv_commisssion_all)
    private TextView tv_commisssion_all = null;
    @BindView(id = R.id.tv_commission)
    private TextView tv_commission = null;
    @BindView(id = R.id.tv_other)
    private TextView tv_other = null;
    @BindView(id = R.id.tv_other_fee)
    private TextView tv_other_fee = null;
    @BindView(id = R.id.tv_other_child)
    private TextView tv_other_child = null;
    @BindView(id = R.id.piechart)
    private PieChart piechart;

    /**
     * Pull-to-refresh listener; it only ends the refresh animation and does not reload data.
     */
    private MyListenerNoUp listener = new MyListenerNoUp();
    /**
     * Month sent as statics_month; taken from the calendar in own mode or from the intent in
     * department mode.
     */
    private String dateCode = "";//时间
    /**
     * Empty in own mode; its emptiness is what onCreate uses to pick the mode, and getHttp only
     * sends it when present.
     */
    private String personnel_ids;//查看下一级传过来的personnel_id
    /**
     * First row of the latest non-empty detail response; null until one arrives, and read again by
     * onClick and setData.
     */
    private Map<String, Object> commissionMap;//个人业绩详情Map
    private String dept_ids = "";//部门id
    private String from = "";//0:代表个人佣金;1代表事业部业绩
    /**
     * Set only in department mode; "0" switches setView to the real/commission total fields, "1"
     * allows the management slice.
     */
    private String is_deptmanager;//标记是否是部门负责人
    /**
     * Only filled in department mode (name plus short code); forwarded to detail screens.
     */
    private String title = "";//标题

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_commission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personnel_ids = getIntent().getStringExtra("personnel_ids");
        // A missing or empty personnel_ids means the user is viewing their own commission.
        if (TextUtils.isEmpty(personnel_ids)) {
            from = "0";
            setTitle("个人佣金");
            // The detail request is not sent here; it waits until the month list arrives in
            // handler case 0, which sets dateCode first.
            getDateHttp();
        } else {
            from = "1";
            title = getIntent().getStringExtra("personnel_name") + " " + getIntent().getStringExtra("personnel_shortcode");
            setTitle(title);
            is_deptmanager = getIntent().getStringExtra("is_deptmanager");
            dateCode = getIntent().getStringExtra("statics_month");
            dept_ids = getIntent().getStringExtra("dept_ids");
            // The month is fixed by the caller in this mode, so the calendar is hidden and getHttp
            // runs straight away.
            ll_customercalendar.setVisibility(View.GONE);
            getHttp();
        }
        pull_layout_noup.setOnRefreshListener(listener);
        ll_customercalendar.setOnItemClickListener(new CusCalendarLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String date) {
                // When the calendar reports isFirstData, the no-data panel replaces the content
                // and no request is made; otherwise the tapped date becomes dateCode and the
                // details are reloaded.
                if (ll_customercalendar.isFirstData) {
                    ll_content.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                } else {
                    ll_content.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    dateCode = date;
                    getHttp();
                }
            }
        });
        // All five labels share onClick, which picks the target screen by view id.
        tv_formula.setOnClickListener(this);
        tv_commission.setOnClickListener(this);
        tv_other_fee.setOnClickListener(this);
        tv_other_child.setOnClickListener(this);
        tv_other.setOnClickListener(this);
    }

    /**
     * 添加数据
     */
    private void setView(List<Map<String, Object>> data) {
        // A null or empty result shows the no-data panel and leaves commissionMap as it was.
        if (data != null && data.size() > 0) {
            ll_no_data.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            commissionMap = data.get(0);

            String comm_mon_format;
            // A non-manager viewed from the department list gets the real_comm_mon_fmt total and
            // commission_mon_fmt; every other case uses due_comm_mon and comm_mon_format.
            if ("1".equals(from) && "0".equals(is_deptmanager)) {
                tv_commisssion_all.setText(CommonUtils.getO(commissionMap, "real_comm_mon_fmt"));
                comm_mon_format = CommonUtils.getO(commissionMap, "commission_mon_fmt");
            } else {
                tv_commisssion_all.setText(CommonUtils.getO(commissionMap, "due_comm_mon"));
                comm_mon_format = CommonUtils.getO(commissionMap, "comm_mon_format");
            }
            tv_commission.setText(comm_mon_format);
            tv_other.setText(CommonUtils.getO(commissionMap, "others_comm_mon_format"));
            tv_other_fee.setText(CommonUtils.getO(commissionMap, "new_tax_mon_format"));
            tv_other_child.setText(CommonUtils.getO(commissionMap, "other_mon_format"));

            // Each label is re-set from its own current text through setUnderLine, so the
            // underline covers the amounts just assigned; tv_formula keeps its layout text.
            tv_formula.setText(CommonUtils.setUnderLine(tv_formula.getText().toString()));
            tv_commission.setText(CommonUtils.setUnderLine(tv_commission.getText().toString()));
            tv_other.setText(CommonUtils.setUnderLine(tv_other.getText().toString()));
            tv_other_fee.setText(CommonUtils.setUnderLine(tv_other_fee.getText().toString()));
            tv_other_child.setText(CommonUtils.setUnderLine(tv_other_child.getText().toString()));

            // A value that is not numeric, or that getO returns empty, is treated as 0, so the
            // no-data panel is shown.
            float comm_mon;
            try {
                comm_mon = Float.parseFloat(CommonUtils.getO(commissionMap, "comm_mon"));
            } catch (NumberFormatException e) {
                comm_mon = 0;
            }

            // A zero commission shows the chart's no-data panel and skips chart setup entirely, so
            // setData never runs for it.
            if (comm_mon == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);

                // The chart centre repeats the same formatted amount shown in tv_commission.
                piechart.setCenterText(comm_mon_format);
                setPieChart();
            }

        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // One intent carries the extras common to every target; only the target class and is_other
        // differ per view.
        Intent intent = new Intent();
        intent.putExtra("statics_month", dateCode);
        // commissionMap comes from the last setView, so these values describe the month currently
        // displayed.
        intent.putExtra("base_rule_type", CommonUtils.getO(commissionMap, "base_rule_type"));
        intent.putExtra("from", from);
        intent.putExtra("dept_ids", dept_ids);
        intent.putExtra("personnel_id", personnel_ids);
        intent.putExtra("title", title);
        intent.putExtra("team_comm_mon", CommonUtils.getO(commissionMap, "team_comm_mon"));
        intent.putExtra("is_manager", is_deptmanager);

        // In own mode personnel_ids is empty, so personnel_id is replaced by the logged-in user's
        // id from MySharedPreferences.
        if ("0".equals(from)) {
            intent.putExtra("personnel_id", MySharedPreferences.getInstance().getPersonnel_id());
            intent.putExtra("is_leader_personnel", CommonUtils.getO(commissionMap, "is_leader_personnel"));
        }

        switch (v.getId()) {
            case R.id.tv_commission://个人佣金
                intent.setClass(PersonalCommissionActivity.this, PersonalCommissionInfoActivity.class);
                break;
            case R.id.tv_formula://计算公式
                intent.setClass(PersonalCommissionActivity.this, FormulaActivity.class);
                break;
            case R.id.tv_other_fee://税佣
                intent.setClass(PersonalCommissionActivity.this, PersonalCommissionInfoOtherActivity.class);
                intent.putExtra("is_other", 0);//0税佣1其他
                break;
            case R.id.tv_other_child://其他
                intent.setClass(PersonalCommissionActivity.this, PersonalCommissionInfoOtherActivity.class);
                intent.putExtra("is_other", 1);//0税佣1其他
                break;
            // tv_other opens the same screen as the tax and other rows but sends no is_other
            // extra.
            case R.id.tv_other:
                intent.setClass(PersonalCommissionActivity.this, PersonalCommissionInfoOtherActivity.class);
                break;
        }
        startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    public class MyListenerNoUp implements PullToRefreshLayoutNoUp.OnRefreshListenerNoUp {

        @Override
        public void onRefresh(final PullToRefreshLayoutNoUp pullToRefreshLayout) {
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }

            };
            handler.sendEmptyMessage(1);
        }

        /**
         * Load-more and layout callbacks are required by the interface and do nothing here.
         */
        @Override
        public void onLoadMore(PullToRefreshLayoutNoUp pullToRefreshLayout) {
        }

        @Override
        public void setLayout(float builScrollValue) {
        }
    }

    /**
     * Receives both network responses on the main thread; case 0 chains the month list into the
     * detail request, case 200 hands the detail list to setView.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    List<Map<String, Object>> mapList = (List<Map<String, Object>>) msg.obj;
                    ll_customercalendar.setCalendarData(mapList);
                    // The calendar chooses its own default month from the list; that choice
                    // becomes the month requested by getHttp.
                    dateCode = ll_customercalendar.dateCode;
                    getHttp();
                    break;
                case 200:
                    List<Map<String, Object>> data = (List<Map<String, Object>>) msg.obj;
                    setView(data);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取日期数据
     */
    public void getDateHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("isSucessClose", 1);
        params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCommDateRangeListMoa);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取个人业绩详情
     */
    public void getHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetPersonnelCommItemMonMoa);
        params.put("statics_month", dateCode);
        // Only department mode sends personnel_ids; own mode omits it from the request.
        if (!TextUtils.isEmpty(personnel_ids)) {
            params.put("personnel_ids", personnel_ids);
        }
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // what is overwritten with 200 so the handler routes this response to setView
                // rather than the month-list branch.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Configures the chart each time a non-zero commission is shown, then fills it through
     * setData.
     */
    private void setPieChart() {

        // Slices are drawn as percentages of the sum of the entry values passed in setData,
        // including the values raised to the 3% floor.
        piechart.setUsePercentValues(true);
        piechart.getDescription().setEnabled(false);

        piechart.setDragDecelerationFrictionCoef(1.0f);
        piechart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));

        piechart.setExtraOffsets(10, 10, 10, 10);

        piechart.setDrawHoleEnabled(true);
        piechart.setHoleColor(Color.WHITE);

        piechart.setTransparentCircleColor(Color.WHITE);
        piechart.setTransparentCircleAlpha(110);
        piechart.setDrawEntryLabels(false);

        // Hole radius 60 and transparent circle 65 leave a 5-point translucent ring between the
        // hole and the slices.
        piechart.setHoleRadius(60f);
        piechart.setTransparentCircleRadius(65f);

        piechart.setDrawCenterText(true);

        piechart.setCenterTextSize(12f);

        piechart.setRotationAngle(0);
        // Rotation is disabled, but taps still highlight slices; the selection callbacks below are
        // empty, so a tap only shifts the slice out by setSelectionShift.
        piechart.setRotationEnabled(false);
        piechart.setHighlightPerTapEnabled(true);

        piechart.setOnChartValueSelectedListener(this);

        piechart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = piechart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(0);
        l.setTextSize(12f);
        l.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(8f);
        l.setXEntrySpace(15f);
        l.setYEntrySpace(18f);
        l.setYOffset(1f);

        setData();
    }

    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        String base_rule_type = CommonUtils.getO(commissionMap, "base_rule_type");
        String oldpro_per_comm = CommonUtils.getO(commissionMap, "oldpro_per_comm");
        String newpro_comm_add = CommonUtils.getO(commissionMap, "newpro_comm_add");
        String newpro_comm_stock = CommonUtils.getO(commissionMap, "newpro_comm_stock");
        String add_batch_mon = CommonUtils.getO(commissionMap, "add_batch_mon");
        String team_comm_mon = CommonUtils.getO(commissionMap, "team_comm_mon");

        // With no team_comm_mon the management amount counts as 0 in the total.
        Float team_comm = (float) 0;
        if (!TextUtils.isEmpty(team_comm_mon)) {
            team_comm = Math.abs(Float.parseFloat(team_comm_mon));
        }

        // 每块至少占总额的3%，保证小扇区可见
        float total;
        // Rule type "0" charts old-product, new-add and stock slices; any other type charts
        // new-add, harvest (add_batch_mon) and stock.
        if ("0".equals(base_rule_type)) {
            // Math.abs makes a negative amount draw by its size, since pie slices need positive
            // values.
            Float oldpro_per = Math.abs(Float.parseFloat(oldpro_per_comm));
            Float newadd = Math.abs(Float.parseFloat(newpro_comm_add));
            Float stock = Math.abs(Float.parseFloat(newpro_comm_stock));

            total = oldpro_per + newadd + stock + team_comm;

            // Example: old 1000, new 10, stock 0, team 0 gives total 1010 and floor 30.3, so the
            // new and stock slices both become 30.3 and the slice values sum to 1060.6, not 1010.
            Float oldpro_per_final = oldpro_per < (total * 0.03) ? total * 0.03f : oldpro_per;
            Float newadd_final = newadd < (total * 0.03) ? total * 0.03f : newadd;
            Float stock_final = stock < (total * 0.03) ? total * 0.03f : stock;

            // The third PieEntry argument keeps the server-formatted amount alongside the raised
            // slice value.
            entries.add(new PieEntry(oldpro_per_final, "老产品佣金", CommonUtils.getO(commissionMap, "oldpro_per_comm_fmt")));
            colors.add(getResources().getColor(R.color.piechart_2));

            entries.add(new PieEntry(newadd_final, "新增奖", CommonUtils.getO(commissionMap, "newpro_comm_add_fmt")));
            colors.add(getResources().getColor(R.color.piechart_1));

            entries.add(new PieEntry(stock_final, "存量奖", CommonUtils.getO(commissionMap, "newpro_comm_stock_fmt")));
            colors.add(getResources().getColor(R.color.piechart_3));
        } else {
            Float newadd = Math.abs(Float.parseFloat(newpro_comm_add));
            Float add_batch = Math.abs(Float.parseFloat(add_batch_mon));
            Float stock = Math.abs(Float.parseFloat(newpro_comm_stock));

            total = newadd + add_batch + stock + team_comm;

            Float newadd_final = newadd < (total * 0.03) ? total * 0.03f : newadd;
            Float add_batch_final = add_batch < (total * 0.03) ? total * 0.03f : add_batch;
            Float stock_final = stock < (total * 0.03) ? total * 0.03f : stock;

            entries.add(new PieEntry(newadd_final, "新增奖", CommonUtils.getO(commissionMap, "newpro_comm_add_fmt")));
            colors.add(getResources().getColor(R.color.piechart_1));

            entries.add(new PieEntry(add_batch_final, "丰收奖", CommonUtils.getO(commissionMap, "add_batch_mon_fmt")));
            colors.add(getResources().getColor(R.color.piechart_2));

            entries.add(new PieEntry(stock_final, "存量奖", CommonUtils.getO(commissionMap, "newpro_comm_stock_fmt")));
            colors.add(getResources().getColor(R.color.piechart_3));
        }

        // The floor is applied to team_comm even when no management slice is added below.
        float team_pre3 = total * 0.03f;
        team_comm = team_comm < (total * 0.03) ? team_pre3 : team_comm;

        // Same visibility rule as FormulaActivity's fifth row: own mode needs only a non-empty
        // team_comm_mon, department mode also needs is_deptmanager "1".
        if ("0".equals(from)) {//个人
            if (!TextUtils.isEmpty(team_comm_mon)) {
                entries.add(new PieEntry(team_comm, "管理佣金", CommonUtils.getO(commissionMap, "team_comm_mon_format")));
                colors.add(getResources().getColor(R.color.piechart_4));
            }
        } else {//事业部
            if (!TextUtils.isEmpty(team_comm_mon) && "1".equals(is_deptmanager)) {
                entries.add(new PieEntry(team_comm, "管理佣金", CommonUtils.getO(commissionMap, "team_comm_mon_format")));
                colors.add(getResources().getColor(R.color.piechart_4));
            }
        }

        // The empty label keeps the data set name out of the legend, which lists only the slice
        // labels.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        // Values sit outside the slices, joined by lines drawn in each slice's colour.
        dataSet.setValueLinePart1OffsetPercentage(50.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(1.f);
        dataSet.setUsingSliceColorAsValueLineColor(true);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);

        data.setValueFormatter(new CommissionPieFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(tfLight);
        piechart.setData(data);

        // Clears any highlight left over from the previous month's chart.
        piechart.highlightValues(null);

        piechart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}

/*
 * Builds a three-chart staff statistics screen: a stacked bar chart of staff counts by department,
 * a pie chart of star-level distribution, and a stacked bar chart of staff movements by
 * department. Loading is a chain of async requests whose replies all come back through one Handler
 * keyed on msg.what. Department list (101) leads to region list (103), then setParameter, then bar
 * data (100), pie data (200) and movement data (300). Each step starts the next request from its
 * handler case. The shared info_map holds the current filter and is what every statistics request
 * reads. A what of 8 merges new filter values into info_map and restarts the chain at 100.
 */
package com.zx.imoa.Module.StaffManagement.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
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
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.StaffManagement.tools.StaffScreenDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.chart.CustomXAxisRenderer;
import com.zx.imoa.Tools.thirdLib.chart.DemoBase;
import com.zx.imoa.Tools.thirdLib.chart.MyMarkerView;
import com.zx.imoa.Tools.thirdLib.chart.MyPieFormatter;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffStatisticsActivity extends DemoBase implements OnChartValueSelectedListener {
    /**
     * chart1 shows headcount per department, chart3 shows movements per department; both are set
     * up by getBarData and showBarChart with a different flg.
     */
    private BarChart chart1, chart3;
    private PieChart chart2;
    private int Maximum = 6;//X轴最多显示多少个柱子
    private int Minximum = 4;//X轴最少显示多少个柱子
    /**
     * Largest number of text lines any department label was split into; reset to 0 and recomputed
     * on every getBarData call.
     */
    private int xlabelcount = 0;
    public String[] dept1;//部门名称
    public String[] marker1;//自定义MarkerView类中的值
    public String[] dept3;//部门名称
    public String[] marker3;//自定义MarkerView类中的值
    /**
     * init calls setOnClickListener on this view without a findViewById, so it relies on this
     * annotation having filled the field before init runs.
     */
    @BindView(id = R.id.ass_ll_srceen)
    private LinearLayout ajt_ll_srceen;
    private String region_number = "";//地域code
    private String dept_id = "";//部门code
    private String dept_name = "";//部门名称
    private TextView chart1_tv1, chart1_tv2, chart1_tv3, chart1_tv4, chart1_title, chart1_number;
    private TextView chart2_title;
    private TextView chart3_title, chart3_tv1, chart3_tv2, chart3_tv3, chart3_tv4, chart3_number;
    private RelativeLayout rl_no_data;
    /**
     * Region entries offered to the filter dialog; the 103 case inserts the first region at index
     * 0 and stores this list in info_map under "list".
     */
    private List<Map<String,Object>> screenList = new ArrayList<>();
    /**
     * Stays null until the 101 reply arrives; the same list is then stored in info_map under "ls".
     */
    private List<Map<String,Object>> deptList = null;//部门集合//上级部门集合
    /**
     * Shared filter state. Keys put here include "position", "dept_id", "ls" and "list", plus
     * whatever a what-8 message merges in. getHttp reads "dept_id" and "DATA00007" from this map,
     * not from the fields.
     */
    private Map<String, Object> info_map = null;//用来封装上级查询添加返回的数据
    /**
     * Stored in info_map under "position" by init; never changed in this class.
     */
    private int staff_pos = -1;//传给筛选框的位置标记
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the "menuname" intent extra, so the launching screen must supply
        // it.
        setTitle(getIntent().getStringExtra("menuname"));
        // init is where the whole request chain starts; nothing is drawn until the replies come
        // back.
        init();// 初始化
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_staff_statistics;
    }

    /**
     * Used for the first load after departments and regions arrive. It leaves region_number
     * untouched, and the request reads whatever info_map holds under "DATA00007".
     */
    public void setParameter(String dept_id,String dept_name) {//初始部门和地区数据加载后调用
        this.dept_id = dept_id;
        // All three titles are rebuilt from dept_name on each call, so they always match the
        // department whose data is requested next.
        chart1_title.setText(dept_name+"及下级部门总人数");
        chart2_title.setText(dept_name+"及下级部门各星级人员分布");
        chart3_title.setText(dept_name+"及下级部门异动");
        //抓取数据方法
        getHttp(100);
    }
    /**
     * Called after a filter change (case 8). The field values mirror info_map, which getHttp
     * actually sends, so the two stay in sync only because case 8 reads them back from info_map.
     */
    public void setParameter(String region_number, String dept_id,String dept_name) {//用来获得筛选页传递的region_number dept_id
        this.region_number = region_number;
        this.dept_id = dept_id;
        chart1_title.setText(dept_name+"及下级部门总人数");
        chart2_title.setText(dept_name+"及下级部门各星级人员分布");
        chart3_title.setText(dept_name+"及下级部门异动");
        //抓取数据方法
        getHttp(100);
    }
    /**
     * Sends one of the three statistics requests and tags the reply with the same code, so
     * handleMessage routes 100 to the headcount chart, 200 to the pie and 300 to the movement
     * chart.
     */
    public void getHttp(final int what) {
        String api_num = "";
        // Sent with each request; 300, the last request of the chain, is the only one that passes
        // 0.
        int isSucessClose = 1;
        // 只处理100、200、300，其它值直接返回
        switch (what) {
            case 100:
                api_num = HttpInterface.IOA.IMOA_OUT_IOA_PersonnelManageCount;//人员总数统计
                break;
            case 200:
                api_num = HttpInterface.IOA.IMOA_OUT_IOA_PersonnelStarInfo;//人员星级分布
                break;
            case 300:
                api_num = HttpInterface.IOA.IMOA_OUT_IOA_PersonnelUnusual;//人员异动
                isSucessClose = 0;
                break;
            // Any other code sends nothing, so the chain simply stops.
            default:
                return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("api_num", api_num);
        // Taken from info_map rather than from the dept_id field, so a department must be put into
        // info_map before this runs.
        map.put("dept_id",CommonUtils.getO(info_map,"dept_id"));
        map.put("region_number",CommonUtils.getO(info_map,"DATA00007"));
        map.put("isSucessClose", isSucessClose);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Overwriting what with the request code is what lets the shared handler tell the
                // three replies apart.
                msg.what = what;
                StaffStatisticsActivity.this.handler.sendMessage(msg);
            }
        });
    }

    /**
     * Second step of startup; its reply (103) fills the region list and triggers the first
     * statistics load.
     */
    private void getRegion(){
        Map<String, Object> param = new HashMap<>();
        param.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_FindRegion);
        param.put("isSucessClose", 1);
        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // 103 routes the region list to the handler case that finishes the filter setup.
                msg.what = 103;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * First step of startup; its reply (101) picks the default department.
     */
    private void getDept(){//获取部门的接口~
        Map<String, Object> param = new HashMap<>();
        param.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_FindDeptAll);
        param.put("isSucessClose", 1);
        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 101;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created on the thread that builds the activity, so every reply is handled on the UI thread.
     * The same instance is passed to StaffScreenDialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A map arriving with what 8 is merged into info_map, overwriting matching keys,
                // and the department, name and region are read back from it before the reload.
                case 8:
                    Map<String, Object> map_info = (Map<String, Object>) msg.obj;
                    //给事件选中的赋值~
                    info_map.putAll(map_info);
                    dept_id = CommonUtils.getO(info_map, "dept_id");
                    dept_name = CommonUtils.getO(info_map, "dept_name");
                    region_number = CommonUtils.getO(info_map,"DATA00007");
                    // Restarts the request chain at 100 with the merged filter, so all three
                    // charts refresh in order.
                    setParameter(region_number,dept_id,dept_name);
                    break;
                // Headcount reply: "state_list" gives the state names and totals, and
                // "stateInfo_list" gives one entry per department.
                case 100://返回的人员统计图一的数据
                    Map<String, Object> resultsMap_0 = (Map<String, Object>) msg.obj;
                    List<Map<String, Object>> list_0 = (List<Map<String, Object>>) resultsMap_0.get("state_list");
                    List<Map<String, Object>> dept_list_0 = (List<Map<String, Object>>) resultsMap_0.get("stateInfo_list");
                    //系统设置总人数~
                    chart1_number.setText(CommonUtils.getO(resultsMap_0,"count"));
                    //截取状态名称
                    marker1 = new String[list_0.size()];
                    for (int i = 0; i < list_0.size(); i++) {
                        marker1[i] = CommonUtils.getO(list_0.get(i), "state_name");
                    }
                    //给标题赋值
                    chart1_tv1.setText(Html.fromHtml(marker1[0] + "  <b><tt><font color='#2D3236'>" + CommonUtils.getO(list_0.get(0),"state_count") + "</font></tt></b>"));
                    // These four labels read entries 0 to 3 directly, so the reply must contain at
                    // least four states.
                    chart1_tv2.setText(Html.fromHtml(marker1[1] + "  <b><tt><font color='#2D3236'>" + CommonUtils.getO(list_0.get(1),"state_count") + "</font></tt></b>"));
                    chart1_tv3.setText(Html.fromHtml(marker1[2] + "  <b><tt><font color='#2D3236'>" + CommonUtils.getO(list_0.get(2),"state_count") + "</font></tt></b>"));
                    chart1_tv4.setText(Html.fromHtml(marker1[3] + "  <b><tt><font color='#2D3236'>" + CommonUtils.getO(list_0.get(3),"state_count") + "</font></tt></b>"));

                    //截取部门名称
                    dept1 = new String[dept_list_0.size()];
                    /**
                     * 设置部门数据和柱状图数据图例
                     */
                    BarData barData_1 = getBarData(1,dept1,dept_list_0, marker1, marker1.length);
                    // getBarData fills dept1 with the wrapped department labels before
                    // showBarChart uses them for the x-axis. Touch and drag are enabled because
                    // check is true.
                    showBarChart(dept_list_0,chart1, barData_1,dept1,true);
                    // Only after chart1 is built does the pie request go out, keeping the three
                    // charts loading one after another.
                    getHttp(200);//获取人员星级分布的数据~

                    break;
                // Every department whose dept_level_num is "1" overwrites dept_id and dept_name,
                // so with several such entries the last one in the list becomes the default.
                case 101://查询部门集合的数据
                    deptList = (List<Map<String, Object>>) msg.obj;
                    for(int i =0;i<deptList.size();i++){
                        if ("1".equals(CommonUtils.getO(deptList.get(i),"dept_level_num"))){
                            dept_id = CommonUtils.getO(deptList.get(i),"dept_id");
                            dept_name = CommonUtils.getO(deptList.get(i),"dept_name");
                            info_map.put("dept_id", dept_id);
                        }
                    }
                    info_map.put("ls", deptList);
                    // Statistics are not requested yet; the region reply has to arrive first so
                    // the filter list is complete.
                    getRegion();//获取地区接口数据先传递到筛选界面然后再获取人员统计图的数据!
                    break;
                case 103: //查询地区集合的数据
                    List<Map<String,Object>> regionList = (List<Map<String,Object>>)msg.obj;
                    // Only the first region is kept; an empty or null list leaves screenList
                    // unchanged.
                    if (regionList != null && regionList.size() > 0) screenList.add(0,regionList.get(0));
                    info_map.put("list", screenList);
                    // The default department from case 101 is used here, which starts the request
                    // at 100.
                    setParameter(dept_id,dept_name);
                    break;
                case 200://返回的人员星级分类图表的数据
                    Map<String, Object> resultsMap_2 = (Map<String, Object>) msg.obj;
                    final List<Map<String, Object>> list_2 = (List<Map<String, Object>>) resultsMap_2.get("list");
                    // Integer.valueOf needs "count" to be a numeric string. A total of 0 shows the
                    // no-data layout instead of drawing the pie.
                    int count_star = Integer.valueOf(CommonUtils.getO(resultsMap_2,"count"));
                    if (count_star==0){
                        rl_no_data.setVisibility(View.VISIBLE);
                    }else{
                        rl_no_data.setVisibility(View.GONE);
                        // The hole in the pie shows the raw total, for example 37, while the
                        // slices themselves show percentages.
                        chart2.setCenterText(""+count_star);
                        setPieChart(list_2);//设置二的数据图表
                    }
                    // Runs whether or not the pie was drawn, so the movement chart loads even when
                    // there are no star data.
                    getHttp(300);//获取人员异动业务分类的数据~
                    break;
                // Same shape as case 100, using "list" for movement type names and "unusual_list"
                // for the per-department entries.
                case 300://返回的人员异动图表的数据
                    Map<String, Object> resultsMap_3 = (Map<String, Object>) msg.obj;
                    List<Map<String, Object>> list_3 = (List<Map<String, Object>>) resultsMap_3.get("list");
                    List<Map<String, Object>> dept_list_3 = (List<Map<String, Object>>) resultsMap_3.get("unusual_list");
                    //异动总人数~
                    chart3_number.setText(CommonUtils.getO(resultsMap_3,"count"));
                    //截取异动名称
                    marker3 = new String[list_3.size()];
                    for (int i = 0; i < list_3.size(); i++) {
                        marker3[i] = CommonUtils.getO(list_3.get(i), "unusual_name");
                    }
                    //给标题赋值
                    chart3_tv1.setText(Html.fromHtml(marker3[0] + "  <b><tt><font color='#2D3236'>" + CommonUtils.getO(list_3.get(0),"unusual_count") + "</font></tt></b>"));
                    // As with chart1, at least four movement types must be returned, because
                    // entries 0 to 3 are read directly.
                    chart3_tv2.setText(Html.fromHtml(marker3[1] + "  <b><tt><font color='#2D3236'>" + CommonUtils.getO(list_3.get(1),"unusual_count") + "</font></tt></b>"));
                    chart3_tv3.setText(Html.fromHtml(marker3[2] + "  <b><tt><font color='#2D3236'>" + CommonUtils.getO(list_3.get(2),"unusual_count") + "</font></tt></b>"));
                    chart3_tv4.setText(Html.fromHtml(marker3[3] + "  <b><tt><font color='#2D3236'>" + CommonUtils.getO(list_3.get(3),"unusual_count") + "</font></tt></b>"));

                    //截取部门名称
                    dept3 = new String[dept_list_3.size()];
                    /**
                     * 设置部门数据和柱状图数据图例
                     */
                    BarData barData_3 = getBarData(3,dept3,dept_list_3, marker3, marker3.length);
                    // flg 3 makes getBarData read each department's "dept_list" and use the
                    // chart_1 to chart_4 colours.
                    showBarChart(dept_list_3,chart3, barData_3,dept3,true);
                    break;
            }
        }
    };

    private void init() {
        // Must exist before getDept's reply, since cases 101 and 103 write into it.
        info_map = new HashMap<>();
        info_map.put("position", staff_pos);
        // The request is fired before the views below are looked up. Its reply is queued on the
        // handler and handled after this method returns, so the views are bound by then.
        getDept();//获取部门内容做初始数据,然后再传地区接口,然后生成人员统计图!
        chart1 = (BarChart) findViewById(R.id.chart1);
        chart2 = (PieChart) findViewById(R.id.chart2);
        chart3 = (BarChart) findViewById(R.id.chart3);
        chart1_title = (TextView) findViewById(R.id.chart1_title);
        chart2_title = (TextView) findViewById(R.id.chart2_title);
        chart3_title = (TextView) findViewById(R.id.chart3_title);
        chart1_number = (TextView) findViewById(R.id.chart1_number);
        chart3_number = (TextView) findViewById(R.id.chart3_number);
        // marker
        chart1_tv1 = (TextView) findViewById(R.id.chart1_tv1);
        chart1_tv2 = (TextView) findViewById(R.id.chart1_tv2);
        chart1_tv3 = (TextView) findViewById(R.id.chart1_tv3);
        chart1_tv4 = (TextView) findViewById(R.id.chart1_tv4);
        chart3_tv1 = (TextView) findViewById(R.id.chart3_tv1);
        chart3_tv2 = (TextView) findViewById(R.id.chart3_tv2);
        chart3_tv3 = (TextView) findViewById(R.id.chart3_tv3);
        chart3_tv4 = (TextView) findViewById(R.id.chart3_tv4);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);

        //筛选的侧滑
        ajt_ll_srceen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //深copy－－进行传递
                Map<String,Object> screenMap = CommonUtils.getNewMap(info_map);
                // The dialog gets a copy of info_map, not the live map, so edits made in the
                // dialog only take effect if it sends a what-8 message back through this handler.
                StaffScreenDialog mStaffScreenDialog = new StaffScreenDialog(StaffStatisticsActivity.this,1,handler,screenMap);
                mStaffScreenDialog.show();
                /**
                 * 设置对话框的大小
                 */
                Window dialogWindow = mStaffScreenDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Integer arithmetic divides by 10 first: a 1080-pixel-wide screen gives 108 × 8 =
                // 864 pixels, about 80% of the width.
                lp.width = CommonUtils.getScreenWidth(StaffStatisticsActivity.this) / 10*8;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                // Pinned to the right edge with full height, so the dialog slides in from the
                // right as a side panel.
                lp.gravity = Gravity.RIGHT;
                dialogWindow.setWindowAnimations(R.style.dialog_anim_right);
                dialogWindow.setAttributes(lp);
            }
        });
    }

// ----------------------------圆饼图设置---------------------------//

    /**
     * @Title: setPieChart
     * @Description: 初始化PieChart
     */
    private void setPieChart(List<Map<String, Object>> list) {
        // Slices are labelled as percentages of the total, and MyPieFormatter formats them in
        // setData; the raw total is shown in the centre by case 200.
        chart2.setUsePercentValues(true);//设置百分比显示
        chart2.getDescription().setEnabled(false); //不显示描述
        chart2.setDragDecelerationFrictionCoef(1f);
        // Loads the font from the app's assets on every call, so the asset file must be present or
        // the call fails.
        chart2.setCenterTextTypeface(Typeface.createFromAsset(getAssets(),"OpenSans-Light.ttf"));
        chart2.setExtraOffsets(10.f, 10.f, 10.f, 10.f);//饼状图上下左右偏移,单位dp
        chart2.setDrawHoleEnabled(true);
        chart2.setHoleColor(Color.WHITE);
        chart2.setTransparentCircleColor(Color.WHITE);
        chart2.setTransparentCircleAlpha(110);
        chart2.setDrawEntryLabels(false);//标签
        chart2.setHoleRadius(60f);//中心白色区域占整个饼状图的百分比
        chart2.setTransparentCircleRadius(65f);//白色的半透明圈占的百分比
        chart2.setDrawCenterText(true);//绘制中间的环形统计信息文本
        chart2.setCenterTextSize(12f);//中间字体大小
        chart2.setRotationAngle(90);//初始化旋转角度
        chart2.setRotationEnabled(false);//不可旋转
        chart2.setHighlightPerTapEnabled(true);//设置点击切块是否移动
        chart2.setOnChartValueSelectedListener(this);
        // The animation is restarted each time new data are set, since this whole method runs on
        // every 200 reply.
        chart2.animateY(1400, Easing.EaseInOutQuad);//显示动画
        //获取图例
        Legend legend = chart2.getLegend();
        //图例使用线型显示(图表下面的注释方框)
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(0);
        legend.setTextSize(9f);//注释字体大小
        legend.setTextColor(ContextCompat.getColor(StaffStatisticsActivity.this, R.color.font_gray));//注释字体颜色
        //设置图例的位置
        legend.setDrawInside(false);
        // This later call overrides the setFormSize(0) above, so the legend forms are drawn at 8.
        legend.setFormSize(8f);//图例形状大小
        legend.setFormToTextSpace(8f);//线条与文本间隔距离
        legend.setXEntrySpace(15f);
        legend.setYEntrySpace(18f);//行间距
        legend.setYOffset(1f);
        // Styling is applied first and the data last, so the chart draws with the settings already
        // in place.
        setData(list);
    }

    /**
     * @param list 设置数据
     */
    private void setData(List<Map<String, Object>> list) {
        // Builds one slice per list entry, with a colour list kept in step by index.
        ArrayList<PieEntry> yValues = new ArrayList<PieEntry>();
        /**
         * 饼图Entry，构建多个条目 label作为指示条目对应项.
         */
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            String num = CommonUtils.getO(list.get(i), "num");
            String star = CommonUtils.getO(list.get(i), "star");
            // "num" must parse as a float. It is also kept as the entry's data object, next to the
            // label taken from "star".
            PieEntry pieEntry = new PieEntry(Float.valueOf(num), star, num);
            yValues.add(pieEntry);
            // Star labels for zero to four stars, written with either Chinese numerals or digits
            // (zero also as "无星"), map to piechart_0 to piechart_4.
            if ("零星".equals(star)||"无星".equals(star)||"0星".equals(star)){
                colors.add(getResources().getColor(R.color.piechart_0));
            }else if("一星".equals(star)||"1星".equals(star)){
                colors.add(getResources().getColor(R.color.piechart_1));
            }else if("二星".equals(star)||"2星".equals(star)){
                colors.add(getResources().getColor(R.color.piechart_2));
            }else if("三星".equals(star)||"3星".equals(star)){
                colors.add(getResources().getColor(R.color.piechart_3));
            }else if("四星".equals(star)||"4星".equals(star)){
                colors.add(getResources().getColor(R.color.piechart_4));
            }else{
                // Any other star label falls back to the black font colour, so every slice still
                // gets a colour and the colour list stays as long as the entry list.
                colors.add(getResources().getColor(R.color.font_black));
            }
        }

        /**
         * 饼图数据集 颜色
         */
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(5f);
        // Colours are matched to slices by position, which is why exactly one colour is added per
        // entry above.
        pieDataSet.setColors(colors);

        //连接中间点与文字的线,线的长短也可以设置
        pieDataSet.setValueLinePart1OffsetPercentage(50.f);
        pieDataSet.setValueLinePart1Length(0.2f);
        pieDataSet.setValueLinePart2Length(1.f);
        //设置线的颜色跟bin的一样
        pieDataSet.setUsingSliceColorAsValueLineColor(true);

        //设置标签在饼状图外面
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(pieDataSet);
        // pieData.setValueFormatter installs MyPieFormatter, which decides how each percentage
        // value is printed.
        pieData.setValueFormatter(new MyPieFormatter());

        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);
        pieData.setValueTypeface(tfLight);
        chart2.setData(pieData);

        // Undo all highlights
        chart2.highlightValues(null);
        // Clearing highlights before redrawing keeps a slice selected on old data from staying
        // marked on the new data.
        chart2.invalidate();
    }

    /**
     * Used as the x-axis minimum in showBarChart, so the first bar, placed at 0.5, sits just right
     * of the axis start.
     */
    float groupSpace = 0.15f;//X轴起始偏移
    /**
     * Builds one stacked bar per department and, as a side effect, writes the wrapped label for
     * department i into dept[i]. dept must therefore be at least as long as dept_list. count is
     * the number of stack segments read per department, and flg selects both the item key and the
     * colour set.
     */
    public BarData getBarData(int flg,String[] dept,List<Map<String, Object>> dept_list, String[] marker, int count) {
        String dept_names = "";
        xlabelcount = 0;
        // flg 1 reads each department's segments from "list"; any other flg reads "dept_list".
        String ls_dept = flg==1 ? "list":"dept_list";
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        for (int i = 0; i < dept_list.size(); i++) {
            String dept_name = CommonUtils.getO(dept_list.get(i), "dept_name");
            ArrayList<String> single_dept = new ArrayList<>();
            // Long names are cut into 5-character lines. A 12-character name gives two pieces, 5
            // and then 7. A 15-character name gives 5, 5 and 5, since the remaining 10 still
            // loops. A 9-character name stays whole.
            while (dept_name.length() >= 10) {
                String dept_name_5 = dept_name.substring(0, 5);
                single_dept.add(dept_name_5+"\n");
                dept_name = dept_name.substring(5);
            }
            single_dept.add(dept_name);//切割名称数量加入！
            // Tracks the tallest label, for example 3 if any name needed three lines.
            if (single_dept.size()>xlabelcount){//比较添加
                xlabelcount = single_dept.size();//记录XLabel的最大行数
            }
            // ArrayList.toString joins the pieces as "[abcde\n, fghij]".
            dept_names = single_dept+"";//切割名称转字符串
            // Removing the brackets and commas leaves "abcde\n fghij", with a space kept after
            // each line break. Any comma or bracket in the name itself is removed as well.
            dept[i] = dept_names.replace("[","").replace("]","").replaceAll(",","");
            List<Map<String, Object>> dept_item_list = (List<Map<String, Object>>) dept_list.get(i).get(ls_dept);
            // Reads the first count entries of the department's item list, so that list must have
            // at least as many entries as there are stack labels, each with a numeric "num".
            float[] vals = new float[count];
            for (int y = 0; y < count; y++) {
                vals[y] = Float.valueOf(CommonUtils.getO(dept_item_list.get(y), "num"));
            }
            Map<String,Object> map = new HashMap<>();
            map.put("name","合计");
            map.put("num",CommonUtils.getO(dept_list.get(i), "dept_count"));
            // A total entry built from "dept_count" is appended to the department's own list after
            // its values are read, so it does not become a bar segment but travels with the entry
            // as its data.
            dept_item_list.add(map);//以键值对的方式添加
            // 柱子的x坐标偏移0.5,使其居中于标签
            yVals.add(new BarEntry(i+0.5f, vals,dept_item_list));
        }
        BarDataSet set = new BarDataSet(yVals, "");
        set.setDrawIcons(false);
        // These are colour resource ids, resolved against this activity; a flg other than 1 or 3
        // passes null.
        set.setColors(getColors(flg), this);
        // Stack labels give the legend one name per segment, in the same order as the values read
        // above.
        set.setStackLabels(marker);
        // Values are not drawn on the bars.
        set.setDrawValues(false);

        BarData barData = new BarData(set);
        barData.setValueTextSize(10f);
        // 设置数值文字字体
        barData.setValueTypeface(tfLight);
        // A width of 0.5 on a spacing of 1 leaves half a unit of gap between neighbouring bars.
        barData.setBarWidth(0.50f);// 设置条形宽度

        return barData;
    }

    /**
     * Applies data, interaction rules, axes, legend and marker to one bar chart. dept supplies the
     * x-axis labels and check turns touch, drag and the initial horizontal stretch on or off.
     * dept_list is not read here.
     */
    public void showBarChart(List<Map<String,Object>> dept_list, BarChart chart, BarData barData, final String[] dept,boolean check) {

        chart.setData(barData);
        // Clears any highlight left from the chart's previous data.
        chart.highlightValue(null);
        chart.setOnChartValueSelectedListener(this);

        //不显示描述
        chart.getDescription().setEnabled(false);

        //隐藏axis线条
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setDrawGridLines(false);
        // 超过40条数据时不在柱状图上显示数字
        chart.setMaxVisibleValueCount(40);

        // 设置禁止_双指_缩放
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);//设置背景色显示

        chart.setDrawBarShadow(false);//设置背景黑影

        //若为true，则每一条上显示具体的值，否则，则需要点击才显示数据
        chart.setDrawValueAboveBar(true);
        //设置双击后的缩放----拖砸的不能
        chart.setDoubleTapToZoomEnabled(false);
        // 设置禁止_X轴和Y轴_缩放
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setTouchEnabled(check);
        chart.setHighlightFullBarEnabled(true);
        chart.setHighlightPerDragEnabled(false);
        chart.setHardwareAccelerationEnabled(true);
        chart.setDrawMarkerViews(true);//显示markerview视图
        // The visible window shows at least 4 bar slots, exactly dept.length when there are 4 or 5
        // departments, and 6 beyond that. For example, 3 departments still take 4 slots, leaving
        // empty space, while 8 departments show 6 and the rest are reached by dragging.
        if (dept.length<Minximum){
            chart.setVisibleXRangeMinimum(Minximum);//设置X轴的最小视图显示
        }else if(dept.length>=Minximum&&dept.length<Maximum){
            chart.setVisibleXRangeMinimum(dept.length);//设置X轴的最小视图显示
        }else{
            chart.setVisibleXRangeMinimum(Maximum);//设置X轴的最小视图显示
        }

        // Caps the window at 6 slots, which together with the minimum above makes the view
        // scrollable only when there are more than 6 departments.
        chart.setVisibleXRangeMaximum(Maximum);//设置X轴的最大视图显示
        //启用拖动减速
        chart.setDragDecelerationEnabled(true);
        chart.setDragEnabled(check);
        chart.setScaleEnabled(false);//禁止水平和垂直轴缩放
        chart.animateX(1500);//设置动画
        chart.setExtraBottomOffset(30f);//设置下偏移
        chart.setExtraTopOffset(0f);
        chart.setFitBars(true);//使其正好适合x轴
        // Replaces the default x-axis renderer with CustomXAxisRenderer, tied to the left-axis
        // transformer.
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));

        /**
         * xy轴标签设置
         */
        //右侧Y轴设置,不显示
        YAxis yAxisLeft = chart.getAxisRight();
        // The right axis is configured but then disabled, so only the left axis is drawn.
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setEnabled(false);

        //左侧Y轴设置
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextSize(9f);
        leftAxis.setTextColor(ContextCompat.getColor(StaffStatisticsActivity.this, R.color.font_gray));//注释字体颜色
        leftAxis.setDrawGridLines(true);
        leftAxis.setSpaceTop(10f);
        leftAxis.setAxisMinimum(0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setTextColor(ContextCompat.getColor(StaffStatisticsActivity.this, R.color.font_gray));//注释字体颜色

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Starting the axis at 0.15 instead of 0 trims the empty space before the first bar at x =
        // 0.5.
        xAxis.setAxisMinimum(groupSpace);
        xAxis.setGranularity(0.4f);
        xAxis.setDrawLabels(true);
        xAxis.setLabelRotationAngle( 15f);// 设置横坐标值内容倾斜的角度
        xAxis.setAvoidFirstLastClipping(false);
        // One label per department, not forced.
        xAxis.setLabelCount(dept.length, false);
        // Centred labels fall between grid positions, under the bars placed at i + 0.5.
        xAxis.setCenterAxisLabels(true);
        //x轴设置自定义显示string
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Label positions map back to department indexes by truncation, so 1.7 shows
                // dept[1]; negative positions give an empty label.
                String name = value<0 ? "" : dept[((int)value)%dept.length];
                // Positions at or past the last department, for example 3.1 with 3 departments,
                // are blanked rather than wrapped round by the modulo.
                return value >= dept.length ? "":name;
            }
        });
        //获取图例
        Legend legend = chart.getLegend();
        //图例使用线型显示(图表下面的注释方框)
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(0);
        legend.setTextSize(9f);//注释字体大小
        legend.setTextColor(ContextCompat.getColor(StaffStatisticsActivity.this, R.color.font_gray));//注释字体颜色
        //设置图例的位置
        legend.setDrawInside(false);
        // As in the pie legend, this 8 overrides the setFormSize(0) set a few lines above.
        legend.setFormSize(8f);//图例形状大小
        legend.setFormToTextSpace(8f);//线条与文本间隔距离
        legend.setXEntrySpace(15f);
        legend.setYEntrySpace(18f);//行间距
        legend.setYOffset(1f);

        // A fresh MyMarkerView is attached on every call, bound to this chart for its bounds.
        MyMarkerView mv = new MyMarkerView(this);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        // When interaction is on, the viewport is redrawn and then stretched.
        if (check){
            chart.invalidate();
            Matrix m = new Matrix();
            // The 1.5 horizontal scale makes the bars wider than the default fit, so fewer
            // departments are visible at once.
            m.postScale(1.5f, 1);
            // Applies the stretch without an extra invalidate, since the chart was just
            // invalidated and animateY redraws it.
            chart.getViewPortHandler().refresh(m, chart, false);
            chart.animateY(1000);
        }else {
            chart.animateY(1000);
        }
    }

    /**
     * 获取颜色
     * @param flg
     * @return
     */
    private int[] getColors(int flg) {
        // Both palettes have four colour ids, matching the four labels filled in cases 100 and
        // 300.
        if (flg == 1){//人员统计
            int[] colors = new int[]{
                    R.color.chart_blue_1,
                    R.color.chart_blue_2,
                    R.color.chart_blue_3,
                    R.color.chart_blue_4,
            };
            return colors;
        }else if(flg == 3){//员工异动
            int[] colors = new int[]{
                    R.color.chart_1,
                    R.color.chart_2,
                    R.color.chart_3,
                    R.color.chart_4,
            };
            return colors;
        }
        // Any other flg gets null.
        return null;
    }
    /**
     * The activity is registered as the selection listener on all three charts, but selecting a
     * bar or slice triggers nothing here.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}

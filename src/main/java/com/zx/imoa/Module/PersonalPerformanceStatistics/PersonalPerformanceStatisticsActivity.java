/*
 * Shows a user's performance statistics: a paged list of records under a header that holds either
 * a half-ring rank gauge or a full pie of stock amounts. A first load or pull-to-refresh (empty
 * set to true) requests a page of rows and then chains a second request for a summary map. Only
 * when that summary arrives does setList rebuild the list and setView draw the header. Load-more
 * (empty set to false) requests only the next page and appends it. Both network replies are posted
 * to the main-thread handler, and the fields empty, page, List, Data and data are shared across
 * these steps, so the order of calls matters; the arrow buttons switch pie_type and redraw the
 * header from the same summary map.
 */
package com.zx.imoa.Module.PersonalPerformanceStatistics;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.chart.HalfPieFormatter;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人业绩统计
 */

public class PersonalPerformanceStatisticsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The pull list hosts the chart header and an optional footer; whether each is attached is
     * tracked by the two counters declared after onCreate.
     */
    @BindView(id = R.id.apps_pullList)           private PullableListView mPullList;             //下拉刷新LIstview
    @BindView(id = R.id.apps_refresh_view)       private PullToRefreshLayout refresh_view;
    @BindView(id = R.id.apps_ll_legend)          private LinearLayout apps_ll_legend;
    @BindView(id=R.id.asa_no_list)               private LinearLayout  asa_no_list;              //无数据提示
    @BindView(id=R.id.asa_tv_nolist)             private TextView asa_tv_nolist;
    /**
     * Inflated once in init and attached only when a load-more returns no rows; the next fresh
     * load removes it again.
     */
    private View footView ;  // 尾部 --- 暂无信息
    /**
     * Built once by getHeadView; every chart widget field below is looked up inside it, so those
     * fields are set only after init has run.
     */
    private View  headView ;  //头部 上部统计图部分

    private TextView apps_btn_ranking;
    private TextView apps_btn_right,tv_no_data;
    private TextView apps_btn_left,apps_statics_type,apps_tv_tip2;
    private TextView apps_tv_type_name,apps_tv_ratio,apps_tv_date,apps_tv_tip1,apps_tv_point;
    private PieChart halfchart,chart;            //饼状图
    private LinearLayout apps_ll_tips;
    private ImageView apps_im_pointer,apps_im_nodatalist;
    private RelativeLayout apps_rl_point;
    private LinearLayout apps_ll_chart1,apps_ll_chart2;
    /**
     * Chooses which header setView draws and which dialog the ranking button opens; only the left
     * and right arrow taps change it.
     */
    private int pie_type=0;//0:业绩统计，1：存量统计
    private StatisticsRankingDialog statisticsRankingDialog=null;
    /**
     * Page number sent with each list request: reset to 1 on refresh and incremented before each
     * load-more request.
     */
    private int page = 1;
    /**
     * Summary map from the second request, read by setView, both chart builders and the ranking
     * taps; it stays null until the first summary reply arrives.
     */
    private Map<String,Object> data ;
    /**
     * List holds only the rows of the latest reply, while Data accumulates the rows the adapter
     * shows; because the field List shares its name with java.util.List, the handler spells that
     * type out in full.
     */
    private List<Map<String,Object>> List = new ArrayList<>(), Data = new ArrayList<>();
    /**
     * Set by getHttp and read later by the handler and setList, so it always reflects the most
     * recent request, not necessarily the one whose reply is being handled.
     */
    private Boolean empty = true;		//是否是刷新或者进入，默认是
    private TeamPersonAdapter adapter=null;
    //列表返回、统计信息返回
    private static final int GETHTTP_BACK = 100, GETHTTPMSG_BACK = 200;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_performance_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("menuname"));
        // Created once and reused for every ranking tap.
        statisticsRankingDialog=new StatisticsRankingDialog(this);
        init();
    }
    /**
     * Each counter is 0 while its view is detached from mPullList and 1 once attached; setList
     * checks them so a header or footer is never added twice or removed when absent.
     */
    private int mFooterViewInfos=0,mHeaderViewInfos=0;
    /**
     * 获取网络信息
     */
    private void getHttp(boolean e) {
        // Stored in a field because the reply arrives later in the handler, which uses it to
        // decide whether to chain the summary request.
        empty=e;//判断是第一次加载还是下拉刷新和上啦加载
        Map<String,Object> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", 10);
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchTargetTransaRedeem);
        if (empty) {
            map.put("isSucessClose", 1);//成功以后关掉网络连接动画
        }
        // The callback re-tags the reply as GETHTTP_BACK and hands it to handler, so all list and
        // view work runs on the handler's thread.
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = GETHTTP_BACK;
                handler.sendMessage(msg);
            }
        });
    }//获得列表信息

    /**
     * Created while the activity is constructed, so this Handler is bound to the main looper.
     * msg.obj must be a list for GETHTTP_BACK and a map for GETHTTPMSG_BACK; any other type throws
     * ClassCastException at the casts.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETHTTP_BACK:
                    List = (java.util.List<Map<String, Object>>) msg.obj;
                    // On a fresh load the rows are held back: the summary request runs first, and
                    // its reply calls setList and setView together, so header and rows change at
                    // once.
                    if (empty) {
                        getHttpMsg();
                    } else {
                        setList();
                    }
                    break;
                case GETHTTPMSG_BACK:
                    data = (Map<String, Object>) msg.obj;
                    // setList first attaches or removes the header according to this map, then
                    // setView fills the header's widgets from it.
                    setList();
                    setView();
                    break;
            }
        }
    };
    /**
     * Merges the latest page into Data and keeps header, footer and the empty panel in step.
     * Example: a refresh returning 10 rows clears Data, fills it with those 10 and drops any
     * footer; a later load-more returning 0 rows leaves Data at 10 and adds the footer once.
     */
    private void setList() {
        if (empty) {
            Data.clear();
        }
        if (List != null&&List.size()>0) {
            Data.addAll(List);
        }
        if (empty) {
            // The adapter is created on the first fresh load only; later fresh loads reuse it and
            // hand it the refilled Data.
            if (adapter==null) {
                adapter=new TeamPersonAdapter(this,Data);
                mPullList.setAdapter(adapter);
            } else {
                // A fresh load removes a footer left behind by an earlier empty load-more.
                if(mFooterViewInfos>0){
                    mPullList.removeFooterView(footView);
                    mFooterViewInfos=0;
                }
                adapter.setData(Data);
            }
            // The chart header is shown only when the summary map has entries.
            if(data!=null&&data.size()>0){
                if (mHeaderViewInfos<=0) {
                    mPullList.addHeaderView(headView);
                    mHeaderViewInfos++;
                }
            }else{
                if(mHeaderViewInfos>0){
                    mPullList.removeHeaderView(headView);
                    mHeaderViewInfos = 0;
                }
            }
        } else {
            // On load-more, an empty page means there are no more rows, so the footer is shown;
            // the counter keeps repeated empty pages from adding it again.
            if(List!=null&&List.size()>0){
                adapter.setData(Data);
            }else{
                if (mFooterViewInfos<=0) {
                    mPullList.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setData(Data);
            }
        }
        // The empty panel replaces the whole pull layout only when there are neither rows nor
        // summary data; either one alone keeps the list visible.
        if ((Data == null||Data.size()==0) && (data == null||data.size()==0)) {
            asa_no_list.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        } else {
            asa_no_list.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * setLayout runs after the first request is sent, but it only needs the header widgets found
     * by getHeadView, so it does not wait for any reply.
     */
    private void init(){
        asa_tv_nolist.setText(getResources().getString(R.string.no_data));
        //实现 Pull 和 Push 的回调接口
        MyListener listener = new MyListener();

        //设置监听器
        refresh_view.setOnRefreshListener(listener);

        footView = LayoutInflater.from(this).inflate(
                R.layout.body_zanwu, null);
        headView=getHeadView();
        getHttp(true);
        setLayout();
    }

    /**
     * Summary request with no paging parameters; its reply reaches handler as GETHTTPMSG_BACK.
     * Only the handler calls this, after a fresh list reply.
     */
    private void getHttpMsg(){
        Map<String,Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchTargetStat);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = GETHTTPMSG_BACK;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * apps_ll_legend, though bound by annotation above, is reassigned here to the header's view
     * with that id. The ranking and both arrow buttons report to this activity's onClick.
     */
    private View getHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_listheader_performance, null);
        apps_btn_ranking=(TextView)view.findViewById(R.id.apps_btn_ranking);
        apps_btn_left=(TextView)view.findViewById(R.id.apps_btn_left);
        apps_btn_right=(TextView)view.findViewById(R.id.apps_btn_right);
        apps_tv_type_name=(TextView)view.findViewById(R.id.apps_tv_type_name);
        apps_tv_date=(TextView)view.findViewById(R.id.apps_tv_date);
        apps_tv_tip1=(TextView)view.findViewById(R.id.apps_tv_tip1);
        apps_tv_ratio=(TextView)view.findViewById(R.id.apps_tv_ratio);
        apps_tv_tip2=(TextView)view.findViewById(R.id.apps_tv_tip2);
        apps_ll_tips=(LinearLayout)view.findViewById(R.id.apps_ll_tips);
        apps_im_pointer=(ImageView)view.findViewById(R.id.apps_im_pointer);
        apps_tv_point=(TextView)view.findViewById(R.id.apps_tv_point);
        halfchart=(PieChart)view.findViewById(R.id.apps_halfpiechart);
        chart=(PieChart)view.findViewById(R.id.apps_piechart);
        apps_rl_point=(RelativeLayout)view.findViewById(R.id.apps_rl_point);
        apps_statics_type=(TextView)view.findViewById(R.id.apps_statics_type);
        apps_ll_chart1=(LinearLayout)view.findViewById(R.id.apps_ll_chart1);
        apps_ll_chart2=(LinearLayout)view.findViewById(R.id.apps_ll_chart2);
        apps_ll_legend=(LinearLayout)view.findViewById(R.id.apps_ll_legend);
        tv_no_data=(TextView)view.findViewById(R.id.tv_no_data);
        apps_im_nodatalist=(ImageView)view.findViewById(R.id.apps_im_nodatalist);
        apps_btn_ranking.setOnClickListener(this);
        apps_btn_left.setOnClickListener(this);
        apps_btn_right.setOnClickListener(this);
        return view;
    }
    /**
     * Sizes the header from w, a third of the width CommonUtils.getScreenWidth returns: gauge
     * height and pointer frame 2w, pointer and first chart box w square, second box pushed down by
     * 1.6w, pie height about five-sixths of 2w. Example: 1080 gives w=360, a 720 gauge, a 360
     * pointer and a 576 top margin.
     */
    private void setLayout(){
        int width=CommonUtils.getScreenWidth(this)/3;
        // Each cast requires the view's parent in the header layout to be a RelativeLayout; any
        // other parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams1=(RelativeLayout.LayoutParams)halfchart.getLayoutParams();
        layoutParams1.height=width*2;
        halfchart.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams11=(RelativeLayout.LayoutParams)apps_rl_point.getLayoutParams();
        layoutParams11.width=width*2;
        layoutParams11.height=width*2;
        apps_rl_point.setLayoutParams(layoutParams11);
        RelativeLayout.LayoutParams layoutParams2=(RelativeLayout.LayoutParams)apps_im_pointer.getLayoutParams();
        layoutParams2.width=width;
        layoutParams2.height=width;
        apps_im_pointer.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams3=(RelativeLayout.LayoutParams)apps_ll_chart1.getLayoutParams();
        layoutParams3.width=width;
        layoutParams3.height=width;
        apps_ll_chart1.setLayoutParams(layoutParams3);
        RelativeLayout.LayoutParams layoutParams4=(RelativeLayout.LayoutParams)apps_ll_chart2.getLayoutParams();
        layoutParams4.topMargin=(int)(width*2*0.8f);
        apps_ll_chart2.setLayoutParams(layoutParams4);
        RelativeLayout.LayoutParams layoutParams5=(RelativeLayout.LayoutParams)chart.getLayoutParams();
        layoutParams5.height=(int)(width*2*0.8333333f);
        chart.setLayoutParams(layoutParams5);
    }

    //set a pie chart data ,半圆形图
    private void setHalfPieChart(){
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Draws the rank gauge from the rank_list entry of the summary map; with no list, the else
        // branch hides the gauge and shows a placeholder.
        List<Map<String, Object>> rankList= (List<Map<String, Object>>) data.get("rank_list");
        if(rankList!=null&&rankList.size()!=0){
            halfchart.setVisibility(View.VISIBLE);
            apps_btn_ranking.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            //使用百分比
            halfchart.setBackgroundColor(Color.WHITE);
            halfchart.setUsePercentValues(true);
            halfchart.getDescription().setEnabled(false);
            halfchart.setCenterTextTypeface(tfLight);
            // 圆盘中间颜色
            halfchart.setDrawHoleEnabled(true);
            //圆盘的颜色
            halfchart.setHoleColor(Color.WHITE);
            // Offsets are 3% of two thirds of the width; with 1080 this is 720, giving 21.6 on
            // each side.
            int width=CommonUtils.getScreenWidth(this)/3*2;
            float f=width*0.03f;
            // 圆形偏移
            halfchart.setExtraOffsets(f, f, f, f);
            //中间小透明圆
            halfchart.setTransparentCircleRadius(0f);
            //中间大圆半径
            halfchart.setHoleRadius(85f);
            //转动
            halfchart.setRotationEnabled(false);
            // The arc set below spans 216 degrees starting at 162 (270-108), so it runs from 108
            // degrees left of the top to 108 degrees right, symmetric about twelve o'clock; the
            // pointer rotation further down uses the same range.
            halfchart.setHighlightPerTapEnabled(true);
            //一共是多少度
            halfchart.setMaxAngle(216);
            //开始的角度 270+
            halfchart.setRotationAngle(270-108);

            // comm_rank indexes both four-entry arrays below, so it must be 0 to 3; a non-numeric
            // value throws NumberFormatException.
            int comm_rank=Integer.valueOf(CommonUtils.getO(data,"comm_rank"));
            // One slice per rank entry, sized by rank_range and labelled with rank_name; with
            // percent values on, slices share the arc in proportion to rank_range.
            for(int i=0;i<rankList.size();i++){
                String rank_name=CommonUtils.getO(rankList.get(i),"rank_name");
                float rank_range=Float.valueOf(CommonUtils.getO(rankList.get(i),"rank_range"));
                entries.add(new PieEntry(rank_range,rank_name));
            }

            // Color order purple, green, orange, blue matches the dashboard drawables below index
            // for index, so the amount text and pointer background share one color.
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(getResources().getColor(R.color.half_pie_purple));
            colors.add(getResources().getColor(R.color.half_pie_green));
            colors.add(getResources().getColor(R.color.half_pie_orange));
            colors.add(getResources().getColor(R.color.half_pie_blue));

            apps_tv_point.setText(CommonUtils.getO(data,"statics_amount"));//本月新增年化（万元）
            apps_tv_point.setTextColor(colors.get(comm_rank));//根据不同的排等不同颜色
            int[] drawableId={R.mipmap.bg_dashboard_purple,R.mipmap.bg_dashboard_green,
                    R.mipmap.bg_dashboard_orange,R.mipmap.bg_dashboard_blue};
            apps_im_pointer.setBackgroundResource(drawableId[comm_rank]);
           // rank_rate is a percentage along the arc, giving a pointer angle of
           // rank_rate*216/100-108: 0 gives -108 (left end), 50 gives 0 (straight up), 100 gives
           // 108 (right end).
           float anim= Float.valueOf(CommonUtils.getO(data,"rank_rate"));//指针转到的区域
            //从108°开始转动
            apps_im_pointer.animate().rotation(anim*216f/100f-108);
            // This label is never displayed because the legend is disabled further down.
            PieDataSet dataSet = new PieDataSet(entries, "Election Results");
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(0f);
            dataSet.setColors(colors);
            //数据指向的位置 50
            dataSet.setValueLinePart1OffsetPercentage(50);
            dataSet.setValueLinePart1Length(0.2f);
            dataSet.setValueLinePart2Length(0f);
            // With transparent connector lines, values appear just outside their slices with no
            // visible line.
            dataSet.setValueLineColor(Color.TRANSPARENT);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            // From here to the end of the method, data names this local chart data and hides the
            // summary map field.
            PieData data = new PieData(dataSet);
            data.setValueFormatter(new HalfPieFormatter());
            data.setValueTextSize(11.2f);
            data.setValueTextColor(ContextCompat.getColor(this,R.color.font_main));
            data.setValueTypeface(tfLight);
            halfchart.setData(data);
            halfchart.invalidate();
            //动画
            halfchart.animateY(1400, Easing.EaseInOutQuad);
            halfchart.getLegend().setEnabled(false);//在右下角显示不同的颜色代表的数据
            halfchart.setDrawEntryLabels(false);
        }else{
            //无排名情况
            halfchart.setVisibility(View.INVISIBLE);
            // Swaps the pointer to a placeholder and resets its rotation, undoing any angle left
            // from an earlier gauge draw.
            apps_im_pointer.setImageResource(R.mipmap.placeholder_nolist);
            apps_im_pointer.setRotation(0f);
            apps_statics_type.setText("");
            apps_btn_ranking.setVisibility(View.INVISIBLE);
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

//  set a pie chart data ,饼状图
    @SuppressWarnings("unchecked")
    private void setPieChart(){
        //背景颜色
        chart.setBackgroundColor(Color.WHITE);
        // Builds a solid full pie (hole radius 0, 360 degrees starting at the top) with two
        // slices: stock and invalid stock from the summary map.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setCenterTextTypeface(tfLight);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        // Offsets are 5% of two thirds of the width, 36 for a 1080 width, leaving room for the
        // value lines drawn outside the pie.
        int width=CommonUtils.getScreenWidth(this)/3*2;
        float f=width*0.05f;
        chart.setExtraOffsets(f, f, f, f);
        chart.setTransparentCircleRadius(0f);
        chart.setHoleRadius(0f);
        // 转动
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        //一共是多少度 360 全圆
        chart.setMaxAngle(360);
        //开始的角度 270+ 正上方
        chart.setRotationAngle(270);

        ArrayList<PieEntry> entries = new ArrayList<>();
        List<Map<String, Object>> mapList=new ArrayList<>();
        //--start存量处理
        float[] stockamounts = new float[2];
        // Both raw amounts must parse as floats; they size the slices, while the _fmt strings
        // become the slice labels.
        stockamounts[0]=Float.valueOf(CommonUtils.getO(data,"stock_amount"));
        stockamounts[1]=Float.valueOf(CommonUtils.getO(data,"invalid_stock_amount"));
        //格式化的饼状图数据
        String stockamounts_fmt[]=new String[2];
        stockamounts_fmt[0]=CommonUtils.getO(data,"stock_amount_fmt");
        stockamounts_fmt[1]=CommonUtils.getO(data,"invalid_stock_amount_fmt");

        // Each pair passes through mapList and is read back with getO and parsed again, so every
        // amount goes from float to text and back before becoming an entry.
        for(int i=0;i<2;i++){
            Map<String,Object> map = new HashMap<>();
            map.put("value_code",stockamounts_fmt[i]);
            map.put("value_meaning",stockamounts[i]);
            mapList.add(map);
        }
        for(int i=0;i<mapList.size();i++){
            String value_code=CommonUtils.getO(mapList.get(i),"value_code");
            float value_meaning=Float.valueOf(CommonUtils.getO(mapList.get(i),"value_meaning"));
            entries.add(new PieEntry(value_meaning,value_code));
        }
        //--end
        ArrayList<Integer> colors = new ArrayList<>();
        // Blue for stock and orange for invalid stock, following entry order.
        colors.add(getResources().getColor(R.color.half_pie_blue));
        colors.add(getResources().getColor(R.color.half_pie_orange));

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);
        dataSet.setColors(colors);
        // Long value lines (offset 115%, parts of 1.3 and 1.5, width 0.5, drawn in each slice's
        // color) lead the labels away from the pie.
        dataSet.setValueLinePart1OffsetPercentage(115f);
        dataSet.setValueLinePart1Length(1.3f);
        dataSet.setValueLinePart2Length(1.5f);
        dataSet.setValueLineWidth(0.5f);
        // 数据点的线条颜色
        dataSet.setUsingSliceColorAsValueLineColor(true);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // As in the gauge builder, data now names the local chart data rather than the summary
        // map.
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new HalfPieFormatter());
        //文字的大小
        data.setValueTextSize(12f);
        data.setValueTextColor(ContextCompat.getColor(this,R.color.font_main));
        data.setValueTypeface(tfLight);
        chart.setData(data);
        chart.invalidate();
        chart.animateY(1400, Easing.EaseInOutQuad);
        chart.getLegend().setEnabled(false);
        chart.setDrawEntryLabels(false);
    }

    @Override
    public void onClick(View v) {
        // Arrow taps only flip pie_type and redraw from the current summary map; no request is
        // sent. The ranking tap opens a dialog whose style depends on pie_type.
        switch (v.getId()){
            case R.id.apps_btn_ranking:
               if(pie_type==0){
                   String dialogTitle="";
                   // The title choice by statics_type matches the one setView uses for the header
                   // text.
                   if("1".equals(CommonUtils.getO(data,"statics_type"))){
                       dialogTitle="净增业绩排名";
                   }else {
                       dialogTitle="新增业绩排名";}
                   // A rank of "1" passes "1" to the dialog in place of the over-rate; any other
                   // rank passes stat_rank_over_rate.
                   if("1".equals(CommonUtils.getO(data,"stat_rank"))){
                       statisticsRankingDialog.showPerformanceDialogStyle1(dialogTitle,"1");
                   }else{
                       //新增-排
                       statisticsRankingDialog.showPerformanceDialogStyle1(dialogTitle,CommonUtils.getO(data,"stat_rank_over_rate"));
                   }
               }else{//业绩排名
                   // Stock ranking follows the same rule with stock_rank and stock_rank_over_rate,
                   // and also passes stock_lev.
                   if("1".equals(CommonUtils.getO(data,"stock_rank"))){
                       statisticsRankingDialog.showPerformanceDialogStyle2("存量业绩排名",CommonUtils.getO(data,"stock_lev"),"1");
                   }else{
                       statisticsRankingDialog.showPerformanceDialogStyle2("存量业绩排名",CommonUtils.getO(data,"stock_lev"),CommonUtils.getO(data,"stock_rank_over_rate"));
                   }
               }
                break;
            case R.id.apps_btn_left:
                // The arrow for the chart on screen is greyed and disabled, so only the other
                // direction can be chosen.
                apps_btn_left.setBackgroundResource(R.mipmap.icon_gray_arrow_left);
                apps_btn_right.setBackgroundResource(R.mipmap.icon_blue_arrow_right);
                apps_btn_left.setEnabled(false);
                apps_btn_right.setEnabled(true);
                pie_type=0;
                setView();
                break;
            case R.id.apps_btn_right:
                apps_btn_left.setBackgroundResource(R.mipmap.icon_blue_arrow_left);
                apps_btn_right.setBackgroundResource(R.mipmap.icon_gray_arrow_right);
                apps_btn_left.setEnabled(true);
                apps_btn_right.setEnabled(false);
                pie_type=1;
                setView();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void setView() {
        // Sets header text and picks which chart is visible, then builds that chart; every branch
        // reads data.
        if(pie_type==0){//业绩图表----------------start
            String tv_statics_type,tv_type;
            if("1".equals(CommonUtils.getO(data,"statics_type"))){
                tv_type="当月年化净增统计表";
                tv_statics_type="年化净增";
            }else{
                tv_type="当月新增年化统计表";
                tv_statics_type="新增年化";
            }
            apps_tv_type_name.setText(tv_type);
            apps_statics_type.setText(tv_statics_type);
            // An empty d_next_rank hides the whole tip row.
            if("".equals(CommonUtils.getO(data,"d_next_rank"))){
                apps_ll_tips.setVisibility(View.INVISIBLE);
                apps_im_nodatalist.setVisibility(View.GONE);
            }else{
                apps_ll_tips.setVisibility(View.VISIBLE);
                int comm_rank=Integer.valueOf(CommonUtils.getO(data,"comm_rank"));
                List<Map<String, Object>> rankList= (List<Map<String, Object>>) data.get("rank_list");
                if(rankList!=null&&rankList.size()!=0){
                    apps_im_nodatalist.setVisibility(View.GONE);
                    // The tip names the rank after comm_rank, so rank_list must hold an entry at
                    // comm_rank+1; for example, comm_rank 1 reads the third entry.
                    Map<String, Object> rankDO=rankList.get(comm_rank+1);
                    apps_tv_tip1.setText("亲，继续努力，距离第"+CommonUtils.getO(rankDO,"rank_name")+"还差");
                    apps_tv_ratio.setText(CommonUtils.getO(data,"d_next_rank"));
                    apps_tv_tip2.setText("万元喽！");
                }else{
                    // Without a rank list the tip shows this month's amount instead of the gap to
                    // the next rank.
                    apps_im_nodatalist.setVisibility(View.VISIBLE);
                    apps_tv_tip1.setText("本月"+tv_statics_type);
                    apps_tv_ratio.setText(CommonUtils.getO(data,"statics_amount"));
                    apps_tv_tip2.setText("万元。");
                }

            }
            // These views are made visible first; setHalfPieChart may hide the gauge and ranking
            // button again when rank_list is empty.
            apps_rl_point.setVisibility(View.VISIBLE);
            halfchart.setVisibility(View.VISIBLE);
            chart.setVisibility(View.INVISIBLE);
            apps_ll_legend.setVisibility(View.INVISIBLE);//图例
            setHalfPieChart();
            //end-----------------------------
        }else{//存量图表
            apps_tv_type_name.setText("当月存量统计表");
            apps_ll_tips.setVisibility(View.VISIBLE);
            apps_tv_tip1.setText("亲，请着重关注");
            apps_tv_ratio.setText("无效存量");
            apps_tv_tip2.setText("，及时办理相关业务！");

            apps_rl_point.setVisibility(View.INVISIBLE);
            halfchart.setVisibility(View.INVISIBLE);
            chart.setVisibility(View.VISIBLE);
            apps_ll_legend.setVisibility(View.VISIBLE);//图例
            // Shown again here because an earlier gauge draw with no ranks may have hidden it.
            apps_btn_ranking.setVisibility(View.VISIBLE);//排行
            setPieChart();
        }
        apps_tv_date.setText("截止"+CommonUtils.getO(data,"statics_date"));
    }

    /**
     * Pull handlers for the refresh layout: refresh reruns the full list-then-summary chain,
     * load-more fetches only the next page.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // A local Handler posts the finish call; the message is sent right after the request
            // starts, so the spinner closes on the next main-loop turn, before the reply arrives.
            Handler handler=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what==1){
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            } ;
            // Refresh restarts from page 1 and passes true, so the list is replaced and the
            // summary is fetched again.
            page = 1;
            getHttp(true);
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what==1){
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            } ;
            // Load-more advances page before sending and passes false, so the reply is appended
            // and no summary request follows.
            page = page + 1;
            getHttp(false);
            handler.sendEmptyMessage(1);
        }

    }

}

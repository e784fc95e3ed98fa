/*
 * Shows a claims-monitoring screen. One request fetches a list of credit records, and each record
 * becomes a ViewPager page holding a 216-degree half-ring pie chart, a rotated pointer image and
 * text fields. The response reaches handler as what 200. That branch sets the undivided-claims
 * total from the first record, builds the pages and restores the page index kept in currentpager.
 * Two tab labels and a sliding indicator image follow that same index, whether it changes by a
 * swipe or a tap. Editing a coefficient or an amount through AdjustmentCoefficientDialog posts an
 * update, then sends what 1, which runs the fetch again and rebuilds every page.
 */
package com.zx.imoa.Module.ClaimsMonitor;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.zx.imoa.Module.assignee.adapter.CagegoryViewPagerAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.chart.HalfPieFormatter;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClaimsMonitorActivity extends BaseActivity {

    @BindView(id = R.id.acm_undivided_claims)
    private TextView acm_undivided_claims;
    @BindView(id = R.id.acm_viewpager)
    private ViewPager acm_viewpager;
    @BindView(id = R.id.acm_tab1)
    private TextView acm_tab1;
    @BindView(id = R.id.acm_tab2)
    private TextView acm_tab2;
    @BindView(id = R.id.acm_offset_view)
    private ImageView acm_offset_view;
    /**
     * Horizontal distance in pixels between the two tab positions, which is half the screen width.
     * The indicator slides by offset times the page index.
     */
    private float offset = 0; //图像偏移量
    /**
     * Indicator width in pixels, set from DisplayUtils.sp2tpx(this, 60). It is also used to center
     * the indicator under the first tab.
     */
    private float bmpWidth; //图像宽度
    /**
     * Index of the page shown, 0 or 1. It drives the indicator animation, decides whether a
     * coefficient edit is sent as ela_coeff or second_ela_coeff, and is reapplied after each
     * refetch.
     */
    private int currentpager = 0; //当前页面
    private int SelectedColor;
    private int unSelectedColor;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_claims_monitor;
    }

    /**
     * Created while the activity is constructed, so messages from the HTTP callbacks are handled
     * on that thread. what 200 carries the fetched list in obj, and what 1 asks for a refetch.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    List<Map<String, Object>> listdata=(List<Map<String, Object>>) msg.obj;
                    // Only the first record supplies the undivided total. An empty string shows
                    // 0.00 instead of being passed to formatThousands.
                    String val=CommonUtils.getO(listdata.get(0),"unSplit_credit_remain");
                    if ("".equals(val)){
                        acm_undivided_claims.setText("未拆分债权：0.00万元");
                    }else{
                        acm_undivided_claims.setText("未拆分债权："+CommonUtils.formatThousands(val)+"万元");
                    }

                    // One page per record, in list order, so page i shows listdata index i. Every
                    // fetch replaces the pages with a new adapter.
                    List<View> mListViews = new ArrayList<View>();
                    for (int i=0;i<listdata.size();i++){
                        mListViews.add(getItemView(listdata.get(i)));
                    }
                    acm_viewpager.setAdapter(new CagegoryViewPagerAdapter(mListViews));
                    // Reapplying currentpager keeps the user on the same tab after a refetch
                    // triggered by an edit.
                    acm_viewpager.setCurrentItem(currentpager);
                    acm_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
                    break;
                case 1:
                    // Reached after a successful update, so the pages are rebuilt with the
                    // server's new values.
                    getHttp();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("menuname"));
        init();
    }
    /**
     * Inflates one page for a record and wires its link text to the adjustment dialog. It then
     * sizes the chart views from a third of the screen width and fills them through setView.
     */
    private View getItemView(Map<String, Object> map){
        //布局填充器：第一个参数是xml布局文件，第二个参数：填充到哪
        View view = LayoutInflater.from(this).inflate(R.layout.layout_claims_chart, null);
        final ViewHolder holder = new ViewHolder();
        holder.acm_tv_type_name=view.findViewById(R.id.acm_tv_type_name);
        holder.acm_tv_date=view.findViewById(R.id.acm_tv_date);
        holder.acm_tv_today_amount=view.findViewById(R.id.acm_tv_today_amount);
        holder.acm_tv_tip=view.findViewById(R.id.acm_tv_tip);
        holder.acm_tv_ratio=view.findViewById(R.id.acm_tv_ratio);
        holder.acm_tv_there=view.findViewById(R.id.acm_tv_there);
        holder.chart=view.findViewById(R.id.acm_piechart);
        holder.acm_rl_chart=view.findViewById(R.id.acm_rl_chart);
        holder.acm_ll_chart1=view.findViewById(R.id.acm_ll_chart1);
        holder.acm_ll_chart2=view.findViewById(R.id.acm_ll_chart2);
        holder.acm_im_pointer=view.findViewById(R.id.acm_im_pointer);
        holder.acm_tv_point=view.findViewById(R.id.acm_tv_point);
        holder.acm_tv_there.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets this record's adjustAmountList and the ratio text currently
                // shown. Its string result decides which kind of update is posted.
                new AdjustmentCoefficientDialog(ClaimsMonitorActivity.this).showRatioDialog((List<Map<String, Object>>) map.get("adjustAmountList"), holder.acm_tv_ratio.getText().toString(), new DialogCallbackImplString() {
                    @Override
                    public void onString(String result) {
                        Map<String,Object> params=new HashMap<>();
                        params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_UpdateCreditCoeff);
                        // A result containing a comma is treated as an amount and sent with the
                        // commas stripped: "1,200.00" becomes "1200.00" with modify_way 2. Any
                        // other result is a coefficient, sent with modify_way 1.
                        if (result.contains(",")){//金额
                            params.put("modify_way",2);
                            params.put("modified_amount",result.replace(",",""));
                        }else{
                            params.put("modify_way",1);//调整系数
                            // The key depends on the page shown when the result arrives: page 0
                            // sends ela_coeff, any other page sends second_ela_coeff.
                            if (currentpager==0){
                                params.put("ela_coeff",result);
                            }else{
                                params.put("second_ela_coeff",result);
                            }

                        }
                        asyncPostMsg(params, new HttpMsgCallbackImpl() {
                            @Override
                            public void onSuccess(Message msg) {
                                // Setting what to 1 on the response message routes it to the
                                // refetch branch rather than the display branch.
                                msg.what=1;
                                handler.sendMessage(msg);
                            }
                        });
                    }

                    @Override
                    public void onPosition(int position) {

                    }
                });
            }
        });
        // All sizes derive from a third of the screen width. On a 1080-pixel screen that is 360,
        // giving a 720-pixel-tall chart, a 720 by 720 container, and 360 by 360 pointer and inner
        // block.
        int Pixels_width= CommonUtils.getScreenWidth(this)/3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.chart.getLayoutParams();
        params.height=Pixels_width*2;
        holder.chart.setLayoutParams(params);

        RelativeLayout.LayoutParams paramschart1 = (RelativeLayout.LayoutParams) holder.acm_rl_chart.getLayoutParams();
        paramschart1.width=Pixels_width*2;
        paramschart1.height=Pixels_width*2;
        holder.acm_rl_chart.setLayoutParams(paramschart1);

        RelativeLayout.LayoutParams paramspointer = (RelativeLayout.LayoutParams) holder.acm_im_pointer.getLayoutParams();
        paramspointer.width=Pixels_width;
        paramspointer.height=Pixels_width;
        holder.acm_im_pointer.setLayoutParams(paramspointer);

        RelativeLayout.LayoutParams paramschart15 = (RelativeLayout.LayoutParams) holder.acm_ll_chart1.getLayoutParams();
        paramschart15.width=Pixels_width;
        paramschart15.height=Pixels_width;
        holder.acm_ll_chart1.setLayoutParams(paramschart15);

        RelativeLayout.LayoutParams paramschart25 = (RelativeLayout.LayoutParams) holder.acm_ll_chart2.getLayoutParams();
        // The margin scales with the chart height: 720 * 0.76666665 = 551.99..., which the int
        // cast truncates to 551.
        paramschart25.topMargin=((int)(Pixels_width*2*0.76666665f));
        holder.acm_ll_chart2.setLayoutParams(paramschart25);


        setView(map,holder);
        return view;
    }

    /**
     * 设置图标
     */
    private void setPieChart(Map<String, Object> map, final ViewHolder holder) {
        // Builds a half ring whose slices are the creditLimitList values. It then places and
        // colors the pointer by where credit_remain falls within their running total.
        holder.chart.setBackgroundColor(Color.WHITE);

        holder.chart.setUsePercentValues(true);
        holder.chart.getDescription().setEnabled(false);
        holder.chart.setCenterTextTypeface(tfLight);

        holder.chart.setDrawHoleEnabled(true);
        holder.chart.setHoleColor(Color.WHITE);
        int Pixels_width= CommonUtils.getScreenWidth(this)/3;
        // Padding is 3% of the chart height: 720 * 0.03 = 21.6 on a 1080-pixel screen.
        float newdp=Pixels_width*2*0.03f;
        holder.chart.setExtraOffsets(newdp,newdp,newdp,newdp);

        holder.chart.setTransparentCircleRadius(0f);
        holder.chart.setHoleRadius(85f);

        holder.chart.setRotationEnabled(false);
        holder.chart.setHighlightPerTapEnabled(true);
        holder.chart.setMaxAngle(216f);
        // The start angle is 180 + (180 - 216) / 2 = 162 and the arc ends at 162 + 216 = 378. Each
        // end therefore sits 18 degrees beyond its horizontal.
        holder.chart.setRotationAngle(180f + (180f - 216f) / 2f); // CENTER THE WHOLE CHART

        // Running total of slice values. After the loop it is the full scale the pointer is
        // measured against.
        float SecondValue=0;

        ArrayList<PieEntry> values = new ArrayList<PieEntry>();
        List<Map<String, Object>> creditLimitList=(List<Map<String, Object>>)map.get("creditLimitList");
        float credit_remain=Float.valueOf(CommonUtils.getO(map, "credit_remain"));
        int color_tag=-1;
        // color_tag becomes the first slice whose running total reaches credit_remain. With limits
        // 100, 200, 300 and credit_remain 150, the totals are 100, 300, 600, so slice 1 is chosen.
        for (int i=0;i<creditLimitList.size();i++){
            String value_code=CommonUtils.getO(creditLimitList.get(i),"value_code");
            float value_meaning=Float.valueOf(CommonUtils.getO(creditLimitList.get(i), "value_meaning"));
            SecondValue=SecondValue+value_meaning;
            values.add(new PieEntry(value_meaning,value_code));
            if (credit_remain<=SecondValue&&color_tag==-1){
                color_tag=i;
            }
        }
        // A credit_remain above the whole total is pinned to the last slice and clamped to that
        // total, so the pointer stops at the end of the arc.
        if (color_tag==-1&&credit_remain>SecondValue){
            color_tag=creditLimitList.size()-1;
            credit_remain=SecondValue;
        }

        ArrayList<Integer> colors = new ArrayList<>();
        // Slices and color_tag index this list, and bgresourceid below keeps the same red, blue,
        // green order, so the pointer background matches its slice.
        colors.add(getResources().getColor(R.color.half_pie_red));
        colors.add(getResources().getColor(R.color.half_pie_blue));
        colors.add(getResources().getColor(R.color.half_pie_green));

        // The label shows the credit_remain text from the map even when the value used for the
        // pointer was clamped.
        holder.acm_tv_point.setText(CommonUtils.getO(map, "credit_remain"));
        holder.acm_tv_point.setTextColor(colors.get(color_tag));

        int[] bgresourceid={R.mipmap.bg_dashboard_red,R.mipmap.bg_dashboard_blue,R.mipmap.bg_dashboard_green};
        holder.acm_im_pointer.setBackgroundResource(bgresourceid[color_tag]);

        // Maps credit_remain onto -108 to 108 degrees, half of 216 each way. 150 of 600 gives
        // 150/600*216-108 = -54; a clamped value gives 108.
        float rotationfloat=credit_remain/SecondValue*216f-108f;
        holder.acm_im_pointer.animate().rotation(rotationfloat);

        PieDataSet scoreDataSet = new PieDataSet(values, "Election Results");
        scoreDataSet.setSliceSpace(0f);
        scoreDataSet.setSelectionShift(0f);
        scoreDataSet.setColors(colors);

        scoreDataSet.setValueLinePart1OffsetPercentage(50.f);
        scoreDataSet.setValueLinePart1Length(0.2f);
        scoreDataSet.setValueLinePart2Length(0.0f);
        scoreDataSet.setValueLineColor(android.graphics.Color.TRANSPARENT);
        scoreDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData dataSet = new PieData(scoreDataSet);
        dataSet.setValueFormatter(new HalfPieFormatter());
        dataSet.setValueTextSize(11.2f);
        dataSet.setValueTextColor(ContextCompat.getColor(this,R.color.font_main));
        dataSet.setValueTypeface(tfLight);
        holder.chart.setData(dataSet);

        holder.chart.invalidate();
        // Animates the slices over 1400 ms, while the pointer rotates separately through its own
        // view animation.
        holder.chart.animateY(1400, Easing.EaseInOutQuad);

        holder.chart.getLegend().setEnabled(false);
        holder.chart.setDrawEntryLabels(false);

    }
    /**
     * 设置控件
     * @param map
     * @param holder
     */
    private void setView(Map<String, Object> map, final ViewHolder holder){
        // Fills the chart first, then the text. pledge_type "1" selects the first captions; any
        // other value, empty included, selects the second ones.
        setPieChart(map,holder);
        String pledge_type=CommonUtils.getO(map,"pledge_type");
        if ("1".equals(pledge_type)){
            holder.acm_tv_type_name.setText("一拆类债权平台统计情况");
            holder.acm_tv_tip.setText("备注：一拆");
        }else{
            holder.acm_tv_type_name.setText("二拆类债权平台统计情况");
            holder.acm_tv_tip.setText("备注：二拆");
        }
        holder.acm_tv_date.setText(CommonUtils.getO(map,"end_date")+" 止");
        holder.acm_tv_today_amount.setText("今日到期抵押包额度"+CommonUtils.getO(map,"credit_over")+"万元");
        // This text is also what the dialog receives as the current ratio.
        holder.acm_tv_ratio.setText(CommonUtils.getO(map,"ela_coeff"));
        holder.acm_tv_there.setText(CommonUtils.setUnderLine("此处"));
    }

    @SuppressLint("NewApi")
    private void init(){
        // Tab colors and offset are ready before the first fetch, so they are set by the time the
        // page listener is attached in handler.
        InitImageView();
        getHttp();
    }

    /**
     * Fetches the monitor records. The callback only relays the response to handler as what 200,
     * so all view work happens there.
     */
    private void getHttp(){
        Map<String,Object> params=new HashMap<>();
        params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCreditMonitorInfo);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what= 200;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 初始化标签
     */
    private void InitImageView() {
        SelectedColor=getResources().getColor(R.color.font_blue);
        unSelectedColor=getResources().getColor(R.color.font_main);
        acm_tab1.setOnClickListener(new MyOnClickListener(0));
        acm_tab2.setOnClickListener(new MyOnClickListener(1));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;//获取分辨率宽度
        // screenW / 2 is integer division before the result is widened: 1080 gives 540, and 1081
        // also gives 540.
        offset = screenW / 2;//计算偏移量

        bmpWidth = DisplayUtils.sp2tpx(this, 60);
        // Centers the indicator under the first half. With a 1080-pixel screen and a 180-pixel
        // indicator, (1080 - 360) / 4 = 180, which equals (540 - 180) / 2.
        ViewGroup.LayoutParams params = acm_offset_view.getLayoutParams();
        ((LinearLayout.LayoutParams) params).width = (int) bmpWidth;
        ((LinearLayout.LayoutParams) params).leftMargin = (int) (screenW - bmpWidth * 2) / 4;
        acm_offset_view.setLayoutParams(params);
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        acm_offset_view.setImageMatrix(matrix);
    }


    /**
     * Mirrors swipes onto the tabs by recoloring the labels and sliding the indicator from the old
     * page's position to the new one.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) { }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int index) {
            switch (index) {
                case 0:
                    acm_tab1.setTextColor(SelectedColor);
                    acm_tab2.setTextColor(unSelectedColor);
                    break;
                case 1:
                    acm_tab1.setTextColor(unSelectedColor);
                    acm_tab2.setTextColor(SelectedColor);
                    break;
            }

            // The start uses offset times the previous page, so currentpager is read before it is
            // updated. Going from page 0 to 1 on a 1080-pixel screen slides from 0 to 540.
            Animation animation = new TranslateAnimation(
                    offset * currentpager,
                    offset * index,
                    0, 0);
            currentpager = index;

            // fillAfter keeps the indicator at its end position, because a TranslateAnimation does
            // not move the view's layout.
            animation.setFillAfter(true);
            animation.setDuration(300);
            acm_offset_view.startAnimation(animation);
        }
    }


    /**
     * Handles a tab tap for a fixed page index. It recolors and slides like the page listener,
     * then turns the pager.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 0:
                    acm_tab1.setTextColor(SelectedColor);
                    acm_tab2.setTextColor(unSelectedColor);
                    break;
                case 1:
                    acm_tab1.setTextColor(unSelectedColor);
                    acm_tab2.setTextColor(SelectedColor);
                    break;
            }

            Animation animation = new TranslateAnimation(
                    offset * currentpager,
                    offset * index,
                    0, 0);
            currentpager = index;

            animation.setFillAfter(true);
            animation.setDuration(300);
            acm_offset_view.startAnimation(animation);
            // currentpager is already updated here. When the pager reports the change to
            // MyOnPageChangeListener, that animation runs from and to the same position and does
            // not slide again.
            acm_viewpager.setCurrentItem(currentpager);
        }
    }

    /**
     * Holds one page's views so the click listener and setView can reach them without further
     * lookups.
     */
    private class ViewHolder {
        private TextView acm_tv_type_name;
        private TextView acm_tv_date;
        private TextView acm_tv_today_amount;
        private TextView acm_tv_tip;
        private TextView acm_tv_ratio;
        private TextView acm_tv_there;
        private PieChart chart;
        private RelativeLayout acm_rl_chart;
        private LinearLayout acm_ll_chart1;
        private LinearLayout acm_ll_chart2;
        private ImageView acm_im_pointer;
        private TextView acm_tv_point;
    }



}

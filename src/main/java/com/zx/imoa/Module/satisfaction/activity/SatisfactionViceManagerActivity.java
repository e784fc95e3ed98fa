/*
 * Shows customer satisfaction figures per team: a top-three list above a two-page ViewPager that
 * holds a list fragment and a combined-chart fragment. The "fromOriginal" intent extra picks the
 * mode: "0" takes a fixed team and date range from the caller, shows them in an info bar and
 * fetches at once; any other value builds a default range with setDate, loads the team dictionary
 * first and fetches only once the first team is chosen. dialogMap holds the shared filter
 * conditions, and getHttp combines them with dept_id for each request. Network callbacks forward
 * their messages to the handler, which updates views on the main thread: what 0 renders
 * satisfaction data and what 1 fills the team list.
 */
package com.zx.imoa.Module.satisfaction.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.satisfaction.adapter.SatisfactionTopAdapter;
import com.zx.imoa.Module.satisfaction.fragment.CombinedChartFragment;
import com.zx.imoa.Module.satisfaction.fragment.ListFragment;
import com.zx.imoa.Module.satisfaction.view.ScreenSatisfactionDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各团队的满意度
 */
public class SatisfactionViceManagerActivity extends BaseFragmentActivity implements View.OnClickListener {

    @BindView(id = R.id.abs_btn_right)
    private ImageView abs_btn_next;
    @BindView(id = R.id.abs_btn_left)
    private ImageView abs_btn_last;
    @BindView(id = R.id.abs_re_switch)
    private RelativeLayout abs_re_switch;
    @BindView(id = R.id.abs_tab_cursor)
    private ImageView abs_tab_cursor;

    @BindView(id = R.id.ll_information)
    private LinearLayout ll_information;

    @BindView(id = R.id.tv_dept)
    private TextView tv_dept;

    @BindView(id = R.id.tv_date)
    private TextView tv_date;

    @BindView(id = R.id.ll_select_dept)
    private LinearLayout ll_select_dept;

    @BindView(id = R.id.abs_tv_screen)
    private TextView abs_tv_screen;

    @BindView(id = R.id.tv_satisfaction)
    private TextView tv_satisfaction;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @BindView(id = R.id.ll_content)
    private LinearLayout ll_content;
    @BindView(id = R.id.tv_tip)
    private TextView tv_tip;
    @BindView(id = R.id.viewpager_data)
    private ViewPager viewpager_data;

    @BindView(id = R.id.listview_top)
    private NoScrollListView listview_top;

    @BindView(id = R.id.rl_screen)
    private RelativeLayout rl_screen;
    @BindView(id = R.id.tv_list)
    private TextView tv_list;
    @BindView(id = R.id.tv_chart)
    private TextView tv_chart;

    /**
     * Set in init from 40 dp converted to pixels; used as the end or start x of the cursor's
     * TranslateAnimation.
     */
    private float offset;// 每头一横线的偏移值

    /**
     * Assigned in init and handed to the pager adapter; static, so it is shared by every instance
     * of this activity.
     */
    static FragmentManager fm;

    /**
     * True while the list page is showing. onPageSelected flips it, and the switch button reads it
     * to choose the other page.
     */
    private boolean isList = true;


    /**
     * Team dictionary rows from the getTeam response, with a leading "所有部门" row removed;
     * mCurrentPosition indexes into it.
     */
    private List<Map<String, Object>> deptList = new ArrayList<>();
    /**
     * Team id sent with every request; it stays empty until set from the intent or from the first
     * team in deptList.
     */
    private String dept_id = "";


    /**
     * In mode "0" both dates come from the intent; otherwise setDate fills them, and onCreate
     * copies them into dialogMap.
     */
    private String startDate = "";
    private String endDate = "";
    private String dept_name = "";
    /**
     * Created on the first non-empty response and then reused through setData.
     */
    private SatisfactionTopAdapter adapter;
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private List<String> list_team_string = new ArrayList<String>();//获取团队名称集合

    /**
     * Index of the selected team in both deptList and list_team_string; the arrows, the wheel
     * picker and setArrowState all read it.
     */
    private int mCurrentPosition = 0;//当前团队标签

    private static List<Fragment> fragments;// 存放Fragment的集合
    private ListFragment list_fragment;
    private CombinedChartFragment chart_fragment;

    /**
     * Filter conditions. order_by_num starts at 1, and start_date, end_date and title_date are
     * added in onCreate. Team mode also stores start_date_defult and end_date_defult, and the
     * screen dialog merges its results back in.
     */
    private Map<String, Object> dialogMap = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    final Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                    // An is_join of "0" means the team took no part in the survey, so the content,
                    // title and top list are hidden and only the tip shows.
                    if ("0".equals(CommonUtils.getO(resultMap, "is_join"))) {
                        ll_no_data.setVisibility(View.VISIBLE);
                        ll_content.setVisibility(View.GONE);
                        tv_tip.setText("没有参与满意度调查!");
                        tv_satisfaction.setVisibility(View.GONE);
                        listview_top.setVisibility(View.GONE);
                    } else {

                        list = CommonUtils.getList(resultMap, "topThreeList");
                        // A missing or empty top-three list is treated the same way as no
                        // participation, but with a different tip text.
                        if (list == null || list.size() == 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            ll_content.setVisibility(View.GONE);
                            tv_satisfaction.setVisibility(View.GONE);
                            listview_top.setVisibility(View.GONE);
                            tv_tip.setText("查询时间范围内没有数据!");
                        } else {
                            ll_no_data.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                            tv_satisfaction.setVisibility(View.VISIBLE);
                            listview_top.setVisibility(View.VISIBLE);
                            // order_by_num of "1" or "2" gives the score heading; any other value
                            // gives the survey-rate heading.
                            String stringName = CommonUtils.getO(dialogMap, "order_by_num");
                            if ("1".equals(stringName) || "2".equals(stringName)) {
                                tv_satisfaction.setText("公司团队满意度得分TOP3");
                            } else {
                                tv_satisfaction.setText("公司团队满意度调查率TOP3");
                            }

                            // The adapter is built once and afterwards only handed new data, so
                            // the ListView keeps the same adapter across refreshes.
                            if (adapter == null) {
                                adapter = new SatisfactionTopAdapter(SatisfactionViceManagerActivity.this, list, "1",
                                        CommonUtils.getO(dialogMap, "order_by_num"));
                                listview_top.setAdapter(adapter);
                            } else {
                                adapter.setData(list, "1", CommonUtils.getO(dialogMap, "order_by_num"));
                            }

                            if (adapter == null) {
                                adapter = new SatisfactionTopAdapter(SatisfactionViceManagerActivity.this, list, "1",
                                        CommonUtils.getO(dialogMap, "order_by_num"));
                                listview_top.setAdapter(adapter);
                            } else {
                                adapter.setData(list, "1", CommonUtils.getO(dialogMap, "order_by_num"));
                            }
                            // A new local map shadows the field, so the list fragment receives
                            // only the dates, fromOriginal 1 and the current dept_id, not the
                            // whole filter map.
                            Map<String, Object> dialogMap = new HashMap<>();
                            dialogMap.put("start_date", CommonUtils.getO(SatisfactionViceManagerActivity.this.dialogMap, "start_date"));
                            dialogMap.put("end_date", CommonUtils.getO(SatisfactionViceManagerActivity.this.dialogMap, "end_date"));
                            dialogMap.put("fromOriginal", 1);
                            dialogMap.put("dept_id", dept_id);
                            // Both fragments get customerSatisfactionList; only the list fragment
                            // also receives dept_survey_list.
                            list_fragment.setList(CommonUtils.getList(resultMap, "dept_survey_list")
                                    , CommonUtils.getList(resultMap, "customerSatisfactionList"), dialogMap);
                            chart_fragment.setList(CommonUtils.getList(resultMap, "customerSatisfactionList"), 1);
                        }
                    }

                    break;
                case 1://获取团队列表
                    // Team dictionary response, routed here because getTeam set msg.what to 1.
                    Map<String, Object> resultMap1 = (Map<String, Object>) msg.obj;
                    deptList = (List<Map<String, Object>>) resultMap1.get("dict_data");
                    if (deptList != null) {
                        if (deptList.size() > 0) {
                            list_team_string.clear();
                            Map<String, Object> strListQ = deptList.get(0);
                            // A first row named "所有部门" is the all-teams entry; removing it leaves
                            // only real teams for the picker and arrows.
                            if ("所有部门".equals(strListQ.get("dept_name"))) {
                                //说明是一个全集的
                                deptList.remove(0);//移除
                            }
                            if (deptList.size() >= 1) {
                                // With exactly one team the selector is hidden and no names are
                                // collected, so list_team_string stays empty. That keeps the right
                                // arrow's bound at -1 and the picker's size check at 0, so neither
                                // can act.
                                if (deptList.size() == 1) {
                                    ll_select_dept.setVisibility(View.GONE);
                                } else {
                                    ll_select_dept.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < deptList.size(); i++) {
                                        list_team_string.add(deptList.get(i).get("value_meaning").toString());//拿到团队标签
                                    }
                                }

                                // The first remaining team becomes the default selection and
                                // triggers the first data fetch.
                                dept_name = CommonUtils.getO(deptList.get(0), "dept_name");
                                dept_id = CommonUtils.getO(deptList.get(0), "dept_id");
                                abs_tv_screen.setText(dept_name);
                                getHttp();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private myPagerAdapter myPagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("各团队满意度情况");
        init();//初始化控件
        Intent intent = getIntent();
        String stringName = intent.getStringExtra("fromOriginal");
        abs_btn_next.setOnClickListener(this);
        abs_btn_last.setOnClickListener(this);
        dialogMap = new HashMap<>();//所有条件
        dialogMap.put("order_by_num", 1);
        // Mode "0": team and dates come from the caller, and the team selector stays hidden.
        if ("0".equals(stringName)) {
            ll_information.setVisibility(View.VISIBLE);
            ll_select_dept.setVisibility(View.GONE);//隐藏团队选择器

            startDate = intent.getStringExtra("start_date");
            endDate = intent.getStringExtra("end_date");
            dialogMap.put("start_date", startDate);
            dialogMap.put("end_date", endDate);
            dept_name = intent.getStringExtra("dept_name");
            dept_id = intent.getStringExtra("dept_id");
            tv_dept.setText(dept_name);
            tv_date.setText(startDate + "至" + endDate);
            // The two modes store different title_date values for ScreenSatisfactionDialog: empty
            // here, "日期" in team mode.
            dialogMap.put("title_date", "");
            getHttp();

        } else {
            ll_information.setVisibility(View.GONE);//隐藏基本信息
            // setDate must run before the dates are put into dialogMap below; otherwise the empty
            // strings from the field initialisers would be stored.
            setDate();//设置当前时间
            // Asynchronous: the data fetch waits for the team list to arrive in handler case 1.
            getTeam();//获取团队列表
            abs_tv_screen.setOnClickListener(this);
            dialogMap.put("title_date", "日期");
            //自己把时间设上去
            dialogMap.put("start_date", startDate);
            dialogMap.put("end_date", endDate);
            // Separate copies of the initial range are kept beside the editable start_date and
            // end_date keys.
            dialogMap.put("start_date_defult", startDate);
            dialogMap.put("end_date_defult", endDate);
        }
        abs_re_switch.setOnClickListener(this);//切换列表模式
        rl_screen.setOnClickListener(this);//筛选

    }

    /**
     * endDate comes from DateUtils.getDateStr, and startDate is derived from that string by
     * CommonUtils.getBeginMonthStr.
     */
    private void setDate() {
        endDate = DateUtils.getDateStr();
        startDate = CommonUtils.getBeginMonthStr(endDate);
    }

    private void init() {
        // Creates both fragments, a static list holding them and the pager adapter, then shows
        // page 0 and installs the page listener.
        offset = DisplayUtils.dip2pxFloat(this, 40);//平移距离
        fm = getSupportFragmentManager();//初始化管理器
        list_fragment = new ListFragment();
        chart_fragment = new CombinedChartFragment();

        fragments = new ArrayList<Fragment>();//维护成集合
        fragments.add(list_fragment);
        fragments.add(chart_fragment);

        // The adapter serves both fragments in list order: page 0 is the list, page 1 is the
        // chart.
        myPagerAdapter = new myPagerAdapter(fm, fragments);

        viewpager_data.setAdapter(myPagerAdapter);// 设置ViewPager的适配器
        viewpager_data.setCurrentItem(0);// 设置ViewPager的初始界面为第一个界面
        viewpager_data.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_satisfaction_vicemanager;
    }


    /***
     * 静态的FragmentPagerAdapter
     */
    public static class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // A null or empty list gives a count of 0, so the null return is only reached when no
            // pages exist.
            if (fragmentList != null && fragmentList.size() != 0) {
                return fragmentList.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No page titles; the tab labels are separate TextViews.
            return null;
        }
    }


    /******************************************************* ViewPager 监听 *********************************************/

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {// 当ViewPager选中项改变时调用该方法
            // The direction comes from isList, not from position. With two pages every selection
            // is a switch: from the list page (isList true) selecting page 1 slides the cursor
            // from 0 to offset and sets isList false.
            Animation animation = null;
            if (isList) {
                animation = new TranslateAnimation(0, offset, 0, 0);
                isList = false;
                tv_list.setTextColor(ContextCompat.getColor(SatisfactionViceManagerActivity.this, R.color.font_white));
                tv_chart.setTextColor(ContextCompat.getColor(SatisfactionViceManagerActivity.this, R.color.font_blue));
            } else {
                animation = new TranslateAnimation(offset, 0, 0, 0);
                isList = true;
                tv_list.setTextColor(ContextCompat.getColor(SatisfactionViceManagerActivity.this, R.color.font_blue));
                tv_chart.setTextColor(ContextCompat.getColor(SatisfactionViceManagerActivity.this, R.color.font_white));
            }
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);// 设置动画时间为300毫秒
            abs_tab_cursor.startAnimation(animation);// 开始动画
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /********************************************* 切换团队 ****************************************/


    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // Handles the team arrows, the page switch, the team picker and the filter dialog.
        switch (v.getId()) {
            case R.id.abs_btn_left:
                // The left arrow moves only when above index 0. setArrowState still runs, so the
                // icons refresh even at the first team.
                if (mCurrentPosition > 0) {
                    mCurrentPosition--;
                    dept_id = CommonUtils.getO(deptList.get(mCurrentPosition), "dept_id");
                    abs_tv_screen.setText(list_team_string.get(mCurrentPosition));
                    getHttp();
                }
                setArrowState();// 设置按钮样式
                break;
            case R.id.abs_btn_right:
                // The bound uses list_team_string. For example, with 3 teams the right arrow moves
                // only from index 0 or 1, up to 2.
                if (mCurrentPosition < list_team_string.size() - 1) {
                    mCurrentPosition++;
                    dept_id = CommonUtils.getO(deptList.get(mCurrentPosition), "dept_id");
                    abs_tv_screen.setText(list_team_string.get(mCurrentPosition));
                    getHttp();
                }
                setArrowState();// 设置按钮样式
                break;
            case R.id.abs_re_switch://点击切换模式

                // Only the page changes here; onPageSelected then runs the cursor animation and
                // flips isList.
                if (isList) {
                    viewpager_data.setCurrentItem(1);
                } else {
                    viewpager_data.setCurrentItem(0);
                }

                break;
            case R.id.abs_tv_screen:
                // The wheel picker opens only when there are at least two team names.
                if (list_team_string != null && list_team_string.size() > 1) {
                    showBottomWheelDialog("团队", mCurrentPosition, list_team_string, new DialogCallback() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onPosition(int position) {// 回调
                            // A picker position of -1 is treated as the first team.
                            if (position == -1) {
                                position = 0;
                            }
                            mCurrentPosition = position;
                            dept_id = CommonUtils.getO(deptList.get(mCurrentPosition), "dept_id");
                            abs_tv_screen.setText(list_team_string.get(position));
                            setArrowState();// 设置按钮样式
                            getHttp();
                        }
                    });
                }
                break;
            case R.id.rl_screen:
                // The dialog edits a view of dialogMap, and putAll merges its result, so keys it
                // does not return keep their values. The data is then fetched again for the same
                // team.
                new ScreenSatisfactionDialog(this, dialogMap, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        dialogMap.putAll(map);
                        getHttp();
                    }
                }).showScreenDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the current dialogMap dates and order_by_num plus dept_id at call
     * time. Unlike getTeam, it forwards the message with its what untouched, and the handler
     * renders it in case 0.
     */
    private void getHttp() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("start_date", CommonUtils.getO(dialogMap, "start_date"));
        dataMap.put("end_date", CommonUtils.getO(dialogMap, "end_date"));
        dataMap.put("dept_id", dept_id);
        dataMap.put("order_by_num", CommonUtils.getO(dialogMap, "order_by_num"));
        dataMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerSatisfactionViceManagerMoa);//副经理汇总
        asyncPostMsg(dataMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取团队列表
     */
    private void getTeam() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetDeptDictData);
        asyncPostMsg(dataMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Setting what to 1 routes the response to the handler's team-list branch instead
                // of the data branch.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /***
     * 设置上一页和下一页的图片
     */
    @SuppressLint("SetTextI18n")
    private void setArrowState() {
        // Rereads dept_id for the selected team, then picks the icons: gray marks a direction with
        // nowhere to go. One team gives both arrows gray; index 0 gives a gray left arrow; the
        // last index gives a gray right arrow. With 3 teams, index 2 gives a blue left arrow and a
        // gray right arrow, and index 1 gives two blue arrows.
        dept_id = CommonUtils.getO(deptList.get(mCurrentPosition), "dept_id");
        if (list_team_string.size() == 1) {
            abs_btn_last.setImageResource(R.mipmap.icon_gray_arrow_left);
            abs_btn_next.setImageResource(R.mipmap.icon_gray_arrow_right);
        } else {
            if (mCurrentPosition == 0) {
                abs_btn_last.setImageResource(R.mipmap.icon_gray_arrow_left);
                abs_btn_next.setImageResource(R.mipmap.icon_blue_arrow_right);
            } else if (mCurrentPosition == (deptList.size() - 1)) {
                abs_btn_last.setImageResource(R.mipmap.icon_blue_arrow_left);
                abs_btn_next.setImageResource(R.mipmap.icon_gray_arrow_right);
            } else {
                abs_btn_last.setImageResource(R.mipmap.icon_blue_arrow_left);
                abs_btn_next.setImageResource(R.mipmap.icon_blue_arrow_right);
            }
        }
    }

}

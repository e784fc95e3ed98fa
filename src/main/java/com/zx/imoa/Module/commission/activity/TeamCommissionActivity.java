/*
 * Shows a paged list of team commission records, each opening a personal commission screen when
 * tapped. Loading runs as a chain through the shared handler: the department-manager check (what
 * 300) triggers the date-range request (case 0), which triggers the team request (case 1), which
 * resets to page 1 and fetches the list (what 200). Date and team answers fill the default month
 * and department, and those values feed every list request. The filter dialog and pull-to-refresh
 * later reuse the same getHttp and setList path.
 */
package com.zx.imoa.Module.commission.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.commission.adapter.TeamCommissionAdapter;
import com.zx.imoa.Module.commission.dialog.ScreenCommissionDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队佣金主界面
 *
 */
public class TeamCommissionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Shown only after a page beyond the first comes back empty; inflated once in onCreate.
     */
    private View footView;
    private TeamCommissionAdapter adapter;// 适配器
    /**
     * All rows loaded so far; page 1 clears it and later pages append to it.
     */
    private List<Map<String,Object>> commissionList = new ArrayList<>();
    /**
     * One-based page number sent with each list request; reset to 1 on every new filter or
     * refresh.
     */
    private int page = 1;
    /**
     * Filter values shared with the screen dialog, such as start_date, dept and their defaults;
     * the dialog's result replaces the whole map.
     */
    private Map<String,Object> info_map = new HashMap<>();// 搜索
    /**
     * Counts footer attachments, kept at 0 or 1 so the footer is never added twice or removed when
     * absent.
     */
    private int mFooterViewInfos = 0;
    private List<Map<String,Object>> list_date = new ArrayList<>();
    private List<Map<String,Object>> list_team = new ArrayList<>();
    /**
     * Display names taken from list_team in the same order, passed to the filter dialog.
     */
    private List<String> list_team_string = new ArrayList<>();
    private List<String> list_date_string = new ArrayList<>();
    /**
     * Current department name; it is mapped back to a code through list_team before each request.
     */
    private String deptStr = "";
    private String dateStr = "";
    private String is_deptmanager ;

    @BindView(id = R.id.rl_screen)
    private RelativeLayout rl_screen;
    @BindView(id = R.id.tv_screen)
    private TextView tv_screen;
    @BindView(id = R.id.refresh_view)
    private PullToRefreshLayout refresh_view;
    @BindView(id = R.id.listview_team_commission)
    private PullableListView listview_team_commission;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_commission;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each response is routed by msg.what, which every request callback sets before
            // posting, except getDateHttp.
            switch (msg.what) {
                case 200:// 佣金列表
                    List<Map<String, Object>> arr = (List<Map<String, Object>>) msg.obj;
                    setList(arr);
                    break;
                case 1:// 团队
                    Map<String,Object> rs_team = (Map<String, Object>) msg.obj;
                    // A missing dict_data becomes an empty list, so later lookups in
                    // getSamePropertyVal loop over nothing instead of failing.
                    list_team = (List<Map<String, Object>>)rs_team.get("dict_data");
                    if (list_team == null) {
                        list_team = new ArrayList<>();
                    }
                    if (list_team !=null && list_team.size() > 0) {
                        list_team_string.clear();
                        for (int i = 0; i < list_team.size(); i++) {
                            // When several entries have is_default "1", the last one wins, because
                            // each match overwrites deptStr and the map entries.
                            if ("1".equals(CommonUtils.getO(list_team.get(i),"is_default"))) {
                                deptStr = CommonUtils.getO(list_team.get(i),"value_meaning");
                                info_map.put("dept", deptStr);
                                info_map.put("default_dept", deptStr);
                            }
                            // Every entry's name is added, default or not, so the dialog offers
                            // the full team list.
                            list_team_string.add(list_team.get(i).get("value_meaning").toString());
                        }
                    }
                    // The filter row becomes clickable only here, once both the date and team
                    // lists exist for the dialog.
                    rl_screen.setOnClickListener(TeamCommissionActivity.this);
                    tv_screen.setText(dateStr + " "+ deptStr);

                    // Starts the first list fetch now that both dateStr and deptStr hold their
                    // defaults.
                    page =1;
                    getHttp();
                    break;
                case 0:// 日期
                    list_date = (List<Map<String, Object>>) msg.obj;
                    if (list_date !=null) {
                        list_date_string.clear();
                        for (int i = 0; i < list_date.size(); i++) {
                            // An entry marked date_init_value "1" becomes the starting month; with
                            // no match dateStr stays as it was, empty on first load.
                            if ("1".equals(CommonUtils.getO(list_date.get(i),"date_init_value"))) {
                                dateStr = CommonUtils.getO(list_date.get(i),"date_code");
                                info_map.put("start_date", dateStr);
                                info_map.put("default_date", dateStr);
                            }
                            list_date_string.add(list_date.get(i).get("date_code").toString());
                        }
                        // The team request is sent only when a date list arrived, so a null date
                        // list stops the chain here.
                        getTeam();
                    }
                    break;
                case 300:// 判断是不是部门负责人回调
                    Map<String, Object> moaData = (Map<String, Object>) msg.obj;
                    // Stored before any list exists, because the adapter and the personal screen
                    // both receive this flag.
                    is_deptmanager = CommonUtils.getO(moaData, "is_deptmanager");
                    getDateHttp();
                    break;
            }
        }
    };

    private void setList(List<Map<String, Object>> arr){
        // Page 1 replaces the rows; any later page is appended, e.g. page 2 with 10 rows grows 10
        // to 20.
        if (page == 1) {
            commissionList.clear();
        }
        commissionList.addAll(arr);

        // An empty result on page 1 hides the list and shows the no-data view.
        if (commissionList == null || commissionList.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        }else {
            ll_no_data.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
            if (page==1) {
                if (adapter==null) {
                    adapter = new TeamCommissionAdapter(this, commissionList, is_deptmanager);
                    listview_team_commission.setAdapter(adapter);
                }else {
                    // A fresh page 1 takes away any "no more" footer left by earlier paging.
                    if (mFooterViewInfos>0) {
                        listview_team_commission.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setData(commissionList, is_deptmanager);
                }
            } else {
                // A later page with rows only refreshes the adapter; an empty one adds the footer
                // once and keeps the old rows.
                if (arr != null && arr.size() > 0){
                    adapter.setData(commissionList, is_deptmanager);
                }else {
                    if (mFooterViewInfos<=0) {
                        listview_team_commission.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setData(commissionList, is_deptmanager);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("团队佣金");
        // Inflated with no parent, so it only becomes visible through addFooterView in setList.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
        init();

        // The map is replaced before any request is sent, so the defaults filled later start from
        // an empty map.
        info_map = new HashMap<>();

        getHttpDeptManager();
    }

    private void init() {
        MyListener myListener = new MyListener();
        refresh_view.setOnRefreshListener(myListener);

        listview_team_commission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the row count belong to the footer, so tapping the footer
                // does nothing.
                if(position < commissionList.size()){
                    Map<String, Object> map = commissionList.get(position);
                    Intent intent = new Intent(TeamCommissionActivity.this,PersonalCommissionActivity.class);
                    intent.putExtra("personnel_ids", CommonUtils.getO(map,"personnel_id"));
                    intent.putExtra("personnel_name", CommonUtils.getO(map,"personnel_name"));
                    intent.putExtra("personnel_shortcode", CommonUtils.getO(map,"personnel_shortcode"));
                    intent.putExtra("is_deptmanager", is_deptmanager);
                    // Converts the chosen department name into its code with the same lookup that
                    // getHttp uses.
                    intent.putExtra("dept_ids", getSamePropertyVal(list_team,"value_meaning", deptStr,"value_code"));
                    intent.putExtra("statics_month", dateStr);
                    startActivityForResult(intent,100);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_screen:
                ScreenCommissionDialog screenDialog = new ScreenCommissionDialog(this, list_date_string, list_team_string, info_map, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        // The dialog's map becomes the new filter state; its start_date and dept
                        // overwrite the current month and department before page 1 reloads.
                        info_map = map;
                        dateStr = CommonUtils.getO(info_map,"start_date");
                        deptStr = CommonUtils.getO(info_map,"dept");
                        tv_screen.setText(dateStr + " "+ deptStr);
                        page =1;
                        getHttp();
                    }
                });
                screenDialog.showScreenDialog();
                break;
        }
    }

    /**
     * 下拉刷新和上拉加载更多
     *
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Ends the refresh indicator once the request is sent, not when the response arrives.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            pullToRefreshLayout.refreshFinish(0);
                            break;
                    }
                }
            };
            // A pull-down always reloads from page 1, so setList clears the existing rows.
            page = 1;
            getHttp();
            handler.sendEmptyMessage(1);
        }
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            pullToRefreshLayout.loadmoreFinish(0);
                            break;
                    }
                }
            };
            // Advances the page before fetching; setList appends the result, or shows the footer
            // when it is empty.
            page++;
            getHttp();
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取是否部门负责人
    private void getHttpDeptManager(){
        Map<String, Object> map = new HashMap<>();
        // Passed to asyncPostMsg along with the api_num on every request except the list request.
        map.put("isSucessClose", 1);
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_CheckIsDeptmanagerMoa);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Rewrites what to 300 so the handler records the manager flag and then asks for
                // dates.
                msg.what = 300;
                handler.sendMessage(msg);
            }
        });
    }

    private void getHttp(){
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_Personnelcomm_dept_sta_v197);
        map.put("page", page);
        // Page size is sent as the string "10", while the page number is sent as an int.
        map.put("page_size", "10");
        map.put("searchInfo", CommonUtils.getO(info_map, "info_search"));
        map.put("statics_month", dateStr);
        String dept_ids = getSamePropertyVal(list_team,"value_meaning", deptStr,"value_code");
        // An unmatched department name gives "", which is sent as the literal string "null".
        map.put("dept_ids", TextUtils.isEmpty(dept_ids) ? "null":dept_ids);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 在集合中定位找某个对象的某个属性的值相同的属性
     */
    private String getSamePropertyVal(List<Map<String, Object>> list, String posiProperty, Object posiVal, String getProperty){
        // Returns getProperty from the first map whose posiProperty equals posiVal, or "" when
        // none match. Example: [{value_meaning:"Sales", value_code:"7"}] with posiVal "Sales"
        // gives "7".
        for (Map<String, Object> map : list) {
            if(map.get(posiProperty).equals(posiVal)){
                return map.get(getProperty).toString();
            }
        }
        return "";
    }

    private void getTeam(){
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetTeamDictData);
        // Sends an empty dept_id with menu_code "1".
        map.put("dept_id", "");
        map.put("menu_code","1");
        map.put("isSucessClose", 1);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    public void getDateHttp(){
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCommDateRangeListMoa);
        map.put("isSucessClose", 1);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // msg.what is left as the callback's message set it; the handler treats it as the
                // date list only when it equals 0.
                handler.sendMessage(msg);
            }
        });
    }

}

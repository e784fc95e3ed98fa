/*
 * Lists department achievement figures in pages, with a filter dialog and a tap-through to a team
 * view. Startup chains three asynchronous requests through one handler. Date ranges (what 0) pick
 * the default month. The department dictionary (what 1) then picks the default department and
 * enables the filter. Only after that is the first list page (what 200) fetched and shown. Filter
 * choices, refreshes and pull-ups reset or advance page and call getHttp, and setList merges each
 * page into deptList behind the adapter. dateStr and deptStr carry the current selection into
 * every list request and the item click.
 */
package com.zx.imoa.Module.achievement.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.achievement.adapter.DeptAchievementAdapter;
import com.zx.imoa.Module.achievement.dialog.ScreenAchievementDialog;
import com.zx.imoa.Module.teamperformance.activity.TeamPerformanceActivity;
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

// 部门业绩列表
public class DeptAchievementActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.pr_layout)
    private PullToRefreshLayout pr_layout;
    @BindView(id = R.id.p_lv)
    private PullableListView p_lv;
    @BindView(id = R.id.tv_unit)
    private TextView tv_unit;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @BindView(id = R.id.rl_screen)
    private RelativeLayout rl_screen;
    @BindView(id = R.id.tv_screen_time)
    private TextView tv_screen_time;

    /**
     * Footer shown after a pull-up returns no rows; inflated once in init and reused.
     */
    private View footView;

    /**
     * All rows loaded so far. The adapter holds this same list, and item clicks index into it.
     */
    private List<Map<String, Object>> deptList = new ArrayList<>();
    private DeptAchievementAdapter adapter = null;
    private int page = 1;


    /**
     * Filter state shared with the dialog. The handler fills start_date, default_date, dept and
     * default_dept, and onClick adds hint and title3. info_search is read from it for requests.
     * The dialog callback replaces the whole map.
     */
    private Map<String, Object> info_map = new HashMap<>();//筛选对象
    /**
     * 0 or 1, recording whether the footer is attached, so it is added at most once.
     */
    private int mFooterViewInfos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {
        setTitle(getIntent().getStringExtra("menuname"));
        tv_unit.setText("单位：万元");
        // The footer is inflated before the requests start, so setList can attach it at any time.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);

        // Starts the request chain. The list itself is not requested until the department reply
        // arrives.
        getDateHttp();

        MyListener myListener = new MyListener();
        pr_layout.setOnRefreshListener(myListener);
        p_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The footer row follows the data rows, so tapping it gives position ==
                // deptList.size() (for example 10 with ten rows) and is ignored.
                if (position < deptList.size()) {
                    Map<String, Object> huibao_map = deptList.get(position);

                    Intent intent = new Intent(DeptAchievementActivity.this, TeamPerformanceActivity.class);
                    // The filtered month goes out under two keys. dept_ids is the tapped row's
                    // dept_id, not the filter's department.
                    intent.putExtra("statics_month_str", dateStr);
                    intent.putExtra("statics_month", dateStr);
                    intent.putExtra("dept_ids",CommonUtils.getO(huibao_map,"dept_id"));
                    intent.putExtra("call_path", "2");
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    /**
     * Fetches the selectable date ranges. The reply object is used directly as the list of range
     * maps in handler case 0.
     */
    public void getDateHttp() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCommDateRangeListMoa);
        maps.put("isSucessClose", 1);
        asyncPostMsg(maps, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }


    private List<Map<String, Object>> list_date = new ArrayList<>();
    private List<Map<String, Object>> list_team = new ArrayList<>();
    /**
     * Display strings handed to the filter dialog as its option lists.
     */
    private List<String> list_team_string = new ArrayList<>();
    private List<String> list_date_string = new ArrayList<>();
    /**
     * The current department name and month. Both stay empty until a default entry or a filter
     * choice sets them.
     */
    private String deptStr = "";
    private String dateStr = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://时间
                    // If several ranges are flagged 1, the last one wins, because the loop keeps
                    // overwriting dateStr.
                    list_date = (List<Map<String, Object>>) msg.obj; //0是时间
                    if (list_date != null) {
                        list_date_string.clear();
                        for (int i = 0; i < list_date.size(); i++) {
                            if ("1".equals(CommonUtils.getO(list_date.get(i), "date_init_value"))) {
                                //1是默认
                                dateStr = CommonUtils.getO(list_date.get(i), "date_code");
                                info_map.put("start_date", dateStr);
                                info_map.put("default_date", dateStr);
                            }
                            // Every range adds its date_code, flagged or not. Each entry must
                            // carry date_code, since toString is called on it.
                            list_date_string.add(list_date.get(i).get("date_code").toString());
                        }
                        // The department dictionary is requested only after the dates are known,
                        // so dateStr is set before the first list request.
                        getTeam();
                    }
                    break;
                case 200:
                    // The shown month is refreshed on each list reply, so a filter change displays
                    // its month once data arrives.
                    tv_screen_time.setText(dateStr);
                    List<Map<String, Object>> List = (List<Map<String, Object>>) msg.obj;
                    setList(List);
                    break;
                case 1://部门
                    Map map = (Map) msg.obj;
                    // Departments come under dict_data of the reply map. If it is absent, the
                    // filter stays unclickable and no list is requested.
                    list_team = (List<Map<String, Object>>) map.get("dict_data");
                    if (list_team != null) {
                        list_team_string.clear();
                        for (int i = 0; i < list_team.size(); i++) {
                            if ("1".equals(CommonUtils.getO(list_team.get(i), "is_default"))) {
                                //1是默认
                                deptStr = CommonUtils.getO(list_team.get(i), "value_meaning");
                                info_map.put("dept", deptStr);
                                info_map.put("default_dept", deptStr);
                            }
                            // Each department must carry value_meaning; these names later drive
                            // the code lookup in getHttp.
                            list_team_string.add(list_team.get(i).get("value_meaning").toString());
                        }
                        // The filter becomes clickable only here, after both option lists are
                        // filled.
                        rl_screen.setOnClickListener(DeptAchievementActivity.this);
                        tv_screen_time.setText(dateStr);
                        page = 1;
                        getHttp();

                    }
                    break;
            }
        }
    };

    private void getTeam() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetDeptDictData);
        map.put("isSucessClose", 1);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Builds the list request from the current selection: page, a page size of "10" as a string,
     * the search text from info_map, and dateStr as statics_month.
     */
    private void getHttp() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchDeptSta);
        maps.put("isUserLongTime", "0");
        maps.put("page", page);
        maps.put("page_size", "10");
        maps.put("searchInfo", CommonUtils.getO(info_map, "info_search"));
        maps.put("statics_month", dateStr);
        // The department name is mapped back to its code. Example: list_team [{value_meaning: A,
        // value_code: 7}] with deptStr A sends dept_ids "7".
        maps.put("dept_ids",getSamePropertyVal(list_team,"value_meaning",deptStr,"value_code"));
        asyncPostMsg(maps, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    //填充数据
    private void setList(List<Map<String, Object>> List) {
        // page alone decides clearing: page 1 empties deptList, so a refresh or filter change
        // replaces the rows, while later pages append. The footer logic runs only when rows exist,
        // because the no-data layout covers the empty case first.
        if (page == 1) deptList.clear();
        if (List != null) deptList.addAll(List);

        //下部分业绩列表
        if (deptList == null || deptList.size() == 0) {  //没有数据显示暂无数据布局
            ll_no_data.setVisibility(View.VISIBLE);
            pr_layout.setVisibility(View.GONE);
        } else {
            //有数据
            ll_no_data.setVisibility(View.GONE);
            pr_layout.setVisibility(View.VISIBLE);
            if (page == 1) {
                if (adapter == null) {  //没有列表
                    adapter = new DeptAchievementAdapter(this, deptList);
                    p_lv.setAdapter(adapter);
                } else {  //有列表
                    // Returning to page 1 detaches a footer left by an earlier empty pull-up.
                    if (mFooterViewInfos > 0) {  //页码刷新为第一页阶段
                        p_lv.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setData(deptList);
                }
            } else {  //上拉加载页码递增 分为请求数据有和没有俩种
                if (List != null && List.size() > 0) {
                    adapter.setData(deptList);
                } else {
                    // A pull-up that adds nothing attaches the footer once; the counter blocks a
                    // second add on repeated empty pulls.
                    if (mFooterViewInfos <= 0) {
                        p_lv.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setData(deptList);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_screen) {//筛选
            // The dialog's placeholder and third section title are passed through info_map before
            // it opens with the date and department options.
            info_map.put("hint", "部门名称");
            info_map.put("title3", "部门");
            new ScreenAchievementDialog(DeptAchievementActivity.this, list_date_string, list_team_string, info_map, new DialogCallbackMap() {
                @Override
                public void onMap(Map<String, Object> map) {
                    // The returned map becomes the new filter state. Resetting page to 1 makes the
                    // reply replace the list.
                    info_map = map;
                    dateStr = CommonUtils.getO(info_map, "start_date"); //时间
                    deptStr = CommonUtils.getO(info_map, "dept");//部门
                    page = 1;
                    getHttp();
                }
            }).showScreenDialog();
        }
    }

    /**
     * Returns, as text, variableKey's value from the first map whose searchKey equals searchValue,
     * or an empty string when none matches. Every item must hold searchKey, and the matched item
     * must hold variableKey, because equals and toString are called on them.
     */
    private String getSamePropertyVal(List<Map<String, Object>> data, String searchKey, Object searchValue, String variableKey) {
        String properyValue = "";


        for (Map<String, Object> item : data) {
            if (item.get(searchKey).equals(searchValue)) {
                properyValue = item.get(variableKey).toString();
                break;
            }
        }
        return properyValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getContentViewId() {
        // The layout is supplied to the base activity through this method rather than by calling
        // setContentView here.
        return R.layout.activity_vice_general_manager_achievement;
    }


    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Stops the pull animation right after the request is queued, without waiting for the
            // reply.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            // Going back to page 1 makes setList replace deptList with the reply.
            page = 1;
            getHttp();
            handler.sendEmptyMessage(1);

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // page advances before the request, so the reply is appended as the next page.
            page = page + 1;
            getHttp();
            handler.sendEmptyMessage(1);
        }
    }
}

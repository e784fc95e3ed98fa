/*
 * Lists department tasks page by page, with a filter dialog and pull-to-refresh. On creation it
 * fetches the taskState dictionary, and once that arrives the default options become the initial
 * state filter and the first page is requested. Each list response lands in the handler, which
 * passes it to setList to either replace or extend the accumulated rows. Filter changes, pull-down
 * refresh and pull-up load all go through getMsg and share the page, state and searchInfo fields,
 * so page must be set before getMsg is called.
 */
package com.zx.imoa.Module.DeptMission.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.DeptMission.adapter.DeptMissionListAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.ScreenDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeptMissionActivity extends BaseActivity {
    @BindView(id = R.id.head_title)
    private TextView head_title = null;
    @BindView(id = R.id.ll_screen)
    private LinearLayout ll_screen = null;
    @BindView(id = R.id.ptlv_dept_mission)
    private PullableListView ptlv_dept_mission = null;
    @BindView(id = R.id.ll_no_date)
    private LinearLayout ll_no_date = null;
    @BindView(id = R.id.ptrl_dept_mission)
    private PullToRefreshLayout ptrl_dept_mission = null;
    private View footView;
    /**
     * Dictionary groups from the server, each carrying a dict_data list whose options get a
     * checked flag; the screen dialog reads this list and hands back an updated one.
     */
    private List<Map<String, Object>> state_list = new ArrayList<>();
    /**
     * Rows of the most recent page response only; setList copies them into Data.
     */
    private List<Map<String, Object>> List = new ArrayList<>();
    /**
     * All rows shown so far and handed to the adapter; cleared on a fresh load and extended on
     * load-more.
     */
    private List<Map<String, Object>> Data = new ArrayList<>();
    private String state = ""; //筛选条件
    private String searchInfo = "";
    /**
     * 1-based page number sent to the server; reset to 1 before every clearing load and
     * incremented by onLoadMore.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Counts attached footers so the no-data footer is added at most once and can be removed on
     * the next clearing load.
     */
    private int mFooterViewInfos = 0;
    /**
     * Whether the pending response should replace Data (true) or append to it (false); getMsg sets
     * it from isClear.
     */
    private Boolean empty = true;
    private DeptMissionListAdapter adapter = null;
    private Map<String, Object> info_map = new HashMap<>(); //筛选查询信息
    /**
     * Created on the main thread, so the network callbacks post here and all UI work runs on that
     * thread; what 0 is the dictionary reply, what 1 a page of tasks.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //获取筛选信息
                    state_list = (List<Map<String, Object>>) msg.obj;
                    // Every option marked is_default is checked and its value_code appended as
                    // ",code", so defaults 2 and 5 build ",2,5".
                    for (int i = 0; i < state_list.size(); i++) {
                        List<Map<String, Object>> list = (List<Map<String, Object>>) state_list.get(i).get("dict_data");
                        for (int i1 = 0; i1 < list.size(); i1++) {
                            if ("1".equals(CommonUtils.getO(list.get(i1), "is_default"))) {
                                state += "," + CommonUtils.getO(list.get(i1), "value_code");
                                list.get(i1).put("checked", "1");
                            }
                        }
                    }
                    // Drops the leading comma, turning ",2,5" into "2,5"; with no default option
                    // state stays empty.
                    if (!"".equals(state)) {
                        state = state.substring(1);
                    }
                    // The list is requested only after the defaults are known, so the first page
                    // is already filtered by them.
                    page = 1;
                    getMsg(true);
                    break;
                case 1: //列表数据
                    // The cast expects the reply body to be a list of row maps.
                    List = (List<Map<String, Object>>) msg.obj;
                    setList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title.setText(getIntent().getStringExtra("menuname"));
        // Labels and the dictionary type handed to ScreenDialog; the dialog's result is merged
        // back into this same map.
        info_map.put("title_search", "搜索");
        info_map.put("title_tip", "任务标题");
        info_map.put("return_type", "taskState");
        MyListener listener = new MyListener();
        ptrl_dept_mission.setOnRefreshListener(listener);
        // One footer instance is reused for every add and remove, so removeFooterView finds the
        // view that was added.
        footView = LayoutInflater.from(this).
                inflate(R.layout.body_zanwu, null);
        getDistDate();
        ll_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScreenDialog(DeptMissionActivity.this, state_list, info_map, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        // Merging keeps the label keys set in onCreate while taking the dialog's
                        // info_search, state and list values, which then form the new query.
                        info_map.putAll(map);
                        searchInfo = CommonUtils.getO(info_map, "info_search");
                        state = CommonUtils.getO(info_map, "state");
                        state_list = CommonUtils.getList(info_map, "list");
                        page = 1;
                        getMsg(true);
                    }
                }).showScreenDialog();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dept_mission;
    }

    //获取筛选条件
    public void getDistDate() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetDictData);
        map.put("pms_sys_dict_type", "taskState");
        map.put("isSucessClose", 1);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    //获取列表数据
    public void getMsg(boolean isClear) {
        // Stored in a field because setList runs later in the handler and must know which kind of
        // load produced the response.
        empty = isClear;
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetProjectdept);
        map.put("state", state);
        map.put("searchInfo", searchInfo);
        map.put("page", page);
        map.put("page_size", page_size);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    //显示列表数据
    private void setList() {
        // A clearing load starts from an empty Data, so a refresh or a new filter never mixes old
        // and new rows.
        if (empty) {
            Data.clear();
        }
        if (List != null && List.size() > 0) {
            Data.addAll(List);
            // Only on a clearing load does every row get check reset to "0"; appended pages keep
            // what the server sent.
            if (empty) {
                for (int i = 0; i < Data.size(); i++) {
                    Data.get(i).put("check", "0");
                }
            }
        } else {
            // An empty page means there is nothing more to show, so the footer is attached once.
            if (mFooterViewInfos <= 0) {
                ptlv_dept_mission.addFooterView(footView);
                mFooterViewInfos++;
            }
        }
        // With no rows at all the placeholder replaces the refresh layout, for example when a
        // filter matches nothing.
        if (Data.size() > 0) {
            ll_no_date.setVisibility(View.GONE);
            ptrl_dept_mission.setVisibility(View.VISIBLE);
        } else {
            ll_no_date.setVisibility(View.VISIBLE);
            ptrl_dept_mission.setVisibility(View.GONE);
        }
        // The first clearing load creates the adapter; later ones reuse it and detach the footer
        // so a new query starts without it.
        if (empty) {
            if (adapter == null) {
                adapter = new DeptMissionListAdapter(this, Data);
                ptlv_dept_mission.setAdapter(adapter);
            } else {
                if (mFooterViewInfos > 0) {
                    ptlv_dept_mission.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adapter.setdata(Data);
            }
        } else {
            // Appending always goes through the existing adapter, so a load-more needs an earlier
            // clearing load to have created it.
            if (List != null && List.size() > 0) {
                adapter.setdata(Data);
            } else {
                if (mFooterViewInfos <= 0) {
                    ptlv_dept_mission.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setdata(Data);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // This local handler only ends the refresh animation and is separate from the
            // activity's data handler.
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
            // Pull-down restarts from page 1 and replaces the list.
            page = 1;
            getMsg(true);
            // The finish message is queued right after the request is sent, so the animation stops
            // without waiting for the reply.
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
            // Pull-up asks for the next page and appends it; page keeps growing even when a page
            // comes back empty.
            page++;
            getMsg(false);
            handler.sendEmptyMessage(1);
        }
    }
}

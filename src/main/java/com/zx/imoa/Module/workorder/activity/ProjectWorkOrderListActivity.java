/*
 * Lists project work orders page by page, filtered by type, state, urgency and search text chosen
 * in a ScreenDialog. Loading starts with getDictDate. Its dictionary reply reaches the shared
 * handler as what 100, which selects the default states into data_status and requests page 1. List
 * replies arrive as what 200 and go to setList, which replaces or appends rows depending on page.
 * Pull-to-refresh resets page to 1, load-more increments it, and each screen launched from here
 * uses request code 100, whose result 100 resets the filters and restarts from the dictionary
 * request.
 */
package com.zx.imoa.Module.workorder.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.workorder.adapter.WorkOrderAdapter;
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

public class ProjectWorkOrderListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.head_im_other)
    private ImageView head_im_other;
    @BindView(id = R.id.refresh_view)
    private PullToRefreshLayout refresh_view;
    @BindView(id = R.id.listview_project_workorder)
    private PullableListView listview_project_workorder;
    @BindView(id = R.id.rl_screen)
    private RelativeLayout rl_screen;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;

    private WorkOrderAdapter adapter;

    /**
     * Rows shown by the adapter; the adapter and its click callbacks read this same list, which is
     * cleared on page 1 and appended to on later pages.
     */
    private List<Map<String, Object>> workOrderList = new ArrayList<>();
    /**
     * 1-based page sent to the server; when it is 1, the next reply replaces the list instead of
     * extending it.
     */
    private int page = 1;
    /**
     * Counts footers added to the list view and is kept at 0 or 1, so footView is added once and
     * removed before a fresh first page.
     */
    private int mFooterViewInfos = 0;
    private View footView;

    /**
     * Dictionary groups that feed the ScreenDialog, with the chosen items marked checked.
     */
    private List<Map<String, Object>> screenList = new ArrayList<>();

    /**
     * Filter values returned by the dialog plus its search title and hint; getHttp reads the
     * filters from here.
     */
    private Map<String, Object> dialogMap = null;
    /**
     * Comma-separated state codes sent as worksheet_state.
     */
    private String data_status;

    private String menuname;
    private String urlflag;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_project_workorder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuname = getIntent().getStringExtra("menuname");
        urlflag = getIntent().getStringExtra("urlflag");
        setTitle(menuname);

        // The add icon is made visible only for urlflag "2".
        if ("2".equals(urlflag)) {
            head_im_other.setVisibility(View.VISIBLE);
            head_im_other.setImageResource(R.mipmap.icon_gray_add);
        }

        // Footer appended to the list when a later page comes back empty.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
        getDictDate();
        init();
    }

    private void init() {
        // Search title and hint for the ScreenDialog; onActivityResult restores the same two
        // entries.
        dialogMap = new HashMap<>();
        dialogMap.put("title_search", "搜索");
        dialogMap.put("title_tip", "项目名称/编号、工单标题/编号");

        MyListener listener = new MyListener();
        refresh_view.setOnRefreshListener(listener);
        head_im_other.setOnClickListener(this);
        rl_screen.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.head_im_other:
                intent = new Intent();
                intent.setClass(this, NewProjectWorkOrderActivity.class);
                startActivityForResult(intent, 100);

                break;
            case R.id.rl_screen:// 筛选条件
                // When CommonUtils.filter() returns true, the tap is ignored and no dialog opens.
                if (CommonUtils.filter()) {//为true时候 代表暂停
                    return;
                }
                ScreenDialog screenDialog = new ScreenDialog(ProjectWorkOrderListActivity.this, screenList, dialogMap, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        // The dialog returns the updated groups under "list". The state filter is
                        // read from dialogMap under the key that matches urlflag, then the
                        // returned map is merged into dialogMap and page 1 is requested.
                        screenList = CommonUtils.getList(map, "list");
                        String value_code = "1".equals(urlflag) ? "worksheetStateSelect" : "worksheetStateCus";
                        data_status = CommonUtils.getO(dialogMap, value_code);
                        dialogMap.putAll(map);

                        // Page 1 makes setList clear the existing rows.
                        page = 1;
                        getHttp();
                    }
                });
                screenDialog.showScreenDialog();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Dictionary reply: builds the default state filter and starts the first list
                // request; a null list stops here and nothing is loaded.
                case 100:
                    screenList = (List<Map<String, Object>>) msg.obj;
                    if (screenList != null) {
                        // 默认选中的状态重新拼接
                        data_status = "";
                        // Only the state group is used: each item with is_default "1" is marked
                        // checked for the dialog, and its value_code is appended after a comma.
                        // For example, defaults "2" and "5" build ",2,5", which is trimmed below
                        // to "2,5".
                        for (int i = 0; i < screenList.size(); i++) {
                            String value_code = "1".equals(urlflag) ? "worksheetStateSelect" : "worksheetStateCus";
                            if (value_code.equals(CommonUtils.getO(screenList.get(i), "dict_code"))) {
                                List<Map<String, Object>> list1 = CommonUtils.getList(screenList.get(i), "dict_data");
                                for (int ii = 0; ii < list1.size(); ii++) {
                                    Map<String, Object> map = list1.get(ii);
                                    if ("1".equals(CommonUtils.getO(map, "is_default"))) {
                                        data_status += "," + CommonUtils.getO(map, "value_code");
                                        map.put("checked", 1);
                                        list1.set(ii, map);
                                    }
                                }
                            }
                        }
                        // Drops the leading comma; with no defaults, data_status stays empty.
                        if (data_status.length() > 0) {
                            data_status = data_status.substring(1);
                        }
                        page = 1;
                        getHttp();
                    }
                    break;
                case 200:
                    List<Map<String, Object>> listTem = (List<Map<String, Object>>) msg.obj;
                    setList(listTem);
                    break;
            }
        }
    };

    //获取字典数据
    private void getDictDate() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetDictData);
        // Only the state dictionary differs between modes: worksheetStateSelect for urlflag "1",
        // worksheetStateCus otherwise, matching the key used in the handler and in the dialog
        // callback.
        map.put("isSucessClose", 1);
        if ("1".equals(urlflag)) {
            map.put("pms_sys_dict_type", "worksheetTypeSelect,worksheetStateSelect,urgencySelect");
        } else {
            map.put("pms_sys_dict_type", "worksheetTypeSelect,worksheetStateCus,urgencySelect");
        }
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 100;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Builds the list request from dialogMap, data_status and page, with 10 rows per page; the
     * reply is tagged what = 200 so it reaches setList.
     */
    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("worksheet_type", CommonUtils.getO(dialogMap, "worksheetTypeSelect"));
        map.put("worksheet_state", data_status);
        map.put("urgency", CommonUtils.getO(dialogMap, "urgencySelect"));// 加急程度
        map.put("searchInfo", CommonUtils.getO(dialogMap, "info_search"));
        map.put("page", page);
        map.put("page_size", 10);
        map.put("url", urlflag);
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetWorkSheetList);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 200;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen reported a change. The filters go back to title and hint only, and
        // reloading the dictionary restores the default state selection before page 1 is fetched
        // again.
        if (requestCode == 100 && resultCode == 100) {
            page = 1;
            dialogMap = new HashMap<>();
            dialogMap.put("title_search", "搜索");
            dialogMap.put("title_tip", "项目名称/编号、工单标题/编号");

            getDictDate();
        }
    }

    /**
     * Merges a reply into workOrderList and updates the views; page 1 clears the list first, so a
     * refresh replaces the rows, while later pages append.
     */
    private void setList(List<Map<String, Object>> listTem) {
        if (page == 1) {
            workOrderList.clear();
        }
        workOrderList.addAll(listTem);
        // With no rows at all, the empty-state layout replaces the refreshable list.
        if (workOrderList == null || workOrderList.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
            if (page == 1) {
                // The adapter and its callbacks are created once, on the first non-empty page 1;
                // later page-1 replies reuse it.
                if (adapter == null) {
                    adapter = new WorkOrderAdapter(this, workOrderList, urlflag);
                    listview_project_workorder.setAdapter(adapter);
                    adapter.setCusClickListener(new WorkOrderAdapter.addClickListener() {
                        @Override
                        public void transfeDeal(int position) {
                            // Transfer opens mode "2" with the row's project code and manager
                            // name, as the detail screen does.
                            Intent intent = new Intent(ProjectWorkOrderListActivity.this, ProjectWorkOrderDealActivity.class);
                            intent.putExtra("worksheet_id", CommonUtils.getO(workOrderList.get(position), "worksheet_id"));  //工单ID
                            intent.putExtra("worksheet_mode", "2");
                            intent.putExtra("project_code", CommonUtils.getO(workOrderList.get(position), "project_code"));
                            intent.putExtra("project_managePersonnelName", CommonUtils.getO(workOrderList.get(position), "project_managePersonnelName"));
                            startActivityForResult(intent, 100);
                        }

                        @Override
                        public void deal(int position) {
                            Intent intent = new Intent(ProjectWorkOrderListActivity.this, ProjectWorkOrderDealActivity.class);
                            intent.putExtra("worksheet_id", CommonUtils.getO(workOrderList.get(position), "worksheet_id"));  //工单ID
                            // Same is_done mapping as the detail screen: "1" gives mode "1", "2"
                            // gives mode "3", and other values send no mode.
                            String Is_done = CommonUtils.getO(workOrderList.get(position), "is_done");
                            if ("1".equals(Is_done)) {
                                intent.putExtra("worksheet_mode", "1");
                            }
                            if ("2".equals(Is_done)) {
                                intent.putExtra("worksheet_mode", "3");
                            }
                            startActivityForResult(intent, 100);
                        }

                        @Override
                        public void detail(int position) {
                            Intent intent = new Intent(ProjectWorkOrderListActivity.this, ProjectWorkOrderDetailActivity.class);
                            intent.putExtra("worksheet_id", CommonUtils.getO(workOrderList.get(position), "worksheet_id"));
                            intent.putExtra("urlflag", urlflag);
                            // The detail screen returns 100 after a revoke or a finished deal,
                            // which triggers the reload in onActivityResult.
                            startActivityForResult(intent, 100);
                        }
                    });
                } else {
                    // A fresh first page removes the end-of-list footer left by an earlier empty
                    // load-more.
                    if (mFooterViewInfos > 0) {
                        listview_project_workorder.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setData(workOrderList);
                }
            } else {
                if (listTem != null && listTem.size() > 0) {
                    adapter.setData(workOrderList);
                } else {
                    // An empty later page adds footView once; the counter stops it from being
                    // added again on further empty pages.
                    if (mFooterViewInfos <= 0) {
                        listview_project_workorder.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setData(workOrderList);
                }
            }
        }
    }


    /**
     * Connects the pull-to-refresh and load-more gestures to page changes and list requests.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {


        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // 千万别忘了告诉控件刷新完毕了哦！
                            pullToRefreshLayout.refreshFinish(0);
                            break;
                    }
                }
            };
            page = 1;
            getHttp();
            // The finish message is posted right after the request is sent, so the refresh
            // indicator stops without waiting for the list reply, which arrives separately through
            // the activity's handler.
            handler.sendEmptyMessage(1);
        }


        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // 千万别忘了告诉控件加载完毕了哦！
                            pullToRefreshLayout.loadmoreFinish(0);
                            break;
                    }
                }
            };

            // Page is advanced before the request, so setList appends the reply; an empty reply
            // adds the footer instead.
            page++;
            getHttp();
            // Ends the load-more indicator as soon as this message is handled, independent of when
            // the list reply arrives.
            handler.sendEmptyMessage(1);
        }

    }

}

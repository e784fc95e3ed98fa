/*
 * Shows the vice general manager achievement list with pull-to-refresh paging and a filter dialog.
 * Startup chains three requests through the handler. The date list (what 1) picks the default
 * month and then asks for the member list. The member list (what 2) picks the default person,
 * enables the filter and loads page 1. List pages (what 200) go to setList. The fields page,
 * dateStr, achStr and info_map are shared state read by getHttp, so the filter dialog and the
 * refresh listener set them before each request.
 */
package com.zx.imoa.Module.achievement.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.achievement.adapter.ViceGeneralManagerAchievementAdapter;
import com.zx.imoa.Module.achievement.dialog.ScreenAchievementDialog;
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
 * 副总经理业绩页面
 */
public class ViceGeneralManagerAchievementActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.p_lv)
    private PullableListView p_lv;
    @BindView(id = R.id.pr_layout)
    private PullToRefreshLayout pr_layout;
    @BindView(id = R.id.tv_screen_time)
    private TextView tv_screen_time;
    @BindView(id = R.id.rl_screen)
    private RelativeLayout rl_screen;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @BindView(id = R.id.tv_unit)
    private TextView tv_unit;

    /**
     * Rows shown so far. The adapter is built over this same list object, so clearing or appending
     * here changes what the adapter shows, and setData then redraws.
     */
    private List<Map<String, Object>> vice_list = new ArrayList<>();
    /**
     * 1-based page for the next list request. It goes back to 1 on a new filter or a refresh, and
     * load-more raises it.
     */
    private int page = 1;
    /**
     * Filter state that is handed to the screen dialog and replaced by the map it returns. It
     * holds start_date and dept, their defaults, and the dialog's hint and title.
     */
    private Map<String, Object> info_map = new HashMap<>();
    private ViceGeneralManagerAchievementAdapter adapter = null;
    private View footView;
    /**
     * Records whether footView is attached to the list. It stays at 0 or 1, so the footer is added
     * or removed at most once.
     */
    private int mFooterViewInfos = 0;
    private List<Map<String, Object>> list_date = new ArrayList<>();   //下拉框选择日期list
    private List<Map<String, Object>> list_ach = new ArrayList<>();   //下拉框选择成员list
    private List<String> list_ach_string = new ArrayList<>();  //下拉框用成员列表
    private List<String> list_date_string = new ArrayList<>();//下拉框用日期列表
    private String achStr = "";   //人员
    private String dateStr = "";  //日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        String menuname = getIntent().getStringExtra("menuname");
        setTitle(menuname);
        tv_unit.setText("单位：元");
        // Footer row shown under the list when a load-more page comes back empty.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
        MyListener listener = new MyListener();
        pr_layout.setOnRefreshListener(listener);
        // Only the date request starts here. The member and list requests follow from the handler,
        // because getHttp needs both dateStr and list_ach.
        getDateHttp();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:    //获取时间
                    list_date = (List<Map<String, Object>>) msg.obj;
                    if (list_date != null) {
                        list_date_string.clear();
                        for (int i = 0; i < list_date.size(); i++) {
                            // An entry flagged date_init_value "1" becomes both the current and
                            // the default month. If several are flagged the last one wins, and if
                            // none is flagged dateStr keeps its previous value.
                            if ("1".equals(CommonUtils.getO(list_date.get(i), "date_init_value"))) {
                                dateStr = CommonUtils.getO(list_date.get(i), "date_code");
                                info_map.put("start_date", dateStr);
                                info_map.put("default_date", dateStr);
                            }
                            list_date_string.add(list_date.get(i).get("date_code").toString());
                        }
                        // The member list is requested only after the dates have been stored.
                        getAchievement();
                    }
                    break;
                case 2://获取人员
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    list_ach = (List<Map<String, Object>>) map.get("dict_data");
                    if (list_ach != null) {
                        list_ach_string.clear();
                        for (int i = 0; i < list_ach.size(); i++) {
                            // An entry flagged is_default "1" becomes the selected and default
                            // person. As with dates, the last flagged entry wins.
                            if ("1".equals(CommonUtils.getO(list_ach.get(i), "is_default"))) {
                                achStr = CommonUtils.getO(list_ach.get(i), "value_meaning");
                                info_map.put("dept", achStr);
                                info_map.put("default_dept", achStr);
                            }
                            list_ach_string.add(list_ach.get(i).get("value_meaning").toString());
                        }
                        // Filter clicks are enabled only at this point, when both option lists are
                        // filled.
                        rl_screen.setOnClickListener(ViceGeneralManagerAchievementActivity.this);
                        tv_screen_time.setText(dateStr);
                        page = 1;
                        getHttp();
                    }
                    break;
                case 200:
                    // arg1 carries the page the request was made for. Suppose load-more asked for
                    // page 2 and then a refresh set page back to 1. A late page 2 reply (arg1 2)
                    // is dropped here instead of being appended to the new list.
                    if (msg.arg1 != page) {
                        break;
                    }
                    tv_screen_time.setText(dateStr);
                    setList((List<Map<String, Object>>) msg.obj);
                    break;
            }
        }
    };

    private void setList(List<Map<String, Object>> msg) {
        // A first page replaces the rows, while later pages append to them.
        if (page == 1) {
            vice_list.clear();
        }
        if (msg != null) vice_list.addAll(msg);
        if (vice_list != null && vice_list.size() != 0) {
            ll_no_data.setVisibility(View.GONE);
            pr_layout.setVisibility(View.VISIBLE);
            if (page == 1) {
                if (adapter == null) {
                    adapter = new ViceGeneralManagerAchievementAdapter(ViceGeneralManagerAchievementActivity.this, vice_list);
                    p_lv.setAdapter(adapter);
                } else {
                    // A refreshed first page removes the footer left by an earlier empty
                    // load-more.
                    if (mFooterViewInfos > 0) {
                        p_lv.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setData(vice_list);
                }
            } else {
                if (msg != null && msg.size() > 0) {
                    adapter.setData(vice_list);
                } else {
                    // A later page that brings no rows means the end has been reached. The footer
                    // is added once, guarded by mFooterViewInfos.
                    if (mFooterViewInfos <= 0) {
                        p_lv.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setData(vice_list);
                }
            }
        } else {
            // When there are no rows at all, including a null first page, the empty state is shown
            // instead of the list.
            ll_no_data.setVisibility(View.VISIBLE);
            pr_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_screen:
                info_map.put("hint", "副总姓名/工号");
                info_map.put("title3", "副总");
                ScreenAchievementDialog screenDialog = new ScreenAchievementDialog(this,
                        list_date_string, list_ach_string, info_map, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> infoMap) {
                        // The dialog's map replaces info_map, and the chosen month and person are
                        // read back from it before page 1 is reloaded.
                        info_map = infoMap;
                        dateStr = CommonUtils.getO(info_map, "start_date");
                        achStr = CommonUtils.getO(info_map, "dept");
                        page = 1;
                        getHttp();
                    }
                });
                screenDialog.showScreenDialog();
                break;
        }
    }

    //在列表中查找key1的值等于val1的项，返回其key2的值
    private String getSamePropertyVal(List<Map<String, Object>> List, String key1, Object val1, String key2) {
        // Returns the first match. If no entry matches, or the list is empty, it returns an empty
        // string. For example, with achStr "A" and an entry {value_meaning "A", value_code "12"},
        // getHttp sends vice_id "12".
        for (Map<String, Object> map2 : List) {

            if (map2.get(key1).equals(val1)) {
                return map2.get(key2).toString();
            }
        }
        return "";
    }

    /**
     * 获取时间
     */
    public void getDateHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCommDateRangeListMoa);
        map.put("isSucessClose", 1);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The callback relabels the response message with what 1 so the shared handler
                // routes it to the date branch.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取成员列表
     */
    public void getAchievement() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetViceDictData);
        map.put("isSucessClose", 1);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Relabelled as what 2 so the handler treats msg.obj as a map carrying dict_data.
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取业绩页面列表
     */
    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchViceSta);
        map.put("isUserLongTime", "0");
        map.put("page", page);
        map.put("page_size", "10");
        map.put("searchInfo", CommonUtils.getO(info_map, "info_search"));
        map.put("statics_month", dateStr);
        // The selected person's display text is turned into the code the server expects by looking
        // it up in list_ach.
        map.put("vice_id", getSamePropertyVal(list_ach, "value_meaning", achStr, "value_code"));
        // Captured now because page can change before the reply arrives. The handler compares this
        // value with the current page.
        final int reqPage = page;
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                msg.arg1 = reqPage;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_vice_general_manager_achievement;
    }

    /**
     * Drives paging from pull gestures. A refresh reloads page 1, and load-more asks for the next
     * page.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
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
            page = 1;
            getHttp();
            // The finish message is posted right after the request is sent, so the refresh
            // indicator ends without waiting for the reply.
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
            // page is raised before the request so that getHttp sends the next page and the
            // reply's arg1 matches it.
            page++;
            getHttp();
            handler.sendEmptyMessage(1);
        }
    }
}

/*
 * Lists staff in a paged, pull-to-refresh list, filtered by values kept in one shared map,
 * info_map. Start-up chains three lookups through the handler: departments (101) pick a default
 * dept_id, then dictionary entries (102), then regions (103), and only after that is the first
 * page fetched (200). The filter dialog gets a copy of info_map and the same handler. A message 8
 * carrying a map replaces the filters and reloads page 1. Every reply is posted to the handler, so
 * list and view changes run on the main thread.
 */
package com.zx.imoa.Module.StaffManagement.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.StaffManagement.adapter.StaffManagementAdapter;
import com.zx.imoa.Module.StaffManagement.tools.StaffScreenDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffManagementActivity extends BaseActivity{

    @BindView(id = R.id.asm_refresh_view)
    private PullToRefreshLayout refresh_view;
    @BindView(id = R.id.asm_pullList)
    private PullableListView pullList;
    @BindView(id = R.id.asm_ll_srceen)
    private LinearLayout asm_ll_srceen;
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;//无数据提示文字
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;//无数据展示
    private View footView;

    /**
     * Filter groups for the dialog: the dictionary reply, with the first region entry later put at
     * index 0; stored in info_map under "list".
     */
    private List<Map<String,Object>> screenList = null;
    /**
     * Department reply, also stored in info_map under "ls" for the dialog.
     */
    private List<Map<String,Object>> deptList = null;
    /**
     * 1-based page number sent with each list request; reset to 1 by refresh and by a new filter,
     * raised by one on load-more.
     */
    private int page = 1;
    private List<Map<String,Object>> List = new ArrayList<>();//单页数据
    private List<Map<String,Object>> Data = new ArrayList<>();//所有数据
    /**
     * True when the pending request replaces the list, false when it appends; setList reads it
     * once the reply arrives.
     */
    private Boolean empty = true;
    /**
     * Counts the added end-of-list footer; kept at 0 or 1 so the footer is never added twice.
     */
    private int mFooterViewInfos = 0;
    private StaffManagementAdapter adapter = null;

    /**
     * Current filters: position, dept_id, search text, the DATA keys read by getHttp, and the
     * option lists under "ls" and "list".
     */
    private Map<String,Object> info_map = null;
    private int staff_pos = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_staff_management;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("menuname"));

        asa_tv_nolist.setText("没有查询到人员信息！");

        init();
    }
    //请求区域
    private void getRegion(){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_FindRegion);
        params.put("isSucessClose", 1);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 103;
                handler.sendMessage(msg);
            }
        });
    }
    //请求字典
    private void getDict(){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetDictData);
        params.put("dict_code","DATA00054,DATA00055");
        params.put("isSucessClose", 1);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 102;
                handler.sendMessage(msg);
            }
        });
    }
    //请求部门
    private void getDept(){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_FindDeptAll);
        params.put("isSucessClose", 1);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 101;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Must run before any reply arrives, since the 101 case writes into info_map; getDept starts
     * the lookup chain that ends in the first list request.
     */
    private void init(){
        info_map = new HashMap<String,Object>();
        info_map.put("position",staff_pos);

        getDept();

        //实现下拉刷新
        MyListener myListener = new MyListener();
        refresh_view.setOnRefreshListener(myListener);
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu,null);

        asm_ll_srceen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog works on a copy, so its edits reach info_map only when a message 8
                // brings a map back to the handler.
                Map<String,Object> cloceMap = CommonUtils.getNewMap(info_map);
                StaffScreenDialog staffScreenDialog = new StaffScreenDialog(StaffManagementActivity.this,0,handler,cloceMap);
                staffScreenDialog.show();

                Window dialogWindow = staffScreenDialog.getWindow();
                // Width is screen width / 10 * 8 with integer division first: a 1080 px screen
                // gives 108 * 8 = 864 px, and 1085 px gives the same 864.
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                // 设置窗口的大小
                lp.width = CommonUtils.getScreenWidth(StaffManagementActivity.this) / 10 * 8; // 宽度
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.RIGHT;//靠右显示

                dialogWindow.setWindowAnimations(R.style.dialog_anim_right);// 添加动画
                dialogWindow.setAttributes(lp);
            }
        });
    }

    //请求人员列表
    private void getHttp(boolean emp){
        // Stored now because the reply is handled later; the caller must already have set page.
        empty = emp;
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("page",page);
        params.put("page_size",10);
        params.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_FindPersonnelList);//请求名字
        // Before any filter map arrives, only dept_id (from message 101) is set among these keys;
        // the others are read from an unfilled map.
        params.put("dept_id",CommonUtils.getO(info_map,"dept_id"));
        params.put("codeOrName",CommonUtils.getO(info_map,"info_search"));//编号或姓名
        params.put("region_number",CommonUtils.getO(info_map,"DATA00007"));
        params.put("personnel_state",CommonUtils.getO(info_map,"DATA00054"));
        params.put("personnel_star",CommonUtils.getO(info_map,"DATA00055"));
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    //加载数据
    private void setList(){
        // A replacing load starts from an empty Data; an appending load keeps earlier pages and
        // adds this page after them.
        if (empty){
            Data.clear();
        }
        if (List != null && List.size() > 0){
            Data.addAll(List);
        }
        // Replace path: the first reply creates the adapter over Data; later replaces drop the
        // footer so the refreshed list can page again.
        if (empty || adapter == null){                 //列表初始化
            if (adapter == null){
                adapter = new StaffManagementAdapter(this,Data);
                pullList.setAdapter(adapter);
            } else {
                if (mFooterViewInfos > 0){
                    pullList.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adapter.setData(Data);
            }
        } else {                    //上拉加载更多
            if (List != null && List.size() > 0){
                adapter.setData(Data);
            } else {
                // An empty page on load-more marks the end: e.g. page 4 returns nothing and the
                // footer appears; an empty page 5 adds no second footer.
                if (mFooterViewInfos <= 0){
                    pullList.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setData(Data);
            }
        }
        // The empty-state view follows the whole of Data, not just the last page.
        if (Data == null || Data.size() == 0){
            asa_no_list.setVisibility(View.VISIBLE);
        } else {
            asa_no_list.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes are set in each request's callback: 200 list page, 101 departments, 102
            // dictionary, 103 regions; 8 carries a filter map.
            switch (msg.what){
                case 200:
                    List = (java.util.List<Map<String, Object>>) msg.obj;
                    setList();
                    break;
                case 8://重新获取数据
                    Map<String,Object> m = (Map<String, Object>) msg.obj;
                    info_map = CommonUtils.getNewMap(m);
                    //查询后默认为首页
                    page = 1;
                    getHttp(true);
                    break;
                case 101://部门
                    deptList = (List<Map<String, Object>>) msg.obj;
                    // Each level "1" department overwrites dept_id, so the last one in the list
                    // becomes the default filter; if none matches, dept_id stays unset.
                    for (int i = 0; i < deptList.size(); i++){
                        if ("1".equals(CommonUtils.getO(deptList.get(i),"dept_level_num"))){
                            info_map.put("dept_id",CommonUtils.getO(deptList.get(i),"dept_id"));
                        }
                    }

                    info_map.put("ls",deptList);
                    // Each lookup starts the next, so the dictionary request goes out only after
                    // departments arrive.
                    getDict();
                    break;
                case 102://字典
                    screenList = (List<Map<String,Object>>) msg.obj;
                    getRegion();
                    break;
                case 103://区域
                    List<Map<String,Object>> regionList = (List<Map<String, Object>>) msg.obj;
                    // Only the first region entry is used; it goes at index 0, before the
                    // dictionary entries. An empty region list adds nothing.
                    if (regionList != null && regionList.size() > 0){
                        screenList.add(0,regionList.get(0));
                    }
                    info_map.put("list",screenList);
                    // First list request, sent once both option lists are in info_map.
                    getHttp(true);
                    break;
            }
        }
    };

    /**
     * Pull down reloads page 1 and replaces the list; pull up asks for the next page and appends.
     */
    @SuppressLint("HandlerLeak")
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler(){

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1){
                        pullToRefreshLayout.refreshFinish(0);

                    }
                }
            };
            // Message 1 is handled on the next pass of the main loop, so the refresh indicator
            // closes without waiting for the list reply.
            page = 1;
            getHttp(true);
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            Handler handler = new Handler(){

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1){
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }

            };
            // The page advances before the request: after page 2, load-more sends page 3 with
            // empty false, and the indicator closes the same way as on refresh.
            page += 1;
            getHttp(false);
            handler.sendEmptyMessage(1);
        }

    }
}

/*
 * Shows a paged, filterable list of projects. On start it requests the project-state dictionary,
 * marks the default states as checked, then requests products and adds them as a second filter
 * group; only after both arrive does it load page 1 of projects. Each network reply is posted to
 * the handler with a code (101, 102, 200) that picks the next step, and every page received is
 * gathered into Data, which backs the adapter. Pull-down and filter changes reset to page 1 and
 * replace Data, pull-up asks for the next page and appends to it, and tapping a row opens the
 * details screen for that row's project_id.
 */
package com.zx.imoa.Module.ProjectProgress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.ProjectProgress.adapter.ProjectProgressAdapter;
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

public class ProjectProgressActivity extends BaseActivity {

    @BindView(id = R.id.app_pullList)
    private PullableListView pullList;
    @BindView(id = R.id.app_refresh_view)
    private PullToRefreshLayout refresh_view;

    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;

    @BindView(id = R.id.app_ll_srceen)
    private LinearLayout apb_ll_srceen;

    /**
     * Filter groups handed to ScreenDialog: the state dictionary from the 101 reply comes first,
     * and the product group is appended in 102. The dialog callback replaces the whole list with
     * the user's edited copy.
     */
    private List<Map<String,Object>> list1 = new ArrayList<>();

    /**
     * 1-based page number sent with each request, which always asks for 10 rows; callers set it
     * before calling getHttp.
     */
    private int  page=1;

    /**
     * List holds only the last page received, while Data holds every row shown and is the same
     * list object passed to the adapter.
     */
    private List<Map<String,Object>> List = new ArrayList<>();
    private List<Map<String,Object>> Data =new ArrayList<>();
    /**
     * Set from the refresh flag in getHttp and read later in setList when the reply arrives; true
     * means Data is cleared before the new rows are added.
     */
    private Boolean empty = true;
    private View footView;
    private int mFooterViewInfos = 0;			//底部加载提示 0不显示 1显示
    private ProjectProgressAdapter adapter = null;
    private String searchInfo="";
    private String project_state ="";
    private String product_id ="";
    /**
     * Holds the dialog's title texts plus the last chosen filter values merged in by onMap, so
     * reopening the dialog shows the previous selection.
     */
    private Map<String,Object> dialogMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("menuname"));
        init();
    }

    private void init(){
        asa_tv_nolist.setText("没有查到相关数据！");
        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the "no more data" footer row has no entry in Data
                if (position >= Data.size()) return;
                Intent intent = new Intent();
                intent.setClass(ProjectProgressActivity.this,ProjectProgressDetailsActivity.class);
                intent.putExtra("project_id", CommonUtils.getO(Data.get(position),"project_id"));
                startActivity(intent);
            }
        });
        apb_ll_srceen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.filter())return;
                ScreenDialog dialog = new ScreenDialog(ProjectProgressActivity.this, list1, dialogMap, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        project_state = CommonUtils.getO(map,"projectState");
                        product_id = CommonUtils.getO(map,"product_id");
                        searchInfo = CommonUtils.getO(map,"info_search");
                        list1 = CommonUtils.getList(map,"list");
                        /**筛选框元素*/
                        dialogMap.putAll(map);
                        // A filter change starts again at page 1 with refresh=true, so the
                        // filtered rows replace the old ones instead of being appended.
                        page=1;
                        getHttp(true);
                    }
                });
                dialog.showScreenDialog();
            }
        });
        MyListener listener = new MyListener();
        /**刷新时回调接口*/
        refresh_view.setOnRefreshListener(listener);
        // Inflated once and reused as the list footer whenever a load-more returns no rows.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);

        dialogMap = new HashMap<>();
        dialogMap.put("title_search", "搜索");
        dialogMap.put("title_tip", "项目名称/编号");

        Map<String,Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetDictData);
        map.put("pms_sys_dict_type", "projectState");
        map.put("isSucessClose",1);
        // First of the chained startup requests; its reply goes to the handler as 101, which then
        // sends the product request.
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 101;
                handler.sendMessage(msg);
            }
        });
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_project_progress;
    }


    /**
     * Created on the main thread, so every network reply is handled there: 101 = state dictionary,
     * 102 = products, 200 = one page of projects.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 200:
                    List = (List<Map<String, Object>>) msg.obj;
                    setList();
                    break;
                case 101: {
                    list1 = (List<Map<String, Object>>) msg.obj;
                    // Expects at least one entry carrying a dict_data list. Each entry whose
                    // is_default is "1" is marked checked for the dialog, and its value_code is
                    // joined into project_state; for example, defaults with codes 2 and 5 give
                    // ",2,5".
                    List<Map<String,Object>> dict_data = (List<Map<String,Object>>) list1.get(0).get("dict_data");
                    for(int i=0;i<dict_data.size();i++){
                        Map<String,Object> m = dict_data.get(i);
                        if("1".equals(CommonUtils.getO(m,"is_default"))){
                            project_state += "," + CommonUtils.getO(m,"value_code");
                            m.put("checked",1);
                            dict_data.set(i, m);
                        }
                    }
                    // Drops the leading comma, so ",2,5" becomes "2,5"; with no defaults
                    // project_state stays empty.
                    if(project_state.length() > 0)
                        project_state = project_state.substring(1);

                    Map<String,Object> m = new HashMap<>();
                    m.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetProduct);
                    m.put("isSucessClose",1);
                    asyncPostMsg(m, new HttpMsgCallbackImpl() {
                        @Override
                        public void onSuccess(Message msg) {
                            msg.what = 102;
                            handler.sendMessage(msg);
                        }
                    });
                    break;
                }
                case 102:{
                    List<Map<String,Object>> list = (List<Map<String,Object>>)msg.obj;

                    Map<String,Object> map = new HashMap<>();
                    map.put("dict_code","product_id");
                    map.put("dict_name","产品");
                    map.put("dict_data", list);
                    // Appended after the state group, so list1 holds states first and products
                    // second.
                    list1.add(map);

                    // The first project load waits until both filter groups are loaded, so it
                    // already uses the default states.
                    getHttp(true);
                    break;
                }
            }
        }
    };

    /**
     * Saves the refresh flag for setList and sends the current page and filters. Replies come back
     * as code 200.
     */
    private void getHttp(boolean refresh){
        empty = refresh;
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("page_size",10);
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetProjectManage);
        map.put("searchInfo", searchInfo);
        map.put("project_state", project_state);
        map.put("product_id", product_id);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * On refresh, Data is cleared and refilled; on load-more, the new rows are appended. A
     * load-more that returns nothing adds the "no more data" footer, and the next refresh removes
     * it.
     */
    private void setList(){
        if(empty){//初始化List
            Data.clear();
        }
        if(List != null && List.size()>0){
            Data.addAll(List);
        }
        if(empty){
            // The adapter is created only by the first reply; later replies reuse it through
            // setData.
            if(adapter==null){
                adapter = new ProjectProgressAdapter(this,Data);
                pullList.setAdapter(adapter);
            }else{
                if(mFooterViewInfos > 0){
                    pullList.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adapter.setData(Data);
            }
        }else{
            // This load-more branch uses the adapter created by an earlier refresh reply.
            if(List!=null&&List.size()>0){
                adapter.setData(Data);
            }else{
                // The counter keeps the footer from being added twice when several empty load-more
                // replies arrive in a row.
                if(mFooterViewInfos<=0){
                    pullList.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setData(Data);

            }
        }
        // With no rows at all, the list is hidden and the no-data message is shown instead.
        if(Data==null||Data.size()==0){
            asa_no_list.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        }else{
            asa_no_list.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pull-down reloads page 1 and replaces the rows; pull-up asks for the next page and appends.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler =new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what == 1){
                        pullToRefreshLayout.refreshFinish(0);
                    }

                }
            };
            page = 1;

            getHttp(true);

            // The message is posted at once, so refreshFinish runs on the next main-loop pass
            // whether or not the request has returned.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler =new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what == 1){
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // The page is advanced before the request, so a load-more that returns no rows still
            // leaves page one higher.
            page ++;
            getHttp(false);

            handler.sendEmptyMessage(1);
        }

    }
}

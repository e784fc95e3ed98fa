/*
 * Shows a paged, filterable list of project follow-ups. onCreate requests the trackState and
 * trackDataRange dictionaries. Handler case 0 turns their default entries into comma-joined filter
 * codes and loads page 1, and case 1 hands each received page to setList. Pull-to-refresh, the
 * screen dialog and a result code of 100 for request 100 all reset page to 1 and replace the list,
 * while load-more increments page and appends. The empty flag set by getMsg travels through a
 * field to setList, telling it whether to replace or append.
 */
package com.zx.imoa.Module.ProjectFollow.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.ProjectFollow.adapter.ProjectFollowListAdapter;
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

public class ProjectFollowActivity extends BaseActivity {
    @BindView(id = R.id.head_title)
    private TextView head_title=null;
    @BindView(id = R.id.head_other)
    private TextView head_other=null;

    @BindView(id = R.id.ll_screen)
    private LinearLayout ll_screen;

    @BindView(id = R.id.ptrl_project_follow)
    private PullToRefreshLayout ptrl_project_follow;
    @BindView(id = R.id.ptlv_project_follow)
    private PullableListView ptlv_project_follow;

    /**
     * Dictionaries from the server, with default entries marked checked. The list is later
     * replaced by the one the screen dialog returns and passed back to the dialog on its next
     * opening.
     */
    private List<Map<String,Object>> state_list=new ArrayList<>();

    /**
     * Most recent page received; Data holds every row shown so far.
     */
    private List<Map<String,Object>> List=new ArrayList<>();
    private List<Map<String,Object>> Data=new ArrayList<>();
    /**
     * Comma-joined value codes posted as trackState and trackDataRange; empty when none are
     * chosen.
     */
    private String state="";
    private String trackDataRange="";
    private String searchInfo="";
    /**
     * Page number starting at 1; page_size rows are requested per page.
     */
    private int page=1;
    private int page_size=10;

    /**
     * 1 while the no-data footer is attached and 0 otherwise, so the footer is not added twice.
     */
    private int  mFooterViewInfos=0;
    /**
     * true when the pending response should replace Data, false when it should be appended.
     */
    private Boolean empty=true;
    private View footView;
    private ProjectFollowListAdapter adapter=null;

    /**
     * Settings and last choices for ScreenDialog. The callback merges its result into this map, so
     * earlier selections carry over to the next opening.
     */
    private Map<String,Object> info_map=new HashMap<>();
    @Override
    protected int getContentViewId() {
        return R.layout.activity_project_follow;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title.setText(getIntent().getStringExtra("menuname"));
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("新建");
        info_map.put("title_search","搜索");
        info_map.put("title_tip","跟进标题、项目名称/编号");
        info_map.put("return_type","trackState");
        MyListener listener = new MyListener();
        ptrl_project_follow.setOnRefreshListener(listener);
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
        getDistDate();
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(ProjectFollowActivity.this,CreateProjectFollowActivity.class);
                // Request code 100 matches the check in onActivityResult.
                startActivityForResult(intent,100);
            };
        });
        ll_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScreenDialog(ProjectFollowActivity.this, state_list, info_map, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String,Object> map) {
                        // Reads the search text, the state codes, the range from the type key and
                        // the updated dictionary list, then reloads from page 1 and scrolls to the
                        // top.
                        info_map.putAll(map);
                        searchInfo= CommonUtils.getO(info_map,"info_search");
                        state=CommonUtils.getO(info_map,"state");
                        trackDataRange=CommonUtils.getO(info_map,"type");
                        state_list= CommonUtils.getList(info_map,"list");
                        page=1;
                        getMsg(true);
                        ptlv_project_follow.setSelection(0);
                    }
                }).showScreenDialog();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // 千万别忘了告诉控件刷新完毕了哦！
                            pullToRefreshLayout.refreshFinish(0);
                            break;
                        default:
                            break;
                    }
                };
            };
            // The finish message is queued straight after the request starts, so the indicator
            // stops without waiting for the response.
            page=1;
            getMsg(true);
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // 千万别忘了告诉控件加载完毕了哦！
                            pullToRefreshLayout.loadmoreFinish(0);
                            break;
                        default:
                            break;
                    }
                };
            };
            // Requests the next page; setList keeps the rows already in Data and adds the new
            // ones.
            page++;
            getMsg(false);
            handler.sendEmptyMessage(1);
        }

    }
    /**
     * Requests both filter dictionaries in one call, comma-separated; the reply reaches the
     * handler as message 0.
     */
    public void getDistDate() {
        Map<String,Object> map=new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetDictData);
        map.put("isSucessClose",1);
        map.put("pms_sys_dict_type","trackState,trackDataRange");
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * empty1 is kept in the field empty because setList runs later, when the reply arrives as
     * message 1.
     */
    public void getMsg(boolean empty1) {
        empty=empty1;
        Map<String,Object> map=new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetProjectTrackList);
        map.put("trackState",state);
        map.put("trackDataRange",trackDataRange);
        map.put("searchInfo",searchInfo);
        map.put("page",page);
        map.put("page_size",page_size);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=1;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Replaces or extends Data according to empty. On a replace, every row gets check set to "0";
     * the adapter is built on the first load and is given the new data afterwards. On an append,
     * the adapter is refreshed whether or not the page had rows.
     */
    private void setList(){
        if(empty){
            Data.clear();
        }
        // An empty or null page adds the "no data" footer unless mFooterViewInfos shows it is
        // already attached.
        if(List!=null&&List.size()>0){
            Data.addAll(List);
            if(empty){
                for(int a=0;a<Data.size();a++){
                    Data.get(a).put("check","0");
                }
            }
        }else{
            if(mFooterViewInfos<=0){
                ptlv_project_follow.addFooterView(footView);
                mFooterViewInfos ++;
            }
        }
        if(empty){
            if(adapter==null){
                adapter=new ProjectFollowListAdapter(this,Data);
                ptlv_project_follow.setAdapter(adapter);
            }else{
                if(mFooterViewInfos>0){
                    ptlv_project_follow.removeFooterView(footView);
                    mFooterViewInfos=0;
                }

                adapter.setdata(Data);
            }
        }else{
            if(List!=null&&List.size()>0){
                adapter.setdata(Data);
            }else{
                // An empty later page attaches the no-data footer only once.
                if(mFooterViewInfos<=0){
                    ptlv_project_follow.addFooterView(footView);
                    mFooterViewInfos ++;
                }
                adapter.setdata(Data);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataa) {
        super.onActivityResult(requestCode, resultCode, dataa);
        // Only a result of 100 for request 100 reloads the list from page 1.
        if(requestCode==100&&resultCode==100){
            page=1;
            getMsg(true);
        }

    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    state_list=(List)msg.obj;
                    // 收集各字典中默认选中的项作为初始筛选条件
                    for(int i=0;i<state_list.size();i++){
                        List list= (List) state_list.get(i).get("dict_data");
                        for(int j=0;j<list.size();j++){
                            if("1".equals(CommonUtils.getO((Map) list.get(j),"is_default"))){
                                if("trackState".equals(CommonUtils.getO(state_list.get(i),"dict_code"))){
                                    state=state+","+CommonUtils.getO((Map) list.get(j),"value_code");
                                    ((Map) list.get(j)).put("checked","1");
                                }
                                if("trackDataRange".equals(CommonUtils.getO(state_list.get(i),"dict_code"))){
                                    trackDataRange=trackDataRange+","+CommonUtils.getO((Map) list.get(j),"value_code");
                                    ((Map) list.get(j)).put("checked","1");
                                }
                            }
                        }
                    }
                    // Each default code was added with a leading comma, so the first character is
                    // dropped; defaults a and b give ",a,b" and then "a,b".
                    if(!"".equals(state)){
                        state=state.substring(1);
                    }
                    if(!"".equals(trackDataRange)){
                        trackDataRange=trackDataRange.substring(1);
                    }
                    page=1;
                    getMsg(true);
                    break;
                case 1:
                    // Case 1 passes the page list through the List field into setList.
                    List=(List)msg.obj;
                    setList();
                    break;
                default:
                    break;
            }
        }
    };
}

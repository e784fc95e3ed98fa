/*
 * Shows the approval home screen with two tabs: bills waiting for approval (the user's own or,
 * with team permission, the team's) and bills already approved, grouped by day under a 7-column
 * date bar. Loading runs as a chain through handler: the dictionary reply (what 10) starts the
 * pending request (100), and its reply starts the approved-list request (200), so one call
 * refreshes both tabs. No field stores which tab is open; the code reads it from head_im_other's
 * visibility, VISIBLE for pending and GONE for history. Each network callback passes its Message
 * to handler, and the what code picks the step.
 */
package com.zx.imoa.Module.ExamineApproval.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.ExamineApproval.adapter.ApprovalBillAdapter;
import com.zx.imoa.Module.ExamineApproval.adapter.ApprovalDateAdapter;
import com.zx.imoa.Module.ExamineApproval.adapter.ApprovalGroupBillAdapter;
import com.zx.imoa.Module.ExamineApproval.adapter.DateNavigationAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.ScreenDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批首页
 */

public class ExamineApprovalActivity extends BaseActivity implements View.OnClickListener{

    //标题控件
    @BindView(id = R.id.head_im_other)
    private ImageView head_im_other;

    //未审批界面控件
    @BindView(id = R.id.aea_ls11)
    private ListView aea_ls11;
    @BindView(id = R.id.aea_ls12)
    private ListView aea_ls12;
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;

    //审批历史布局控件
    @BindView(id = R.id.aea_recycler)
    private RecyclerView aea_recycler;
    @BindView(id = R.id.aea_re_screen)
    private RelativeLayout aea_re_screen;
    @BindView(id = R.id.aea_ll_srceen)
    private LinearLayout aea_ll_srceen;
    @BindView(id = R.id.aea_ls2)
    private ListView aea_ls2;

    /**
     * The two tab headers. Clicking aea_tv_title1 shows pending bills and clicking aea_tv_title2
     * shows the approved history, as handled in onClick.
     */
    @BindView(id = R.id.aea_tv_title1)
    private TextView aea_tv_title1;
    @BindView(id = R.id.aea_tv_title2)
    private TextView aea_tv_title2;

    /**
     * Row holding the team checkbox. It is shown only when the buttons extra contains 001 and the
     * pending tab is open. While the box is checked, the team list aea_ls12 replaces the own list
     * aea_ls11.
     */
    @BindView(id = R.id.aea_re_group)
    private RelativeLayout aea_re_group;
    @BindView(id = R.id.aea_cb_group)
    private CheckBox aea_cb_group;


    //请求待审批集合
    private List<Map<String, Object> > approvalList = new ArrayList<>();
    /**
     * Team bills taken from the group_list key of the pending reply and shown in aea_ls12.
     */
    private List<Map<String, Object> > approvalgroupList = new ArrayList<>();
    //请求已审批数据集合
    private List<Map<String, Object> > IsapprovalList = new ArrayList<>();
    //日期列表
    private List<Map<String, Object> > dateList = new ArrayList<>();

    //待审批适配器
    private ApprovalBillAdapter abAdapter = null;
    /**
     * This is the only adapter that is given handler. No code in this class sends what 300, the
     * batch-approval case.
     */
    private ApprovalGroupBillAdapter agbAdapter = null;
    //审批列表适配器
    private ApprovalDateAdapter adAdapter = null;
    //日历信息适配器
    private DateNavigationAdapter dnAdapter = null;


    //已审批查询日期范围
    private String start_date,end_date;
    /**
     * Filter values taken from ScreenDialog. They stay empty strings until a filter is applied,
     * and every approved-list request sends them as they are.
     */
    private String data_types = "";//单据类型
    private String searchInfo = "";//关键字

    /**
     * Dictionary data from the GetDictData reply (what 10), passed to ScreenDialog as its choices.
     * Each applied filter replaces it with the list the dialog returns.
     */
    private List<Map<String, Object> > list1 = new ArrayList<>();
    //弹出框参数
    private Map<String, Object> dialogMap = null;

    /**
     * Set in init from the buttons extra. While it is false, the team row stays hidden and the own
     * pending list is always the one shown.
     */
    private  boolean isLookGroup = false;//是否有查看团队权限
    /**
     * The what codes are 10 for dictionary data, 100 for pending bills, 200 for approved bills,
     * 300 for a batch-approval request and 400 for its result. The 10 and 100 branches each start
     * the next request, so getApprovalPending alone reloads both tabs.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 10://单据类型
                    list1 = (List<Map<String, Object>>) msg.obj;
                    getApprovalPending();
                break;
                case 100://获取待审批数据
                    Map<String, Object> map= (Map<String, Object>) msg.obj;
                     // Either list may be null if the response lacks the key; the null checks in
                     // setListVisible cover that, and both adapters take it as no rows.
                     approvalList = (List<Map<String, Object>>) map.get("data_list");
                     approvalgroupList = (List<Map<String, Object>>) map.get("group_list");
                    // A hidden search icon means the history tab is open, so the history list
                    // stays in front even though the pending data changed.
                    if (head_im_other.getVisibility()!=View.VISIBLE){
                        setListVisible(2);
                    }else if (isLookGroup&&aea_cb_group.isChecked()){
                        setListVisible(12);
                    }else {
                        setListVisible(11);
                    }
                    setlist1View();
                    // The approved history is requested only after pending data arrives, so both
                    // lists are always refreshed in this order.
                    GetApprovedList();
                    break;
                case 200://已审批数据
                    IsapprovalList = (List<Map<String, Object>>) msg.obj;
                    setlist2View();
                    // Only the history tab needs a visibility update here; while the pending tab
                    // is open, aea_ls2 stays hidden.
                    if (head_im_other.getVisibility()!=View.VISIBLE){
                        setListVisible(2);
                    }
                    break;
                case 300://一键审批
                    // Declared final so the nested dialog callbacks can fill it. The same map,
                    // with pass and possibly advice added, becomes the request body in toApproval.
                    final Map<String, Object> approvalMap= (Map<String, Object>) msg.obj;
                    String contentStr = "确定一键审批"+"<font color='#0984f5'>"+CommonUtils.getO(approvalMap,"count")
                            +"</font>"+"个"+CommonUtils.getO(approvalMap,"big_data_type_name")+"单据吗？";
                    List<String> list2 = new ArrayList<>();
                    list2.add("同意");
                    list2.add("驳回");
                    showBottomMenuDialog(contentStr, list2, new DialogCallbackImpl() {
                        @Override
                        public void onPosition(int position) {
                                // Positions follow the order of list2: 0 is the first entry, 同意,
                                // and 1 is the second, 驳回.
                                if (position==0){//同意
                                    String content = "确定"+"<font color='#0984f5'>"+CommonUtils.getO(approvalMap,"count")
                                 +"</font>"+"个"+CommonUtils.getO(approvalMap,"big_data_type_name")+"单据"+"<font color='#0984f5'>"+"审批通过"+"</font>"+"吗？";
                                    showCenterButtonDialog("取消", "确定", content, new DialogCallbackImpl() {
                                        @Override
                                        public void onPosition(int position) {
                                            // Only position 3 is taken as confirmation; any other
                                            // position leaves the bills untouched.
                                            if (position==3){
                                                approvalMap.put("pass",1);
                                                toApproval(approvalMap);
                                            }
                                        }
                                    });
                                }else if (position==1){//驳回
                                    showCenterEdittextDialogDismiss("驳回意见", new DialogCallbackImplString() {
                                        @Override
                                        public void onPosition(int position) {

                                        }

                                        @Override
                                        public void onString(String str) {
                                            // An empty opinion is refused with a toast and no
                                            // request is sent. Text made only of spaces passes
                                            // this check.
                                            if ("".equals(str)){
                                                ToastUtils.getInstance().showShortToast("请输入驳回意见！");
                                            }else{
                                                approvalMap.put("pass",0);
                                                approvalMap.put("advice",str);
                                                toApproval(approvalMap);
                                            }
                                        }
                                    });
                                }
                        }
                    });
                    break;
                case 400:
                    Map<String, Object> tapMap = (Map<String, Object>) msg.obj;
                    // An approval value of "1" means every bill passed. Any other value shows
                    // lose_num as the failure count.
                    String tishi = CommonUtils.getO(tapMap,"approval");//是否全部审批成功
                    String failNum = CommonUtils.getO(tapMap,"lose_num");
                    String msgStr  = "";
                    if ("1".equals(tishi)){
                        msgStr = "审批完成！";
                    }else{
                        msgStr  ="您有"+"<font color='#ff8d01'>"+failNum+"</font>"+"条审批失败！";
                    }
                    showCenterButtonDialog("知道了", msgStr, new DialogCallbackImpl() {
                        @Override
                        public void onPosition(int position) {
                            // Whichever button is pressed, the pending list reloads, and through
                            // what 100 the approved history reloads too.
                            getApprovalPending();
                        }
                    });
                    break;
            }
        }
    };

    //日历控件点击事件
    private Handler Datehandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isscroll is cleared first so that ls_scroll ignores the scroll event caused by
            // setSelection, and the date bar keeps the day that was tapped. msg.what is the list
            // position to jump to.
            isscroll = false;
            aea_ls2.setSelection(msg.what);
        }
    };

    /**
     * True while scroll events should move the date highlight. It is set false before a
     * programmatic jump and set back to true by the next onScroll call, which it skips.
     */
    private boolean isscroll = true;

    //滚动条
    private AbsListView.OnScrollListener ls_scroll = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // dnAdapter stays null until the first approved reply, so scroll events before then do
            // nothing.
            if (dnAdapter!=null) {
                if (isscroll) {
                    // firstVisibleItem indexes IsapprovalList directly because aea_ls2 shows one
                    // row per day. Days without bills do not move the highlight, so it stays on
                    // the last day that had entries.
                    List<Map<String, Object>> list = (List<Map<String, Object>>) IsapprovalList.get(firstVisibleItem).get("approve_list");
                    if (list != null && list.size() > 0) {
                        dnAdapter.setPos(firstVisibleItem);
                    }
                } else {
                    isscroll = true;
                }
            }
        }
    };

    /**
     * Adds api_num to the caller's map in place and posts it. On success, the reply goes to
     * handler as what 400, which shows the result dialog.
     */
    private void toApproval(final Map<String, Object> map) {
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);

        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 400;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Each adapter is created once and then refreshed with setData, so the ListViews keep the same
     * adapter across reloads.
     */
    private void setlist1View(){

        if (abAdapter == null ){
            abAdapter = new ApprovalBillAdapter(this,approvalList,"2");
            aea_ls11.setAdapter(abAdapter);
        }else{
            abAdapter.setData(approvalList);
        }
        if (agbAdapter == null){
            agbAdapter = new ApprovalGroupBillAdapter(this,approvalgroupList,handler);
            aea_ls12.setAdapter(agbAdapter);
        }else{
            agbAdapter.setData(approvalgroupList);
        }
    }


    private void setlist2View(){
        // Rebuilds the date-bar data from scratch: one entry per day with its date text, plus
        // isNull "1" for days without bills. dePos ends as the index of the first day with bills,
        // or -1 if no day has any. For example, days with 0, 2, 0 and 3 bills mark entries 0 and 2
        // isNull and give dePos 1.
        dateList = new ArrayList<>();
        int dePos = -1;
        for (int i=0;i<IsapprovalList.size();i++){
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> itemList = IsapprovalList.get(i);
            map.put("date",itemList.get("approve_date_text"));

            List<Map<String, Object> > list = (List<Map<String, Object>>) itemList.get("approve_list");
            if (list.size() == 0){
                map.put("isNull","1");
            }else {
                if (dePos==-1){
                    dePos = i;
                }
            }
            dateList.add(map);
        }
        if (adAdapter == null){
            adAdapter = new ApprovalDateAdapter(this,IsapprovalList);
            aea_ls2.setAdapter(adAdapter);
        }else{
            adAdapter.setData(IsapprovalList);
        }

        if (dnAdapter == null) {
            // Cleared only before the first adapter setup, so the first onScroll call is skipped
            // instead of moving the highlight away from dePos.
            isscroll = false;
            dnAdapter = new DateNavigationAdapter(this, dateList, Datehandler,dePos);
            // Seven columns place the days one week per row.
            aea_recycler.setLayoutManager(new GridLayoutManager(this, 7));
            aea_recycler.setAdapter(dnAdapter);
        }else{
            dnAdapter.setData(dateList,dePos);
        }
        // When no day has bills, the scroll listener is removed, so scrolling the list never
        // touches the date bar.
        if (dePos==-1) {
            aea_ls2.setOnScrollListener(null);
        }else{
            aea_ls2.setOnScrollListener(ls_scroll);
        }
    }

    /**
     * pos 11 shows the own pending bills, 12 the team's and 2 the approved history. The empty
     * placeholder appears when the chosen list is null or empty. Any other pos changes nothing.
     */
    private void setListVisible(int pos){
        if (pos==11){
            if (approvalList!=null&&approvalList.size()!=0){
                asa_no_list.setVisibility(View.GONE);
            }else {
                asa_no_list.setVisibility(View.VISIBLE);
            }
            aea_ls11.setVisibility(View.VISIBLE);
            aea_ls12.setVisibility(View.GONE);
            aea_ls2.setVisibility(View.GONE);
        }else if (pos==12) {
            if (approvalgroupList!=null&&approvalgroupList.size()!=0){
                asa_no_list.setVisibility(View.GONE);
            }else {
                asa_no_list.setVisibility(View.VISIBLE);
            }
            aea_ls11.setVisibility(View.GONE);
            aea_ls12.setVisibility(View.VISIBLE);
            aea_ls2.setVisibility(View.GONE);
        }else if (pos==2) {
            if (IsapprovalList!=null&&IsapprovalList.size()!=0){
                asa_no_list.setVisibility(View.GONE);
            }else {
                asa_no_list.setVisibility(View.VISIBLE);
            }
            aea_ls11.setVisibility(View.GONE);
            aea_ls12.setVisibility(View.GONE);
            aea_ls2.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen starts on the pending tab; the visible search icon is what the rest of the
        // code reads as that tab being open.
        head_im_other.setImageResource(R.mipmap.icon_gray_search);
        head_im_other.setVisibility(View.VISIBLE);
        aea_tv_title1.setText("待审批");
        aea_tv_title2.setText("已审批");
        asa_tv_nolist.setText("暂无单据！");
        init();
    }

    private void init(){
        // Permission codes arrive in the buttons extra, and 001 turns on team viewing. The extra
        // has to be present, because indexOf is called on it directly.
        String str = getIntent().getStringExtra("buttons");
        if (str.indexOf("001")==-1){
            aea_re_group.setVisibility(View.GONE);
            isLookGroup = false;
            // Without the team row above it, the own list gets a 10dp top margin instead.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) aea_ls11.getLayoutParams();
            params.topMargin = DisplayUtils.dip2px(this,10);
            aea_ls11.setLayoutParams(params);
        }else{
            aea_re_group.setVisibility(View.VISIBLE);
            isLookGroup = true;
        }
        // Default history range: end_date is today's string and start_date is what DateUtils
        // returns for Calendar.DATE offset by -6, matching day 6 in dialogMap.
        end_date = DateUtils.getDateStr();
        start_date  = DateUtils.getDate(Calendar.DATE,-6);

        // Holds ScreenDialog's titles, the current and default dates, day 6 and the return type.
        // Each dialog result is merged in, so the dialog reopens with the last filter.
        dialogMap = new HashMap<>();
        dialogMap.put("title_search","搜索");
        dialogMap.put("title_date","日期");
        dialogMap.put("title_type","单据类型");
        dialogMap.put("start_date",start_date);
        dialogMap.put("end_date",end_date);
        dialogMap.put("start_date_defult",DateUtils.getDate(Calendar.DATE,-6));
        dialogMap.put("end_date_defult",DateUtils.getDateStr());

        dialogMap.put("day",6);
        dialogMap.put("title_tip","关键字");
        dialogMap.put("return_type","data112");

        Map<String, Object> map = new HashMap<>();
        map.put("api_num",HttpInterface.IMOA.IMOA_OUT_IMOA_GetDictData);
        map.put("dict_code","DATA00002,DATA00001,DATA00007,DATA00003,DATA00004");
        map.put("isSucessClose",1);
        // This reply starts the load chain through what 10. The listeners below are attached right
        // away, before any data has arrived.
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 10;
                handler.sendMessage(msg);
            }
        });
        head_im_other.setOnClickListener(this);
        aea_tv_title1.setOnClickListener(this);
        aea_tv_title2.setOnClickListener(this);
        aea_re_screen.setOnClickListener(this);
        aea_ll_srceen.setOnClickListener(this);
        // Toggling the team checkbox only swaps which pending list is visible; no request is sent.
        aea_cb_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChange) {
                if (isChange){
                    setListVisible(12);
                }else{
                    setListVisible(11);
                }
            }
        });
    }

    //获取待审批数据列表
    private void getApprovalPending() {
        // Sends qry_type 005 with no filters. The reply becomes what 100, which also starts
        // GetApprovedList.
        Map<String, Object> map = new HashMap<>();
        map.put("api_num",HttpInterface.IMOA.IMOA_OUT_IMOA_ApprovalPending);
        map.put("qry_type","005");
        map.put("isSucessClose",1);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 100;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests approved bills from start_date to end_date, with the current type and keyword
     * filters and qry_type 006. The reply is handled as what 200.
     */
    private void GetApprovedList(){
        Map<String, Object> map = new HashMap<>();
        map.put("api_num",HttpInterface.IMOA.IMOA_OUT_IMOA_GetApprovedList);
        map.put("start_date",start_date);
        map.put("end_date",end_date);
        map.put("qry_type","006");
        map.put("data_types",data_types);
        map.put("searchInfo",searchInfo);

        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Opens the search screen with request code 100. If it comes back with result 100,
            // onActivityResult reloads the pending bills.
            case R.id.head_im_other:
                Intent intent = new Intent();
                intent.setClass(this, SearchApprovalActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.aea_tv_title1:
                aea_tv_title1.setBackgroundResource(R.drawable.bg_approvel_blue_corner_left);
                aea_tv_title2.setBackgroundResource(R.drawable.bg_approvel_white_corner_right);
                aea_tv_title1.setTextColor(ContextCompat.getColor(this,R.color.font_white));
                aea_tv_title2.setTextColor(ContextCompat.getColor(this,R.color.font_blue));
                // Showing the search icon marks the pending tab as open for the handler branches.
                head_im_other.setVisibility(View.VISIBLE);

                aea_recycler.setVisibility(View.GONE);
                aea_re_screen.setVisibility(View.GONE);
                // The team row and the state of its checkbox come back only for users with team
                // permission.
                if (isLookGroup){
                    aea_re_group.setVisibility(View.VISIBLE);
                    if (aea_cb_group.isChecked()){
                        setListVisible(12);
                    }else{
                        setListVisible(11);
                    }
                }else{
                    aea_re_group.setVisibility(View.GONE);
                    setListVisible(11);
                }
                break;
            case R.id.aea_tv_title2:
                aea_tv_title1.setBackgroundResource(R.drawable.bg_approvel_white_corner_left);
                aea_tv_title2.setBackgroundResource(R.drawable.bg_approvel_blue_corner_right);
                aea_tv_title2.setTextColor(ContextCompat.getColor(this,R.color.font_white));
                aea_tv_title1.setTextColor(ContextCompat.getColor(this,R.color.font_blue));
                // Hiding the search icon marks the history tab as open. The date bar and the
                // filter area take the place of the team row.
                head_im_other.setVisibility(View.GONE);

                aea_recycler.setVisibility(View.VISIBLE);
                aea_re_group.setVisibility(View.GONE);
                aea_re_screen.setVisibility(View.VISIBLE);
                setListVisible(2);
                break;
            case R.id.aea_ll_srceen:
                //筛选
                new ScreenDialog(this, list1, dialogMap, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        list1.size();
                        // The dialog's values replace the current filters before the reload.
                        // putAll then copies them into dialogMap, so the next dialog opens with
                        // them.
                        start_date = CommonUtils.getO(map,"start_date");
                        end_date = CommonUtils.getO(map,"end_date");
                        data_types = CommonUtils.getO(map,"type");
                        searchInfo = CommonUtils.getO(map,"info_search");
                        list1 = CommonUtils.getList(map,"list");
                        dialogMap.putAll(map);
                        // Moves the history list to the top before the filtered data arrives.
                        aea_ls2.setSelection(0);
                        GetApprovedList();
                    }
                }).showScreenDialog();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 together with result code 100 triggers a reload; any other result
        // leaves the lists as they are.
        if (requestCode == 100 && resultCode == 100){
            getApprovalPending();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_examine_approvel;
    }

}

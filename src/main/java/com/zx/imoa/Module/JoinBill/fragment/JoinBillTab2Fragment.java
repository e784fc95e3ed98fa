/*
 * Shows a paged, filterable list of handover bills with deliver_type 2 and opens the package list
 * for a tapped bill. init finds the views in the host activity, builds a one-entry status filter,
 * makes the first request and wires the refresh, filter and item listeners. Each successful reply
 * is turned by getHttp's callback into a new message carrying the rows, the replace-or-append mode
 * and the page asked for. The handler copies these into shared fields and calls setList, which
 * merges the rows into Data, shown by the adapter, and toggles the no-more-data footer and the
 * empty-list view.
 */
package com.zx.imoa.Module.JoinBill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.Module.JoinBill.activity.MortgagePackageListActivity;
import com.zx.imoa.Module.JoinBill.adapter.JoinBillAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.ScreenDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinBillTab2Fragment extends Fragment{

    private LinearLayout fjt2_ll_srceen;
    private PullToRefreshLayout refresh_view;
    private PullableListView pullList;
    private LinearLayout asa_no_list;                //暂无列表
    private TextView asa_tv_nolist;                  //列表提示

    /**
     * Created in init; getHttp relies on it, so requests only work after init.
     */
    HttpUtils httpUtils = null;
    /**
     * Last page that arrived, taken from each reply; refresh and filter put it back to 1 before
     * reloading.
     */
    public int page = 1;
    /**
     * Rows of the newest reply only; null or no rows count as an empty page in setList.
     */
    private List<Map<String, Object>> List = new ArrayList<Map<String, Object>>();
    /**
     * Every shown row, in order; the adapter is built on it, setData passes it again, and item
     * clicks read from it.
     */
    private List<Map<String, Object>> Data = new ArrayList<Map<String, Object>>();
    /**
     * Set from each response's own request flag, so every response is handled with the
     * replace-or-append flag of the request that produced it.
     */
    private Boolean empty = true;
    private View footView;                           //没有更多数据时的底部布局
    /**
     * Stays at 0 or 1, so the footer is added once and removed only when present.
     */
    private int mFooterViewInfos = 0;                //是否已添加底部布局
    private JoinBillAdapter adapter = null;

    /**
     * Filter definition for ScreenDialog: one dictionary, code customerData, with choices 1 and 2;
     * replaced by the dialog's returned list after each choice.
     */
    private List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();            //筛选
    /**
     * Holds every value the dialog has returned and is handed back to it when it opens again.
     */
    private Map<String, Object> dialogMap = null;
    /**
     * Sent as deliver_status with every request; set from the dialog's customerData entry.
     */
    private String data_status = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_joinbill_tab2, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so init waits until the activity and this
        // fragment's view exist.
        init();
    }



    /**
     * 初始化控件
     */
    private void init() {
        // Lookups search the whole activity, so this tab's ids (fjt2 and asa) must differ from the
        // other tab's.
        fjt2_ll_srceen = (LinearLayout)getActivity().findViewById(R.id.fjt2_ll_srceen);
        refresh_view = (PullToRefreshLayout)getActivity().findViewById(R.id.fjt2_refresh_view);
        pullList = (PullableListView)getActivity().findViewById(R.id.fjt2_pullList);

        asa_no_list = (LinearLayout)getActivity().findViewById(R.id.asa_no_list);
        asa_tv_nolist = (TextView)getActivity().findViewById(R.id.asa_tv_nolist);
        asa_tv_nolist.setText("暂时没有交接单！");

        httpUtils = new HttpUtils(getActivity());
        dialogMap = new HashMap<>();
        list1 = new ArrayList<>();
        List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
        Map<String,Object> map1 = new HashMap<>();
        map1.put("value_meaning","未完成");
        map1.put("value_code","1");
        Map<String,Object> map2 = new HashMap<>();
        map2.put("value_meaning","已完成");
        map2.put("value_code","2");
        list.add(map1);
        list.add(map2);
        Map<String,Object> dict = new HashMap<>();
        dict.put("dict_code","customerData");
        dict.put("dict_name","单据状态");
        dict.put("dict_data",list);
        list1.add(dict);

        // The first request asks for page 1 in replace mode before any listener is attached.
        getHttp(true);

        MyListener listener = new MyListener();
        refresh_view.setOnRefreshListener(listener);

        // One parentless footer view is inflated and reused for every add and remove.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.body_zanwu, null);

        //筛选
        fjt2_ll_srceen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScreenDialog(getActivity(),list1,dialogMap, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        // The chosen status code is sent as deliver_status from now on; page goes
                        // back to 1 so the reload replaces the list from the start.
                        data_status = CommonUtils.getO(map,"customerData");
                        list1 = CommonUtils.getList(map,"list");
                        dialogMap.putAll(map);
                        page = 1;
                        getHttp(true);
                    }
                }).showScreenDialog();
            }
        });

        //点击item
        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //底部布局不对应数据
                if(position >= Data.size()){
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), MortgagePackageListActivity.class);
                // The tapped row's two ids are passed as extras to the package list screen.
                intent.putExtra("wms_inve_credit_deliver_id", CommonUtils.getO(Data.get(position),"wms_inve_credit_deliver_id"));
                intent.putExtra("deliver_code", CommonUtils.getO(Data.get(position),"deliver_code"));
                startActivity(intent);
            }
        });
    }


    /**
     * 下拉刷新/上拉加载
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    if(msg.what == 1){
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };

            // page is reset first so getHttp(true) asks for page 1.
            page = 1;
            getHttp(true);
            // The finish message is queued just after the request starts, so the indicator closes
            // on the next loop pass, not when data arrives.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    if(msg.what == 1){
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };

            // getHttp asks for the page after page, which moves forward only when that page
            // arrives, even empty, so a failed pull asks for the same page again.
            getHttp(false);
            // loadmoreFinish likewise runs on the next loop pass, whatever the reply.
            handler.sendEmptyMessage(1);
        }

    }


    /**
     * 获取数据
     * @param is_mass true 清空列表数据
     */
    public void getHttp(final boolean is_mass){
        empty = is_mass;

        Map<String,Object> map = new HashMap<>();
        // Replace asks for page, append for page + 1: if page is 3, load-more asks for 4 and a
        // refresh, after its reset, asks for 1.
        final int requested = is_mass ? page : page + 1;
        map.put("page",requested);
        // Ten rows per page.
        map.put("page_size", 10);
        map.put("deliver_type", 2);        //交接类型
        map.put("deliver_status", data_status);        //交接单状态
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCreditDeliverInfoListMoa);        //交接列表接口
        // Only onSuccess is overridden, so only a successful reply reaches the handler.
        httpUtils.asyncPostMsg(getActivity(), map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // A new message is built with what 200, the mode in arg1 (1 replace, 0 append),
                // the requested page in arg2 and the rows as obj, leaving the callback's own
                // message untouched.
                handler.sendMessage(handler.obtainMessage(200, is_mass ? 1 : 0, requested, msg.obj));
            }
        });
    }


    /**
     * The no-argument constructor ties this handler to the looper of the thread that built the
     * fragment, so setList and all view changes run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 此处可以更新UI
            if (msg.what == 200) {
                // Mode and page come from the reply itself, then the rows; setList reads all three
                // fields.
                empty = msg.arg1 == 1;
                page = msg.arg2;
                List = (List<Map<String, Object>>)msg.obj;
                setList();
            }
        }
    };

    /**
     * Example: an append reply of 10 rows after 10 shown gives 20 in Data; a following empty
     * append keeps 20 and adds the footer; a refresh then clears Data and removes the footer.
     */
    private void setList(){
        if(empty){
            Data.clear();
        }
        if(List != null && List.size()>0)
            Data.addAll(List);

        if(empty){
            // The adapter is made on the first replace reply and kept afterwards.
            if(adapter == null){ //第一次加载，绑定数据
                adapter = new JoinBillAdapter(getActivity(),Data);
                pullList.setAdapter(adapter);
            }else{
                // Replace reloads take away the no-more-data footer, so it only appears after an
                // empty append.
                if(mFooterViewInfos > 0){
                    pullList.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adapter.setData(Data);
            }
        }else{
            if(List != null && List.size()>0){
                adapter.setData(Data);
            }else{
                // Only the first empty append page adds the footer; later ones leave it.
                if(mFooterViewInfos <= 0){
                    pullList.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setData(Data);
            }
        }

        // The empty-list view depends only on Data, so it shows in either mode when no rows
        // remain.
        if(Data == null || Data.size() == 0)
            asa_no_list.setVisibility(View.VISIBLE);
        else
            asa_no_list.setVisibility(View.GONE);
    }
}

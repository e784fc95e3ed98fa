/*
 * Shows a paged, filterable list of handover bills with deliver_type 1 and opens the package list
 * for a tapped bill. init finds the views in the host activity, builds a one-entry status filter,
 * starts the first load and wires the refresh, filter and item listeners. getHttp posts a request
 * whose success callback sends the rows, a replace-or-append flag and the requested page to the
 * handler field, which stores them in shared fields and calls setList. setList merges the rows
 * into Data, which the adapter displays, and adds or removes the no-more-data footer and the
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

public class JoinBillTab1Fragment extends Fragment{

    private LinearLayout fjt1_ll_srceen;
    private PullToRefreshLayout refresh_view;
    private PullableListView pullList;
    private LinearLayout asa_no_list;                //暂无列表
    private TextView asa_tv_nolist;                  //列表提示

    /**
     * Created in init; getHttp uses it, so no request can go out before init has run.
     */
    HttpUtils httpUtils = null;
    /**
     * Number of the last page that arrived, set from each response; refresh and filter reset it to
     * 1 before reloading.
     */
    public int page = 1;
    /**
     * Rows of the latest response only, replaced by the handler each time; setList treats null or
     * zero rows as an empty page.
     */
    private List<Map<String, Object>> List = new ArrayList<Map<String, Object>>();
    /**
     * Every row shown, in order; the adapter is built on this list and handed it again on each
     * setData, and item clicks index into it.
     */
    private List<Map<String, Object>> Data = new ArrayList<Map<String, Object>>();
    /**
     * Set by getHttp and again from each response when it arrives, so setList uses the flag of
     * the request that produced that response.
     */
    private Boolean empty = true;
    private View footView;                           //没有更多数据时的底部布局
    /**
     * Kept at 0 or 1 so the footer is added at most once and only removed when present.
     */
    private int mFooterViewInfos = 0;                //是否已添加底部布局
    private JoinBillAdapter adapter = null;

    /**
     * Filter definition for ScreenDialog: one dictionary, code customerData, with the choices 1
     * and 2; replaced by the list the dialog returns after each choice.
     */
    private List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();            //筛选
    /**
     * Gathers every value the dialog has returned and is passed back to it on each opening.
     */
    private Map<String, Object> dialogMap = null;
    /**
     * Sent as deliver_status on every request; set from the customerData entry the dialog returns.
     */
    private String data_status = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_joinbill_tab1, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init looks views up through the activity, so it runs here, once the activity and this
        // fragment's view exist.
        init();
    }



    /**
     * 初始化控件
     */
    private void init() {
        // Views are found in the whole activity, not this fragment's view, so these ids must not
        // clash with the other tab's; this tab uses the fjt1 and asa1 ids.
        fjt1_ll_srceen = (LinearLayout)getActivity().findViewById(R.id.fjt1_ll_srceen);
        refresh_view = (PullToRefreshLayout)getActivity().findViewById(R.id.fjt1_refresh_view);
        pullList = (PullableListView)getActivity().findViewById(R.id.fjt1_pullList);

        asa_no_list = (LinearLayout)getActivity().findViewById(R.id.asa1_no_list);
        asa_tv_nolist = (TextView)getActivity().findViewById(R.id.asa1_tv_nolist);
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

        // First load asks for page 1 in replace mode, before the listeners are set.
        getHttp(true);

        MyListener listener = new MyListener();
        refresh_view.setOnRefreshListener(listener);

        // Inflated once with no parent and reused, so addFooterView and removeFooterView always
        // act on the same view.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.body_zanwu, null);

        //筛选
        fjt1_ll_srceen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScreenDialog(getActivity(),list1,dialogMap, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        // The chosen status code becomes deliver_status for later requests; page
                        // is reset so the reload starts from page 1 and replaces the list.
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
                // Both ids come from the tapped row's map and go to the package list screen as
                // extras.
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

            // Resetting page first makes getHttp(true) ask for page 1.
            page = 1;
            getHttp(true);
            // The finish message is queued right after the request is sent, so the indicator
            // closes on the next loop pass rather than when the response arrives.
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

            // getHttp asks for the page after page, which moves forward when that page arrives,
            // even empty, so every further pull past the end asks for the next, still empty, page.
            // A failed pull asks for the same page again.
            getHttp(false);
            // As in onRefresh, loadmoreFinish runs on the next loop pass, independent of the
            // response.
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
        // Replace asks for page itself, append for the next one: with page 2, a refresh asks for 1
        // after its reset and load-more asks for 3.
        final int requested = is_mass ? page : page + 1;
        map.put("page",requested);
        map.put("page_size", 10);
        map.put("deliver_type", 1);        //交接类型
        map.put("deliver_status", data_status);        //交接单状态
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCreditDeliverInfoListMoa);        //交接列表接口
        // Only onSuccess is overridden here, so only a successful reply reaches the handler.
        httpUtils.asyncPostMsg(getActivity(), map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // what 200 marks a data reply; arg1 carries the mode as 1 or 0 and arg2 the page
                // asked for, so the handler needs nothing saved at request time.
                msg.what = 200;
                msg.arg1 = is_mass ? 1 : 0;
                msg.arg2 = requested;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the fragment, and every list and view update happens there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 此处可以更新UI
            if (msg.what == 200) {
                // msg.obj is taken as this page's row list; page then records the page that
                // actually arrived.
                List = (List<Map<String, Object>>)msg.obj;
                empty = msg.arg1 == 1;
                page = msg.arg2;
                setList();
            }
        }
    };

    /**
     * Example: Data holds 10 rows and an append reply brings 0, so Data stays at 10 and the footer
     * is added; a later refresh with 10 rows clears Data, refills it with 10 and removes the
     * footer.
     */
    private void setList(){
        if(empty){
            Data.clear();
        }
        if(List != null && List.size()>0)
            Data.addAll(List);

        if(empty){
            // The adapter is created on the first replace reply and reused after that.
            if(adapter == null){ //第一次加载，绑定数据
                adapter = new JoinBillAdapter(getActivity(),Data);
                pullList.setAdapter(adapter);
            }else{
                // A replace reload drops the no-more-data footer, so it only shows after an empty
                // append.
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
                // The first empty append page adds the footer; further empty pages leave it as it
                // is.
                if(mFooterViewInfos <= 0){
                    pullList.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setData(Data);
            }
        }

        // The empty-list view follows Data in both modes, shown only when no rows remain.
        if(Data == null || Data.size() == 0)
            asa_no_list.setVisibility(View.VISIBLE);
        else
            asa_no_list.setVisibility(View.GONE);
    }
}

/*
 * Shows a paged, pull-to-refresh list of detail rows for one statistics date and type, under a
 * header built from the date, a type label and the amount. Each request posts page, a page size of
 * 10, stat_date and stat_type through asyncPostMsg. The success callback retags the message as 200
 * and hands it to the fragment's handler, which stores the rows in List and calls setList. setList
 * merges List into Data, clearing Data first when the request was a refresh, and adds a footer
 * once when a load-more returns no rows.
 */
package com.zx.imoa.Module.BusinessStatistics.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.BusinessStatistics.adapter.NewPaymentAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全新支付、出让再受让、再出让明细列表
 */
@SuppressLint("ValidFragment")
public class NewPaymentFragment extends BaseFragment {

    private LinearLayout asa_no_list;
    private TextView asa_tv_nolist;
    private PullToRefreshLayout refresh_view;
    private TextView fnp_tv_msg;
    private PullableListView pullList;
    /**
     * 1-based page number sent with each request; reset to 1 on pull-down refresh and raised by
     * one on load-more.
     */
    private int page = 1;
    /**
     * Rows of the latest response only; replaced by the handler on every 200 message.
     */
    private List<Map<String,Object>> List = new ArrayList<>();
    /**
     * Accumulated rows shown by the adapter; cleared only when a refresh response is handled.
     */
    private List<Map<String,Object>> Data = new ArrayList<>();
    /**
     * True while the pending request is a first load or refresh, so setList replaces Data instead
     * of appending.
     */
    private Boolean empty = true;
    /**
     * Count of attached footers, kept at 0 or 1 so footView is never added twice.
     */
    private int mFooterViewInfos = 0;
    private NewPaymentAdapter adapter = null;
    View view;
    private View footView;
    private String stat_date;
    private int stat_type;
    private String amount;
    @Override
    protected View getfragmentView() {
        return view;
    }
    /**
     * stat_type picks the header label and, minus one, the adapter's row mode, e.g. stat_type 2
     * gives mode 1.
     */
    public NewPaymentFragment(String stat_date, int stat_type, String amount) {
        super();
        this.stat_date = stat_date;
        this.stat_type = stat_type;
        this.amount = amount;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_payment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        fnp_tv_msg = (TextView) view.findViewById(R.id.fnp_tv_msg);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.fnp_refresh_view);
        pullList = (PullableListView) view.findViewById(R.id.fnp_pullList);
        asa_no_list = (LinearLayout) view.findViewById(R.id.asa_no_list);
        asa_tv_nolist = (TextView) view.findViewById(R.id.asa_tv_nolist);
        MyListener myListener = new MyListener();
        refresh_view.setOnRefreshListener(myListener);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.body_zanwu, null);
        asa_tv_nolist.setText(getResources().getString(R.string.no_data));
        // Types 1 and 2 have their own labels; any other value falls to the third, e.g. stat_type
        // 3 shows date, third label, amount and unit.
        if(stat_type == 1){
            fnp_tv_msg.setText(stat_date+"全新支付"+amount+"万元");
        }else if(stat_type == 2){
            fnp_tv_msg.setText(stat_date+"出让再受让"+amount+"万元");
        }else{
            fnp_tv_msg.setText(stat_date+"再出让"+amount+"万元");
        }
        getHttp(true);
    }
    /**
     * b is stored in empty before the request, and setList reads it when the response arrives.
     */
    private void getHttp(boolean b) {
        empty = b;
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", 10);
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_TransaRedeemDetailMoa);
        map.put("stat_date", stat_date);
        map.put("stat_type", stat_type);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // 200 is the code the fragment handler checks, so setList runs on the handler's
                // thread rather than inside the callback.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }
    private void setList(){
        // On refresh the old rows are dropped first, e.g. after three pages (30 rows) a refresh
        // returning 10 rows leaves 10.
        if(empty){
            Data.clear();
        }
        if(List != null && List.size() > 0){
            Data.addAll(List);
        }
        if(empty){
            if(adapter == null){
                // The adapter is created on the first response only; later responses reuse it
                // through setData.
                adapter = new NewPaymentAdapter(getActivity(),Data,stat_type-1);
                pullList.setAdapter(adapter);
            }else{
                // A refresh removes the footer left by an earlier empty load-more, so paging can
                // continue.
                if(mFooterViewInfos > 0){
                    pullList.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adapter.setData(Data);
            }
        }else{
            if(List != null && List.size() > 0){
                adapter.setData(Data);
            }else {
                // A load-more with no rows marks the end of data; the footer is added only if none
                // is attached.
                if (mFooterViewInfos <= 0) {
                    pullList.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setData(Data);
            }
        }
        // The placeholder replaces the list whenever Data is empty, e.g. when the first load
        // returns no rows.
        if(Data == null || Data.size() == 0){
            asa_no_list.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        }else {
            asa_no_list.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200){
                List = (List<Map<String, Object>>) msg.obj;
                setList();
            }
        }
    };
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // This local handler calls refreshFinish(0) on a later loop pass right after the
            // request is queued, not when its response arrives.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            page = 1;
            getHttp(true);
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
            // Advances to the next page, e.g. from 2 to 3, before requesting with append mode.
            page = page + 1;
            getHttp(false);
            handler.sendEmptyMessage(1);
        }
    }
}

/*
 * Shows a customer's moment list on the assignee detail screen as a pull-to-refresh list that is
 * fetched from the server page by page. A request goes out only from refresh() or a pull gesture.
 * Both go through getHttp, whose success callback posts the reply with what 200 to the handler,
 * which passes it to setList on the main thread. The shared page counter decides whether setList
 * replaces the rows or appends to them. The customer id is read from the host activity in
 * onAttach, so the fragment must be attached to an AssigneeDetailActivity before any request is
 * sent.
 */
package com.zx.imoa.Module.assignee.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.assignee.activity.AssigneeDetailActivity;
import com.zx.imoa.Module.assignee.adapter.DynamicAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 受让人动态
 */
public class DynamicFragment extends BaseFragment {

    private View view;

    private View rootView;
    private PullableListView listview_dynamic;
    private PullToRefreshLayout refresh_view;
    private DynamicAdapter adapter;
    private RelativeLayout rl_top;
    private LinearLayout ll_no_data;

    /**
     * Holds the rows from every page loaded so far. The adapter is given this same list, so it is
     * cleared and refilled in place, never reassigned.
     */
    private List<Map<String,Object>> dynamicList = new ArrayList<>();
    private String costomer_id = "";

    /**
     * Created on the fragment's thread, so list and view updates triggered by the network callback
     * run on the UI thread. Only messages with what 200 are handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200){
                List<Map<String, Object>> log_list = (List<Map<String, Object>>) msg.obj;
                setList(log_list);
            }
        }
    };
    /**
     * One-based page number sent with each request. A value of 1 means start over; larger values
     * append.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and then cached, so later calls return the same instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_assignee_dynmatic, null);
            listview_dynamic = (PullableListView) rootView.findViewById(R.id.listview_dynamtic);
            refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
            rl_top = (RelativeLayout) rootView.findViewById(R.id.rl_dynmatic_top);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity's view hierarchy rather than rootView, so the id must be
        // present there once the activity has been created.
        ll_no_data = getActivity().findViewById(R.id.ll_no_data_dynmatic);
        //刷新、加载的状态监听
        MyListener listener = new MyListener();
        //设置刷新、加载的监听事件
        refresh_view.setOnRefreshListener(listener);

        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the top bar jumps the list back to its first row.
                listview_dynamic.setSelection(0);
            }
        });

        page = 1;

        //滑动监听
        listview_dynamic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The bar stays hidden while the first row is at the top and appears as soon as
                // the list scrolls past it.
                if (firstVisibleItem == 0){
                    rl_top.setVisibility(View.GONE);
                }else {
                    rl_top.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 遍历并设置数据
     * @param list
     */
    private void setList(List<Map<String, Object>> list) {
        // On page 1 the old rows are dropped; on later pages new rows are appended. For example,
        // 100 rows on page 1 followed by 40 rows on page 2 gives 140 rows.
        if (page == 1) {
            dynamicList.clear();
        }

        dynamicList.addAll(list);

        // The no-data view appears only when no rows are held at all. An empty later page leaves
        // the rows already loaded on screen.
        if (dynamicList !=null && dynamicList.size() != 0){
            ll_no_data.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
            // The adapter is built on the first non-empty result; after that it is only handed the
            // list again.
            if (adapter == null){
                adapter = new DynamicAdapter(getActivity(),dynamicList);
                listview_dynamic.setAdapter(adapter);
            }else {
                adapter.setData(dynamicList);
            }
        }else {
            ll_no_data.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        }
    }

    /**
     * 动态列表查询接口
     */
    private void getHttp() {
        Map<String,Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerMomentList);
        map.put("page", page);
        // Asks for 100 rows per page, along with the current page number and the customer id taken
        // in onAttach.
        map.put("page_size", "100");
        map.put("costomer_id", costomer_id);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                // Reuses the callback's message, retagged with what 200 so that the handler routes
                // its obj to setList.
                message.what = 200;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 获取受让人详情id
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AssigneeDetailActivity; any other host throws
        // ClassCastException here.
        costomer_id = ((AssigneeDetailActivity)context).getCustomerID();
    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached view from its parent lets the next onCreateView return it again
        // without it already having a parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * 外部调用刷新方法
     */
    public void refresh(){
        // Resets to the first page so the reply replaces the list instead of extending it.
        page = 1;
        getHttp();
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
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
            // A pull-down restarts from page 1. The finish message is posted right after the
            // request is queued, so the control stops refreshing without waiting for the reply.
            page = 1;
            getHttp();
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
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
            // The page is advanced before the request, so the reply is appended to the rows
            // already loaded.
            page ++;
            getHttp();
            handler.sendEmptyMessage(1);
        }
    }
}

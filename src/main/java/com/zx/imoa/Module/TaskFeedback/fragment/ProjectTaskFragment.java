/*
 * Shows a paged, pull-to-refresh list of project tasks needing feedback today, seeded with the
 * rows passed to the constructor. Refresh and load-more set the page number and call getHttp. The
 * asynchronous reply travels through the fragment's handler into setList, which clears or extends
 * the Data list shared with the adapter, according to the empty flag stored by getHttp. A footer
 * marks a pull-up that returned nothing. The views, HTTP helper and adapter are all created in
 * init, which runs from onActivityCreated and must precede any request or Update.
 */
package com.zx.imoa.Module.TaskFeedback.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.Module.TaskFeedback.adapter.ProjectTaskFeedbackAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ProjectTaskFragment extends Fragment {

    HttpUtils httpUtils = null;
    private PullToRefreshLayout refresh_view;//刷新集合
    private PullableListView pullList;//任务列表listview
    /**
     * 1-based page number for requests. Refresh resets it to 1, and each load-more adds one,
     * whether or not the previous page had rows.
     */
    private int page = 1;// 页码默认为1

    private LinearLayout asa_no_list;

    private View footView;  //尾部暂无数据
    private TextView asa_tv_nolist;

    /**
     * The adapter holds this very list, so Data is cleared and refilled in place, never
     * reassigned.
     */
    private List<Map<String, Object>> Data = new ArrayList<>();  //总数据集

    /**
     * Only the most recent page: the constructor's rows at first, later each reply's tasklist.
     */
    private List<Map<String, Object>> List; //每页数据集

    /**
     * true means the next setList replaces Data (initial display, refresh); false means it appends
     * (load-more).
     */
    private Boolean empty = true;
    /**
     * Tracks whether the footer is attached (0 or 1), so it is neither added twice nor removed
     * when absent.
     */
    private int mFooterViewInfos = 0;

    private ProjectTaskFeedbackAdapter adapter = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                Map Map = (Map) msg.obj;
                List = (List) Map.get("tasklist");
                setList();
            }
        }
    };

    public ProjectTaskFragment(List<Map<String, Object>> list_normal) {
        // These rows are shown by init's first setList call without a network request.
        this.List = list_normal;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_task, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The ids are resolved against the host activity's views, not the fragment's own inflated
        // layout.
        refresh_view = (PullToRefreshLayout) getActivity().findViewById(R.id.fpt_refresh_view);
        pullList = (PullableListView) getActivity().findViewById(R.id.fpt_pullList);
        asa_no_list = (LinearLayout) getActivity().findViewById(R.id.asa1_no_list);
        asa_tv_nolist = (TextView) getActivity().findViewById(R.id.asa1_tv_nolist);
        asa_tv_nolist.setText("今日没有需要反馈的任务！");

        httpUtils = new HttpUtils(getActivity());

        MyListener myListener = new MyListener();
        refresh_view.setOnRefreshListener(myListener);  //下拉刷新及上拉加载更多监听
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.body_zanwu, null);  //初始配置暂无数据view

        setList();
    }

    /**
     * The mode flag is saved before the asynchronous call so the reply knows whether to replace or
     * append. Each request asks for the current page with 10 rows.
     */
    private void getHttp(boolean t) {
        this.empty = t;

        Map<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("page_size", 10);
        maps.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetTask);
        maps.put("content", 2);
        httpUtils.asyncPostMsg(getActivity(), maps, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Overwrites the row at position and redraws. position must be a valid index into Data, and
     * init must already have built the adapter.
     */
    public void Update(Map<String, Object> mydata, int position) {
        Data.set(position, mydata);
        adapter.setData(Data);
    }

    /**
     * On replace mode, a later call reuses the existing adapter and drops any footer. On append
     * mode, rows are simply shown, or, if the page was empty, the footer is attached once.
     */
    private void setList() {
        if (empty) Data.clear();
        if (List != null && List.size() > 0) Data.addAll(List);
        if (empty) {
            if (adapter == null) {  //没有列表
                adapter = new ProjectTaskFeedbackAdapter(getActivity(), Data);
                pullList.setAdapter(adapter);
            } else {  //有列表
                if (mFooterViewInfos > 0) {  //页码刷新为第一页阶段
                    pullList.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adapter.setData(Data);
            }
        } else { //上拉加载页码递增 分为请求数据有和没有俩种
            if (List != null && List.size() > 0) {
                adapter.setData(Data);
            } else {
                if (mFooterViewInfos <= 0) {
                    pullList.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setData(Data);
            }
        }

        // When Data is empty, the refresh view is hidden and only the no-data layout shows.
        if (Data == null || Data.size() == 0) {  //没有数据显示暂无数据布局
            asa_no_list.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        } else {
            asa_no_list.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
        }
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Ends the refresh animation as soon as the request has been queued, not when the
            // reply arrives.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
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
            // Incrementing first means the request asks for the next page; false keeps existing
            // rows.
            page = page + 1;
            getHttp(false);
            handler.sendEmptyMessage(1);
        }
    }
}

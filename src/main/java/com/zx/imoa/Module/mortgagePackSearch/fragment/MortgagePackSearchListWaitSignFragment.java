/*
 * Shows credit packages of operation type 1 as a pull-to-refresh list fetched ten per page, with
 * their total count in a label. getMsg sends the request through httpUtils, and the callback
 * passes the reply, tagged with its page number, to handler. handler sets the count, stores the
 * page in pager and calls setMsg to fill the list. Refresh paths reset pager to 1 and set empty
 * true, while pull-up sets empty false so the following page is requested and appended. Each
 * gesture's animation is ended right after the request goes out, not when its reply comes back.
 */
package com.zx.imoa.Module.mortgagePackSearch.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.JoinBill.adapter.JoinBillDetailsAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MortgagePackSearchListWaitSignFragment extends BaseFragment {

    /**
     * 待签包件
     */
    private TextView tv_wait_sign;
    private PullToRefreshLayout plrl_wait_sign;
    private PullableListView pl_wait_sign;
    private LinearLayout ll_handler;
    private LinearLayout ll_no_date;

    /**
     * Decides how the next handled reply is used: true replaces the shown rows, false appends. Its
     * value is taken when the reply is handled.
     */
    private boolean empty;

    /**
     * A new handler is built on each gesture, solely to stop that gesture's animation.
     */
    Handler refresHandler = null;
    Handler loadHandler = null;
    /**
     * One-based index of the last page shown. It is reset to 1 on refresh and advanced when a
     * load-more page arrives.
     */
    private int pager = 1;

    /**
     * list keeps just the latest reply's rows, and data keeps all pages shown so far and backs the
     * adapter.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private JoinBillDetailsAdapter adapter = null;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mortgage_pack_search_wait_sign, container, false);
        ll_handler = (LinearLayout) view.findViewById(R.id.ll_handler);
        ll_no_date = (LinearLayout) view.findViewById(R.id.ll_no_date);
        tv_wait_sign = (TextView) view.findViewById(R.id.tv_wait_sign);
        plrl_wait_sign = (PullToRefreshLayout) view.findViewById(R.id.plrl_wait_sign);
        pl_wait_sign = (PullableListView) view.findViewById(R.id.pl_wait_sign);
        plrl_wait_sign.setOnRefreshListener(new MyBigListener());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The initial load is a page-1 refresh, run after the host activity is created.
        refesh();
    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    /**
     * 刷新列表
     */
    public void refesh() {
        pager = 1;
        empty = true;
        getMsg();
    }

    /**
     * 获取包件列表
     */
    private void getMsg() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCreditPackageListByTypeMoa);
        map.put("oper_type", "1");//1待签收
        // Refresh gives empty true and pager 1, so page 1 is requested. A load more with pager 2
        // requests page 3. Keeping the value final lets the callback return it in arg1.
        final int page = empty ? pager : pager + 1;
        map.put("page", page);
        map.put("page_size", 10);
        httpUtils.asyncPostMsg(getActivity(), map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // what 0 is the code handler checks for, and arg1 lets pager follow the page
                // actually received.
                msg.what = 0;
                msg.arg1 = page;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                // An empty count string is displayed as 0.
                if ("".equals(CommonUtils.getO(map, "credit_count"))) {
                    tv_wait_sign.setText("0");
                } else {
                    tv_wait_sign.setText(CommonUtils.getO(map, "credit_count"));
                }

                list = CommonUtils.getList(map, "packageList");
                pager = msg.arg1;
                // The flag is read now, so a gesture made while the request was pending controls
                // whether the rows replace or append.
                setMsg(empty);
            }
        }
    };

    /**
     * Combines list with data and toggles the views. With 10 rows on screen and 4 arriving, a
     * refresh shows 4 and a load more shows 14. An empty load-more page leaves the shown rows as
     * they are.
     */
    private void setMsg(Boolean empty) {
        if (empty) {
            data.clear();
        }
        if (list.size() > 0) {
            data.addAll(list);
        }
        if (data.size() > 0) {
            ll_handler.setVisibility(View.VISIBLE);
            ll_no_date.setVisibility(View.GONE);
            if (empty) {
                // The adapter is created on the data list when the first rows arrive. After that,
                // refreshes pass it the same list via setData.
                if (adapter == null) {
                    adapter = new JoinBillDetailsAdapter(getActivity(), data, 0, null);
                    pl_wait_sign.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setData(data);
                }

            } else {
                if (list.size() > 0 || list != null) {
                    adapter.setData(data);
                } else {
                    adapter.setData(data);
                }
            }
        } else {
            // When data ends up empty, the no-data view replaces the list container, and the
            // adapter is not touched.
            ll_handler.setVisibility(View.GONE);
            ll_no_date.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class MyBigListener implements PullToRefreshLayout.OnRefreshListener {
        @SuppressLint("HandlerLeak")
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            refresHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        // The message is queued just after getMsg returns, so the refresh
                        // animation stops before the reply is awaited.
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            pager = 1;
            empty = true;
            getMsg();
            refresHandler.sendEmptyMessage(1);
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            loadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        // The load-more animation stops when this queued message is handled,
                        // regardless of the reply.
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // The request asks for the page after pager, e.g. 1 gives 2 and requests rows 11 to 20
            // at 10 per page. pager advances only when that page arrives.
            empty = false;
            getMsg();
            loadHandler.sendEmptyMessage(1);
        }

    }

}

/*
 * Shows one month's team commission broken down by salesperson as a paged, pull-to-refresh list
 * with summary totals above it. The host passes the query through getPersonnelId, and a load
 * starts when the page becomes visible, or from onActivityCreated if it became visible before the
 * activity existed. getMsg posts the request, and its success callback forwards the response to
 * the handler with the page number that was asked for. The handler fills the totals and calls
 * setMsg, which merges the rows into data, updates the adapter, and switches between the footer,
 * the list and the no-data view.
 */
package com.zx.imoa.Module.commission.fragment;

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
import com.zx.imoa.Module.commission.activity.FormulaActivity;
import com.zx.imoa.Module.commission.adapter.TeamCommMonBySalemanAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamCommMonBySalemanFragment extends BaseFragment {
    /**
     * Holds the most recent decoded response; getMsg builds its request in a local variable of the
     * same name, so this field is untouched there.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Rows of the most recently received page only, which may be null or empty.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * All rows shown so far, across pages; the adapter receives this same list object.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private TeamCommMonBySalemanAdapter adapter = null;
    /**
     * Page number of the last response received, set from msg.arg1 in the handler.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * True means the next response replaces data (refresh) and false means it is appended (load
     * more); getMsg sets it and setMsg reads it when the response arrives.
     */
    private Boolean empty = true;
    /**
     * Counts attached footers and stays at 0 or 1, so addFooterView never runs twice for footView.
     */
    private int mFooterViewInfos = 0;
    private View footView;
    private String personnel_id = "";
    private String statics_month = "";
    /**
     * Not assigned anywhere in this class, so every request sends its initial value.
     */
    private String searchInfo = "";
    private String dept_ids = "";
    private String team_comm_mon = "";
    private String base_rule_type = "";
    private String title = "";
    private String from = "";
    private String is_manager = "";

    private View rootView;
    private PullableListView ptlv_saleman;
    private TextView tv_formula;
    private TextView tv_count;
    private LinearLayout ll_double;
    private TextView tv_work_team_comm_mon;
    private LinearLayout ll_count1;
    private LinearLayout ll_count;
    private TextView tv_pluralism_team_comm_mon;

    private PullToRefreshLayout ptrl_saleman;

    @BindView(id = R.id.ll_no_date)
    private LinearLayout ll_no_date;

    /**
     * Set by the first getMsg and never cleared in this class, so setUserVisibleHint triggers at
     * most one load; later reloads come from the pull gestures or a direct refesh call.
     */
    private boolean is_http = false;
    private boolean is_vis = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                map = (Map<String, Object>) msg.obj;
                // Rule type "1" shows two sub-totals, and each row is hidden when its value is an
                // empty string.
                if("1".equals(base_rule_type)){
                    ll_double.setVisibility(View.VISIBLE);
                    if("".equals((String)CommonUtils.getO(map, "work_team_comm_mon"))){
                        ll_count1.setVisibility(View.GONE);
                    }else{
                        ll_count1.setVisibility(View.VISIBLE);
                        tv_work_team_comm_mon.setText((String)CommonUtils.getO(map, "work_team_comm_mon"));
                    }
                    if("".equals((String)CommonUtils.getO(map, "pluralism_team_comm_mon"))){
                        ll_count.setVisibility(View.GONE);
                    }else{
                        ll_count.setVisibility(View.VISIBLE);
                        tv_pluralism_team_comm_mon.setText((String)CommonUtils.getO(map, "pluralism_team_comm_mon"));
                    }
                }else{
                    ll_double.setVisibility(View.GONE);
                }
                tv_count.setText((String)CommonUtils.getO(map, "add_up_to_fmt"));
                list = CommonUtils.getList(map, "list");
                // Takes the requested page even when that page has no rows: if page 3 comes back
                // empty, page becomes 3 and the next load-more asks for 4.
                page = msg.arg1;
                // Passes the field, so the parameter and this.empty inside setMsg hold the same
                // value.
                setMsg(empty);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so views are looked up and listeners attached only on the
        // first call; later calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_team_comm_mon_by_saleman, container, false);
            tv_formula = (TextView) rootView.findViewById(R.id.tv_formula);
            tv_count = (TextView) rootView.findViewById(R.id.tv_count);
            ll_double = (LinearLayout) rootView.findViewById(R.id.ll_double);
            tv_work_team_comm_mon = (TextView) rootView.findViewById(R.id.tv_work_team_comm_mon);
            ll_count1 = (LinearLayout) rootView.findViewById(R.id.ll_count1);
            ll_count = (LinearLayout) rootView.findViewById(R.id.ll_count);
            tv_pluralism_team_comm_mon = (TextView) rootView.findViewById(R.id.tv_pluralism_team_comm_mon);
            ptrl_saleman = (PullToRefreshLayout) rootView.findViewById(R.id.ptrl_saleman);
            ptlv_saleman = (PullableListView) rootView.findViewById(R.id.ptlv_saleman);
            ll_no_date = (LinearLayout) rootView.findViewById(R.id.ll_no_date);

            tv_formula.setText(CommonUtils.setUnderLine("公式"));
            // The extras are read at click time, so they reflect the latest getPersonnelId call.
            tv_formula.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FormulaActivity.class);
                    intent.putExtra("team_comm_mon", team_comm_mon);
                    intent.putExtra("base_rule_type", base_rule_type);
                    intent.putExtra("from", from);
                    intent.putExtra("is_manager", is_manager);
                    getActivity().startActivity(intent);
                }
            });

            MyListener myListener = new MyListener();
            ptrl_saleman.setOnRefreshListener(myListener);

            // Inflated without a parent; setMsg attaches and detaches it as the "no more" footer.
            footView = LayoutInflater.from(getActivity()).inflate( R.layout.body_zanwu, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (is_vis) {
            refesh();
        }
    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    /**
     * Must run before the first load because getMsg reads these fields; personnel_id,
     * statics_month and title reach the adapter only when it is first created.
     */
    public void getPersonnelId(String is_manager, String from, String personnel_id, String dept_ids, String statics_month, String team_comm_mon, String base_rule_type, String title) {
        this.is_manager = is_manager;
        this.from = from;
        this.personnel_id = personnel_id;
        this.statics_month = statics_month;
        this.dept_ids = dept_ids;
        this.team_comm_mon = team_comm_mon;
        this.base_rule_type = base_rule_type;
        this.title = title;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Without an activity the request cannot run yet, so only the flag is set and
            // onActivityCreated loads later.
            if (getActivity() == null) {
                is_vis = true;
            } else {
                if (!is_http) {
                    refesh();
                }
            }
        }
    }

    public void refesh() {
        page = 1;
        empty = true;
        getMsg(empty);
    }

    /**
     * The page number is captured in reqPage and returned through arg1, so the handler records the
     * page that was actually requested.
     */
    private void getMsg(boolean empty1) {
        is_http = true;
        empty = empty1;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetNewTeamCommMonBySaleman);
        // Refresh asks for the current page (1 after a reset); load-more asks for the next one,
        // e.g. page 2 → request 3.
        final int reqPage = empty1 ? page : page + 1;
        map.put("page", reqPage);
        map.put("page_size", page_size);
        map.put("personnel_id", personnel_id);
        map.put("dept_ids", dept_ids);
        map.put("statics_month", statics_month);
        map.put("searchInfo", searchInfo);

        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // what = 0 selects the only branch the handler acts on.
                msg.what = 0;
                msg.arg1 = reqPage;
                handler.sendMessage(msg);
            }
        });
    }

    private void setMsg(Boolean empty) {
        if (this.empty) {
            data.clear();
        }

        // Any response with no rows adds the footer here, unless it is already attached.
        if (list != null && list.size() > 0) {
            data.addAll(list);
        } else if (mFooterViewInfos <= 0) {
            ptlv_saleman.addFooterView(footView);
            mFooterViewInfos += 1;
        }

        // With no rows at all, the list is hidden and the method returns before the adapter is
        // touched; a footer attached above stays attached.
        if (data.size() > 0) {
            ptrl_saleman.setVisibility(View.VISIBLE);
            ll_no_date.setVisibility(View.GONE);
        } else {
            ptrl_saleman.setVisibility(View.GONE);
            ll_no_date.setVisibility(View.VISIBLE);
            return;
        }
        if (empty) {
            // Fresh data replaces the old, so the "no more" footer from an earlier empty page is
            // removed.
            if (mFooterViewInfos > 0) {
                ptlv_saleman.removeFooterView(footView);
                mFooterViewInfos = 0;
            }
            // The adapter is created on the first non-empty response and later only receives data
            // again through setdata.
            if (adapter == null) {
                adapter = new TeamCommMonBySalemanAdapter(getActivity(), data, personnel_id, statics_month, title);
                ptlv_saleman.setAdapter(adapter);
            } else {
                adapter.setdata(data);
            }
        } else {
            if (list != null && list.size() > 0) {
                adapter.setdata(data);
            } else {
                // In append mode with no rows, the first block has normally attached the footer
                // already, so this check usually finds it present.
                if (mFooterViewInfos <= 0) {
                    ptlv_saleman.addFooterView(footView);
                    mFooterViewInfos += 1;
                }
                adapter.setdata(data);
            }
        }
    }

    /***
     * 上拉下拉监听
     */
    @SuppressLint("HandlerLeak")
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // This handler is posted to right away, so the refresh indicator finishes on the next
            // loop pass, not when the server response arrives.
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            // Reset before the call so getMsg(true) requests page 1.
            page = 1;
            getMsg(true);
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // The request asks for the page after page, with no upper bound; page advances only when
            // that page arrives. After the last page, requests keep returning empty lists.
            getMsg(false);
            handler.sendEmptyMessage(1);
        }
    }
}

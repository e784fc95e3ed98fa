/*
 * Shows a paged list of one person's commission rows for a month and commission item, loading when
 * the fragment becomes visible. The caller first sets the query values through getPersonnelId.
 * setUserVisibleHint, or onActivityCreated if visibility came before attachment, calls refesh,
 * which resets the page and posts the request. The response arrives on handler, which sets the
 * total and the formula link by comm_item_ids, and setMsg then merges the rows into data and picks
 * one of three adapters. Pull-to-refresh reloads page 1 and load-more appends the next page. The
 * shared empty flag decides replace or append, and a footer view marks that a page came back
 * empty.
 */
package com.zx.imoa.Module.commission.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.commission.activity.FormulaActivity;
import com.zx.imoa.Module.commission.adapter.PersonalCommissionInfoAdapter;
import com.zx.imoa.Module.commission.adapter.PersonalCommissionInfoOtherAdapter;
import com.zx.imoa.Module.commission.adapter.PersonalCommissionInfoTaxationAdapter;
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

public class PersonalCommissionInfoFragment extends BaseFragment {
    private View rootView, footView;
    private TextView tv_formula, tv_count;
    private PullableListView ptlv_commission;
    private PullToRefreshLayout ptrl_commission;
    /**
     * Holds the last response map parsed in the handler.
     */
    private Map<String, Object> map = null;
    /**
     * Also assigned by findViewById in onCreateView, so the field is set by the time setMsg uses
     * it.
     */
    @BindView(id = R.id.ll_no_date)
    private LinearLayout ll_no_date;
    /**
     * list holds the rows of the last response only; data accumulates all rows shown and is the
     * list handed to the adapters.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private List<Map<String, Object>> data = new ArrayList<>();
    private PersonalCommissionInfoAdapter adapter = null;
    private PersonalCommissionInfoTaxationAdapter adapter_taxation = null;
    private PersonalCommissionInfoOtherAdapter adapter_other = null;
    private int page = 1;
    private int page_size = 10;
    /**
     * True means the next response replaces data; false means it is appended. getMsg sets it and
     * setMsg reads it when the response arrives.
     */
    private Boolean empty = true;
    /**
     * Counts how many times footView is attached; the code keeps it at 0 or 1 so the footer is
     * never added twice.
     */
    private int mFooterViewInfos = 0;
    private String personnel_id = "", statics_month = "", searchInfo = "", comm_item_ids = "", team_comm_mon = "", base_rule_type = "";
    /**
     * is_http turns true after the first response is handled and stops setUserVisibleHint from
     * reloading; is_vis records that the fragment became visible before an activity was attached.
     */
    private boolean is_http = false, is_vis = false;
    private String from = "", is_manager = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused, so a recreated view keeps the same widgets,
        // listeners and footer.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal_commission_info, container, false);
            tv_formula = (TextView) rootView.findViewById(R.id.tv_formula);
            tv_count = (TextView) rootView.findViewById(R.id.tv_count);
            ptlv_commission = (PullableListView) rootView.findViewById(R.id.ptlv_commission);
            ptrl_commission = (PullToRefreshLayout) rootView.findViewById(R.id.ptrl_commission);
            ll_no_date = (LinearLayout) rootView.findViewById(R.id.ll_no_date);
            tv_formula.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the fragment's current rule values and is_manager to FormulaActivity
                    // when the formula link is tapped.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FormulaActivity.class);
                    intent.putExtra("team_comm_mon", team_comm_mon);
                    intent.putExtra("base_rule_type", base_rule_type);
                    intent.putExtra("from", from);
                    intent.putExtra("is_manager", is_manager);
                    getActivity().startActivity(intent);
                }
            });

            PersonalCommissionInfoFragment.MyListener myListener = new PersonalCommissionInfoFragment.MyListener();
            ptrl_commission.setOnRefreshListener(myListener);
            // Inflated once so the same footer instance can be added and later removed from the
            // list.
            footView = LayoutInflater.from(getActivity()).inflate(R.layout.body_zanwu, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the load deferred by setUserVisibleHint when visibility arrived before the
        // activity.
        if (is_vis) {
            refesh();
        }
    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    /**
     * This overload leaves is_manager at its previous value, which starts as the empty string.
     */
    public void getPersonnelId(String from, String personnel_id, String comm_item_ids, String statics_month, String team_comm_mon, String base_rule_type) {
        this.from = from;
        this.personnel_id = personnel_id;
        this.comm_item_ids = comm_item_ids;
        this.statics_month = statics_month;
        this.team_comm_mon = team_comm_mon;
        this.base_rule_type = base_rule_type;
    }

    public void getPersonnelId(String is_manager, String from, String personnel_id, String comm_item_ids, String statics_month, String team_comm_mon, String base_rule_type) {
        this.is_manager = is_manager;
        this.from = from;
        this.personnel_id = personnel_id;
        this.comm_item_ids = comm_item_ids;
        this.statics_month = statics_month;
        this.team_comm_mon = team_comm_mon;
        this.base_rule_type = base_rule_type;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no activity yet, the load is deferred through is_vis; otherwise it loads only if no
        // response has been handled, so later visibility changes do not reload.
        if (isVisibleToUser) {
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
        // Goes back to page 1 and marks the next response as a replacement.
        page = 1;
        empty = true;
        getMsg(empty);
    }

    private void getMsg(boolean empty) {
        // The flag is stored in the field because the response arrives later through the handler,
        // which passes this field on to setMsg.
        this.empty = empty;
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetPersonnelCommMonMoa);
        // page is read when the request is built, so callers must set it before calling getMsg.
        map.put("page", page);
        map.put("page_size", page_size);
        map.put("personnel_ids", personnel_id);
        map.put("comm_item_ids", comm_item_ids);
        map.put("statics_month", statics_month);
        map.put("searchInfo", searchInfo);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // what is set to 0 so the message reaches the single case in handler.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A response arriving after the fragment has detached is dropped.
                    if (getActivity() == null) {
                        break;
                    }
                    map = (Map<String, Object>) msg.obj;
                    tv_count.setText(CommonUtils.getO(map, "add_up_to_fmt"));
                    list = CommonUtils.getList(map, "rank_list");
                    // Item "05" shows an underlined formula link with an orange total, "06" hides
                    // the link with a blue total, and any other item shows the link with a blue
                    // total.
                    if ("05".equals(comm_item_ids)) {
                        tv_formula.setVisibility(View.VISIBLE);
                        tv_formula.setText(CommonUtils.setUnderLine("公式"));
                        tv_count.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_orange));
                    } else if ("06".equals(comm_item_ids)) {
                        tv_formula.setVisibility(View.GONE);
                        tv_count.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_blue));
                    } else {
                        tv_formula.setVisibility(View.VISIBLE);
                        tv_formula.setText(CommonUtils.setUnderLine("公式"));
                        tv_count.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_blue));
                    }
                    setMsg(empty);
                    break;
            }
        }
    };

    /**
     * The parameter shadows the field; the clear check reads the field and the branch below reads
     * the parameter, and both hold the same value because the handler passes the field.
     */
    private void setMsg(Boolean empty) {
        is_http = true;
        if (this.empty) {
            data.clear();
        }
        // A page with rows is appended; an empty page attaches the footer once.
        if (list != null && list.size() > 0) {
            data.addAll(list);
        } else {
            if (mFooterViewInfos <= 0) {
                ptlv_commission.addFooterView(footView);
                mFooterViewInfos = mFooterViewInfos + 1;
            }
        }

        if (data.size() > 0) {
            ptrl_commission.setVisibility(View.VISIBLE);
            ll_no_date.setVisibility(View.GONE);
            // On a replace, data now holds only the new rows, so any footer left from an earlier
            // empty page is removed.
            if (empty) {
                if (mFooterViewInfos > 0) {
                    ptlv_commission.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                // The adapter is created only once, chosen by comm_item_ids at the first non-empty
                // response; later responses call setdata on the adapter that matches the current
                // comm_item_ids.
                if (adapter == null && adapter_taxation == null && adapter_other == null) {
                    if ("05".equals(comm_item_ids)) {
                        adapter_taxation = new PersonalCommissionInfoTaxationAdapter(getActivity(), data);
                        ptlv_commission.setAdapter(adapter_taxation);
                    } else if ("06".equals(comm_item_ids)) {
                        tv_formula.setVisibility(View.GONE);
                        adapter_other = new PersonalCommissionInfoOtherAdapter(getActivity(), data);
                        ptlv_commission.setAdapter(adapter_other);
                    } else {
                        adapter = new PersonalCommissionInfoAdapter(getActivity(), data);
                        ptlv_commission.setAdapter(adapter);
                    }
                } else {
                    if ("05".equals(comm_item_ids)) {
                        adapter_taxation.setdata(data);
                    } else if ("06".equals(comm_item_ids)) {
                        adapter_other.setdata(data);
                    } else {
                        adapter.setdata(data);
                    }
                }
            } else {
                // A load-more that returned rows pushes the grown data to the adapter.
                if (list != null && list.size() > 0) {
                    if ("05".equals(comm_item_ids)) {
                        adapter_taxation.setdata(data);
                    } else if ("06".equals(comm_item_ids)) {
                        adapter_other.setdata(data);
                    } else {
                        adapter.setdata(data);
                    }
                } else {
                    // A load-more that returned nothing keeps the existing rows, attaches the
                    // footer if absent and refreshes the adapter with unchanged data.
                    if (mFooterViewInfos <= 0) {
                        ptlv_commission.addFooterView(footView);
                        mFooterViewInfos = mFooterViewInfos + 1;
                    }
                    if ("05".equals(comm_item_ids)) {
                        adapter_taxation.setdata(data);
                    } else if ("06".equals(comm_item_ids)) {
                        adapter_other.setdata(data);
                    } else {
                        adapter.setdata(data);
                    }
                }
            }
        } else {
            // With no rows at all the list is hidden and the no-data view is shown.
            ptrl_commission.setVisibility(View.GONE);
            ll_no_date.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drives pull-to-refresh and load-more on the list, each posting its own finish message.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @SuppressLint("HandlerLeak")
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };

            // refreshFinish is queued right after the request is sent, so the spinner ends without
            // waiting for the response.
            page = 1;
            getMsg(true);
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
            // The page grows before the request, for example 2 becomes 3; an empty page keeps the
            // higher number, so the next load-more asks for page 4.
            page++;
            getMsg(false);
            handler.sendEmptyMessage(1);

        }
    }
}

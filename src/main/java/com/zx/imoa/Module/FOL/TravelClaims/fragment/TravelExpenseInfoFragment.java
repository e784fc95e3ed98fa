/*
 * Shows the expense part of a travel claim: when the host passes the claim map to getMsg, it shows
 * the formatted total_amount and lists the trip_detailList entries through
 * TravelExpenseInfoAdapter. Views are looked up in init, which runs from onActivityCreated, so
 * getMsg must come after that or the view fields are still null. getScrollableView returns that
 * list, and getfragmentView returns the inflated root, for ScrollAbleFragment's use.
 */
package com.zx.imoa.Module.FOL.TravelClaims.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.TravelClaims.adapter.TravelExpenseInfoAdapter;
import com.zx.imoa.Module.StaffManagement.fragment.ScrollAbleFragment;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建出差报销流程 费用信息
 */
public class TravelExpenseInfoFragment extends ScrollAbleFragment {

    //申请金额
    private TextView tv_count_money;

    //无数据
    private RelativeLayout rl_no_data2;

    private ListView lv_expense_info;

    private View rootView;

    private List<Map<String, Object>> list = new ArrayList<>();

    private TravelExpenseInfoAdapter adapter = null;

    /**
     * Holds the last claim map passed to getMsg; the empty initial map is replaced before setData
     * reads it.
     */
    private Map<String, Object> map = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_travle_expense_info, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The lookups go through getActivity(), so they search the host activity's whole view
        // tree, not just rootView.
        rl_no_data2 = (RelativeLayout) getActivity().findViewById(R.id.rl_no_data2);
        tv_count_money = (TextView) getActivity().findViewById(R.id.tv_count_money);
        lv_expense_info = (ListView) getActivity().findViewById(R.id.lv_expense_info);
    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    public void getMsg(Map<String, Object> map) {
        this.map = map;
        setData();
    }

    private void setData() {
        tv_count_money.setText(CommonUtils.formatThousands(CommonUtils.getO(map, "total_amount")));
        list = CommonUtils.getList(map, "trip_detailList");
        // A null trip list leaves visibility and the adapter unchanged, while an empty list shows
        // the no-data panel and hides the list.
        if (list != null) {
            if (list.size() > 0) {
                rl_no_data2.setVisibility(View.GONE);
                lv_expense_info.setVisibility(View.VISIBLE);
                // Each call builds a new adapter instead of passing the list to the old one's
                // setData.
                adapter = new TravelExpenseInfoAdapter(getActivity(), list);
                lv_expense_info.setAdapter(adapter);
            } else {
                rl_no_data2.setVisibility(View.VISIBLE);
                lv_expense_info.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return lv_expense_info;
    }
}

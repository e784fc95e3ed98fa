/*
 * Lists the loan bills linked to a reimbursement and shows a placeholder when there are none.
 * init, run from onActivityCreated, finds the views. The host's later getMsg call stores the bill
 * map and from_model and runs setData. getMsg must therefore come after onActivityCreated.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zx.imoa.Module.FOL.ExpensesClaims.adapter.RelationLoanBillAdapter;
import com.zx.imoa.Module.StaffManagement.fragment.ScrollAbleFragment;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationLoanBillFragment extends ScrollAbleFragment{

    private View rootView;//缓存Fragment view
    private ListView lv_reimburse_bill;
    private RelativeLayout rl_no_data2;
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private Map<String, Object> map = new HashMap<>();
    private RelationLoanBillAdapter adapter = null;
    /**
     * Passed unchanged to RelationLoanBillAdapter; it stays "" until getMsg supplies a value.
     */
    private String from_model = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reimburse_bill, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * 初始化布局控件
     */
    private void init() {
        // Looked up in the host activity's view hierarchy, not in rootView.
        rl_no_data2 = (RelativeLayout) getActivity().findViewById(R.id.rl_no_data2);
        lv_reimburse_bill = (ListView) getActivity().findViewById(R.id.lv_reimburse_bill);
    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    public void getMsg(Map<String, Object> map, String from_model){
        this.map = map;
        this.from_model = from_model;
        setData();
    }

    /**
     * 设置fragment的数据
     */
    private void setData() {

        // A null list leaves both views as they were. An empty list shows rl_no_data2. Example: 3
        // entries hide the placeholder and show three rows, with a new adapter on each call.
        list = CommonUtils.getList(map,"loanRelationList");
        if (list != null) {
            if (list.size() > 0) {
                rl_no_data2.setVisibility(View.GONE);
                lv_reimburse_bill.setVisibility(View.VISIBLE);
                adapter = new RelationLoanBillAdapter(getActivity(), list, from_model);
                lv_reimburse_bill.setAdapter(adapter);
            } else {
                rl_no_data2.setVisibility(View.VISIBLE);
                lv_reimburse_bill.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getScrollableView() {
        // The loan bill list is the view reported as scrollable to the parent.
        return lv_reimburse_bill;
    }
}

/*
 * Shows the reimbursement bills linked to a loan bill, as a list or as a "no data" placeholder.
 * onCreateView inflates the layout, and onActivityCreated looks up the list and placeholder.
 * getMsg then stores the map and from_model and renders them, which requires init to have run
 * first. from_model is passed on to the row adapter.
 */
package com.zx.imoa.Module.FOL.LoanBill.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zx.imoa.Module.FOL.LoanBill.adapter.ReimburseBillAdapter;
import com.zx.imoa.Module.StaffManagement.fragment.ScrollAbleFragment;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 借款单——报销单
 */
public class ReimburseBillFragment extends ScrollAbleFragment {

    private View rootView;

    private List<Map<String, Object>> list = new ArrayList<>();

    private Map<String, Object> map = new HashMap<>();

    private ListView lv_reimburse_bill;

    private ReimburseBillAdapter adapter = null;

    private RelativeLayout rl_no_data2;

    private String from_model = "";

    public ReimburseBillFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_reimburse_bill, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();

    }

    /**
     * Views are found through the activity's findViewById, which works here because by
     * onActivityCreated the fragment's view is part of the activity hierarchy.
     */
    private void init() {


        rl_no_data2 = (RelativeLayout) getActivity().findViewById(R.id.rl_no_data2);
        lv_reimburse_bill = (ListView) getActivity().findViewById(R.id.lv_reimburse_bill);

    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    public void getMsg(Map<String, Object> map, String from_model) {
        this.map = map;
        this.from_model = from_model;
        setData();
    }

    private void setData() {
        list = CommonUtils.getList(map, "reimburse_list");
        // A null reimburse_list leaves both views as they were. A non-empty list shows the list
        // and hides the placeholder; an empty list does the reverse.
        if (list != null) {
            if (list.size() > 0) {
                rl_no_data2.setVisibility(View.GONE);
                adapter = new ReimburseBillAdapter(getActivity(), list, from_model);
                // The list view is set back to VISIBLE here, since an earlier empty result may have
                // hidden it.
                lv_reimburse_bill.setVisibility(View.VISIBLE);
                lv_reimburse_bill.setAdapter(adapter);
            } else {
                rl_no_data2.setVisibility(View.VISIBLE);
                lv_reimburse_bill.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return lv_reimburse_bill;
    }
}

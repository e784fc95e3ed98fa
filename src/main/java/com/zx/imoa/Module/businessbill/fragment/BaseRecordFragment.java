/*
 * Shows the customer list of one record, built from a list and two ids given to the constructor.
 * It also has an add button that opens the screen for adding a customer. The adapter is created in
 * onActivityCreated with mode 1 and both ids. setData later reads a new customer_info_list from a
 * map and pushes it into that adapter. The add screen is started through the host activity with
 * request code 100, so the result goes to the activity's onActivityResult and not to this
 * fragment's.
 */
package com.zx.imoa.Module.businessbill.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.imoa.Module.businessbill.activity.AddLoanPersonActivity;
import com.zx.imoa.Module.businessbill.adapter.DetailsBaseMsgAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseFragment;

import java.util.List;
import java.util.Map;

/**
 * 基本記錄fragment
 */
@SuppressLint("ValidFragment")
public class BaseRecordFragment extends BaseFragment {
    private View view;
    private NoScrollListView fbr_ls;
    private TextView ac_btn_add;

    private List<Map<String, Object>> customer_info_list;
    private DetailsBaseMsgAdapter adapter = null;

    private String ifc_cre_loan_credit_head_id;
    private String ifc_cre_loan_head_id;

    public BaseRecordFragment(List<Map<String, Object>> customer_info_list, String ifc_cre_loan_credit_head_id, String ifc_cre_loan_head_id){
        this.customer_info_list = customer_info_list;
        this.ifc_cre_loan_credit_head_id = ifc_cre_loan_credit_head_id;
        this.ifc_cre_loan_head_id = ifc_cre_loan_head_id;
    }

    /**
     * Reads customer_info_list from the given map and rebinds the adapter with it. This requires
     * onActivityCreated to have already created the adapter.
     */
    public void setData(Map<String, Object> map) {
        customer_info_list = (List<Map<String, Object>>) map.get("customer_info_list");
        adapter.setData(customer_info_list);
    }

    @Override
    protected View getfragmentView() {
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when view is null keeps one view across repeated onCreateView calls.
        // getfragmentView returns that same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_base_record, null);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fbr_ls = (NoScrollListView) view.findViewById(R.id.fbr_ls);
        ac_btn_add = (TextView)view.findViewById(R.id.ac_btn_add);

        // The adapter is built with mode 1 plus both ids, unlike the mode 0 call without ids in
        // BaseMessageFragment.
        adapter = new DetailsBaseMsgAdapter(getActivity(), customer_info_list,1,ifc_cre_loan_credit_head_id,ifc_cre_loan_head_id);
        fbr_ls.setAdapter(adapter);

        //新增客户
        ac_btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AddLoanPersonActivity.class);
                // Both ids from the constructor are passed to the add screen as extras under their
                // own key names.
                intent.putExtra("ifc_cre_loan_credit_head_id",ifc_cre_loan_credit_head_id);
                intent.putExtra("ifc_cre_loan_head_id",ifc_cre_loan_head_id);
                getActivity().startActivityForResult(intent, 100);
            }
        });
    }
}

/*
 * Shows the basic details of one record, taken from the map given to the constructor. The details
 * are a header with the name, bill code and a four-line summary, a non-scrolling list of customer
 * entries, and an underlined link that opens a picture list for the record. When the map is null
 * or empty, only the placeholder view is made visible and nothing else is bound. The root view is
 * inflated once and kept, so later onCreateView calls return the same instance.
 */
package com.zx.imoa.Module.businessbill.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.imoa.Module.businessbill.activity.LookPictureListActivity;
import com.zx.imoa.Module.businessbill.adapter.DetailsBaseMsgAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 基本信息fragment
 */
@SuppressLint("ValidFragment")
public class BaseMessageFragment extends BaseFragment {
    private View view;
    private NoScrollListView no_ls;
    private TextView fbm_zw;
    private TextView fbm_name;
    private TextView fbm_bill_code;
    private TextView fbm_tv_msg;
    private TextView fbm_btn_img;

    /**
     * Holds the source map for every value shown here. It is read in onActivityCreated and read
     * again in the picture link's click handler.
     */
    private Map<String, Object> ret_data;
    private DetailsBaseMsgAdapter baseMsgAdapter = null;

    public BaseMessageFragment(Map<String, Object> ret_data){
        this.ret_data = ret_data;
    }

    @Override
    protected View getfragmentView() {
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only while view is null keeps a single view across repeated onCreateView
        // calls. getfragmentView returns that same instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_base_message, null);
        }
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are found here, not in onCreateView, so this relies on onCreateView having
        // already assigned view.
        no_ls = (NoScrollListView) view.findViewById(R.id.no_ls);
        fbm_zw= (TextView) view.findViewById(R.id.fbm_zw);
        fbm_name= (TextView) view.findViewById(R.id.fbm_name);
        fbm_bill_code= (TextView) view.findViewById(R.id.fbm_bill_code);
        fbm_tv_msg= (TextView) view.findViewById(R.id.fbm_tv_msg);
        fbm_btn_img= (TextView) view.findViewById(R.id.fbm_btn_img);


        // A non-empty map hides the placeholder and binds both the header and the list.
        // customer_info_list is cast from the map and passed to the adapter with mode 0.
        if(ret_data!=null&&ret_data.size()!=0) {
            fbm_zw.setVisibility(View.GONE);
            setView();
            List<Map<String, Object>> list = (List<Map<String, Object>>) ret_data.get("customer_info_list");
            baseMsgAdapter = new DetailsBaseMsgAdapter(getActivity(), list,0);
            no_ls.setAdapter(baseMsgAdapter);
        }
        else {
            fbm_zw.setVisibility(View.VISIBLE);
        }
    }

    private void setView(){
        fbm_name.setText(CommonUtils.getO(ret_data,"customer_name"));
        fbm_bill_code.setText(CommonUtils.getO(ret_data,"bill_code"));

        // The borrow term is shown as "-/-" when the value is empty or already "-/-". Otherwise
        // the period suffix is appended, so "12" becomes "12期".
        String borrow_deadline=CommonUtils.getO(ret_data,"borrow_deadline");
        if("".equals(borrow_deadline)||"-/-".equals(borrow_deadline)){
            borrow_deadline="-/-";
        }else{
            borrow_deadline=CommonUtils.getO(ret_data, "borrow_deadline") + "期";
        }
        // The summary is four lines in a fixed order: apply date, term, credit limit with its unit
        // suffix, and city.
        fbm_tv_msg.setText(CommonUtils.getO(ret_data,"loan_apply_date")+"\n"
                +borrow_deadline+"\n"
                +CommonUtils.getO(ret_data,"credit_limit")+" 万元"+"\n"
                +CommonUtils.getO(ret_data, "bill_city"));
        fbm_btn_img.setText(CommonUtils.setUnderLine("图片信息"));
        fbm_btn_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), LookPictureListActivity.class);
                // The picture list screen receives ifc_cre_loan_head_id read from the same map.
                intent.putExtra("ifc_cre_loan_head_id",CommonUtils.getO(ret_data, "ifc_cre_loan_head_id"));
                startActivity(intent);
            }
        });
    }

}

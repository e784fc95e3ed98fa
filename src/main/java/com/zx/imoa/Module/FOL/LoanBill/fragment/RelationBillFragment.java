/*
 * Shows the bills related to a loan bill and lets the user add one through
 * RelationGoodsApplyBillActivity. onActivityCreated finds the views and wires the add button.
 * getMsg stores the map, handler, from_model and a height, then setData sets the button's
 * visibility and fills either the list or the placeholder. A bill returned from the add screen is
 * appended to list, and the whole list goes to the caller's handler as message 200; this fragment
 * does not refresh its adapter itself.
 */
package com.zx.imoa.Module.FOL.LoanBill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zx.imoa.Module.FOL.LoanBill.activity.RelationGoodsApplyBillActivity;
import com.zx.imoa.Module.FOL.LoanBill.adapter.RelationBillAdapter;
import com.zx.imoa.Module.StaffManagement.fragment.ScrollAbleFragment;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 借款单——关联单据
 */
public class RelationBillFragment extends ScrollAbleFragment {

    private View rootView;

    private List<Map<String, Object>> list = new ArrayList<>();

    private Button btn_add_relation_bill;

    private ListView lv_relation_bill;

    private RelativeLayout rl_layout, rl_no_data;

    private RelationBillAdapter adapter = null;

    private Map<String, Object> map = new HashMap<>();

    private Handler handler;

    private String from_model = "";

    /**
     * Height applied to rl_layout only when there are no related bills.
     */
    private int hight = 0;

    public RelationBillFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_relation_bill, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();

    }

    private void init() {

        rl_layout = (RelativeLayout) getActivity().findViewById(R.id.rl_layout);
        rl_no_data = (RelativeLayout) getActivity().findViewById(R.id.rl_no_data);
        lv_relation_bill = (ListView) getActivity().findViewById(R.id.lv_relation_bill);
        btn_add_relation_bill = (Button) getActivity().findViewById(R.id.btn_add_relation_bill);

        btn_add_relation_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), RelationGoodsApplyBillActivity.class);
                intent.putExtra("isSupplement", "1");
                // Request code 200. onActivityResult accepts a result only for this code together
                // with result code 100.
                startActivityForResult(intent, 200);
            }
        });

    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    public void getMsg(Map<String, Object> map, Handler handler, String from_model, int hight) {
        this.map = map;
        this.handler = handler;
        this.from_model = from_model;
        this.hight = hight;
        setData();
    }

    private void setData() {
        // The add button shows only when from_model is "0" and oper_flag is "1". For example,
        // from_model "1" hides it whatever oper_flag holds.
        if ("0".equals(from_model) && "1".equals(CommonUtils.getO(map, "oper_flag"))) {
            btn_add_relation_bill.setVisibility(View.VISIBLE);
        } else {
            btn_add_relation_bill.setVisibility(View.GONE);
        }
        // A null related_bill_list leaves the list, placeholder and height unchanged.
        list = CommonUtils.getList(map, "related_bill_list");
        if (list != null) {
            if (list.size() > 0) {
                rl_no_data.setVisibility(View.GONE);
                lv_relation_bill.setVisibility(View.VISIBLE);
                adapter = new RelationBillAdapter(getActivity(), list);
                lv_relation_bill.setAdapter(adapter);
            } else {
                rl_no_data.setVisibility(View.VISIBLE);
                lv_relation_bill.setVisibility(View.GONE);
                // When empty, rl_layout's height is forced to the caller's hight. The cast
                // requires rl_layout's parent to supply RelativeLayout.LayoutParams. The non-empty
                // branch leaves the height as it was.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_layout.getLayoutParams();
                layoutParams.height = hight;
                rl_layout.setLayoutParams(layoutParams);
            }
        }
    }

    private Map<String, Object> billMap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 100) {
            if (data != null) {
                billMap = (Map<String, Object>) data.getSerializableExtra("billMap");
                // list may be null when the map had no related_bill_list, so a new list is created
                // to hold the returned bill.
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(billMap);
                // The message carries the same list object, now including the new bill, under what
                // = 200. The handler's owner is expected to refresh the screen from it.
                Message message = new Message();
                message.what = 200;
                message.obj = list;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return lv_relation_bill;
    }
}

/*
 * Lists the expense line items of a reimbursement bill and opens a detail screen for a tapped
 * item. onCreateView inflates the layout. onActivityCreated runs init, which finds the list and
 * empty-state views and sets the click handler. The host then passes the bill map to getMsg, which
 * fills the list from reimburse_list. getMsg depends on init having run, since setData uses the
 * views that init found.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ShowExamineDetailsActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.adapter.ExpenseInfoAdapter;
import com.zx.imoa.Module.StaffManagement.fragment.ScrollAbleFragment;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpenseInfoFragment extends ScrollAbleFragment {

    private View rootView;//缓存Fragment view
    private ListView lv_expense_info;
    private RelativeLayout rl_no_data;
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private ExpenseInfoAdapter adapter = null;
    private Map<String, Object> map = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_expense_info, container, false);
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
        // Both views are looked up in the host activity's view hierarchy, not in rootView.
        rl_no_data = (RelativeLayout) getActivity().findViewById(R.id.rl_no_data);
        lv_expense_info = (ListView) getActivity().findViewById(R.id.lv_expense_info);
        lv_expense_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShowExamineDetailsActivity.class);
                // position indexes list, the same list given to the adapter by setData, so the
                // tapped row's detail id is the one sent on.
                intent.putExtra("fol_fina_bill_reimburse_detail_id",CommonUtils.getO(list.get(position),"fol_fina_bill_reimburse_detail_id"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    public void getMsg(Map<String, Object> map){
        this.map = map;
        setData();
    }

    /**
     * 设置fragment数据
     */
    private void setData() {
        // A null list leaves both views as they were. An empty list shows only the placeholder.
        // Example: 2 items hide the placeholder and show two rows.
        list = CommonUtils.getList(map,"reimburse_list");
        if (list != null) {
            if (list.size() > 0) {
                rl_no_data.setVisibility(View.GONE);
                lv_expense_info.setVisibility(View.VISIBLE);
                adapter = new ExpenseInfoAdapter(getActivity(), list);
                lv_expense_info.setAdapter(adapter);
            } else {
                rl_no_data.setVisibility(View.VISIBLE);
                lv_expense_info.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public View getScrollableView() {
        // The expense list is the view reported as scrollable to the parent.
        return lv_expense_info;
    }
}

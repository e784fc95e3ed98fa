/*
 * Shows contract rows in a list, one map per row. Each call builds a new row view, fills four text
 * fields from that row's map, and hides the divider under the last row. setData swaps the backing
 * list and redraws.
 */
package com.zx.imoa.Module.StaffManagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

//合同信息列表适配器
public class ContractInfoAdapter extends BaseAdapter {
    private Context context;

    private List<Map<String,Object>> list = null;
    public ContractInfoAdapter(Context context,List<Map<String,Object>> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it show on the next redraw.
     */
    public void setData(List<Map<String,Object>> list){
        this.list =list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView index the list directly, so they run
        // only for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // A fresh row is inflated on every call and any recycled view is ignored, so no old text
        // or divider state carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_contract_info,null);

        viewHolder.tv_contract_type = (TextView) convertView.findViewById(R.id.tv_contract_type);
        viewHolder.tv_contract_account = (TextView) convertView.findViewById(R.id.tv_contract_account);
        viewHolder.tv_contract_date = (TextView) convertView.findViewById(R.id.tv_contract_date);
        viewHolder.tv_contract_month = (TextView) convertView.findViewById(R.id.tv_contract_month);
        viewHolder.line_contract = convertView.findViewById(R.id.line_contract);

        convertView.setTag(viewHolder);

        viewHolder.tv_contract_type.setText(CommonUtils.getO(list.get(position),"contract_type"));
        viewHolder.tv_contract_account.setText(CommonUtils.getO(list.get(position),"contract_account"));
        viewHolder.tv_contract_date.setText(CommonUtils.getO(list.get(position),"contract_date"));
        viewHolder.tv_contract_month.setText(CommonUtils.getO(list.get(position),"contract_month"));

        // Divider rule: with 3 contracts, rows 0 and 1 show it and row 2 hides it.
        if (position == list.size()-1){
            viewHolder.line_contract.setVisibility(View.GONE);
        } else {
            viewHolder.line_contract.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    public static class ViewHolder
    {
        private TextView tv_contract_type;//合同类型
        private TextView tv_contract_account;//合同编号
        private TextView tv_contract_date;//日期
        private TextView tv_contract_month;//月
        private View line_contract;
    }
}

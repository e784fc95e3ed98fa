/*
 * Shows approvals grouped by day, with each row a date heading above a nested NoScrollListView of
 * that day's bills. Every row builds its own ApprovalBillAdapter with intent_type "1". Bills
 * opened from here therefore get from_model "1", and loan, expense and travel bills open their
 * info screens rather than their approval screens.
 */
package com.zx.imoa.Module.ExamineApproval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class ApprovalDateAdapter extends BaseAdapter {
    List<Map<String, Object>> list = null;
    Context context;

    public ApprovalDateAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_date_approval, null);
        holder.ida_tv_date = (TextView) convertView.findViewById(R.id.ida_tv_date);
        holder.ida_ls = (NoScrollListView) convertView.findViewById(R.id.ida_ls);

        // The heading is approve_date_text with "日审批" appended.
        holder.ida_tv_date.setText(CommonUtils.getO(list.get(position), "approve_date_text") + "日审批");
        List<Map<String, Object>> approvalList = (List<Map<String, Object>>) list.get(position).get("approve_list");
        // An empty approve_list hides the heading but still gets an adapter with zero rows below.
        if (approvalList.size() == 0) {
            holder.ida_tv_date.setVisibility(View.GONE);
        }
        // A new nested adapter is made on each getView call and holds the day's list by reference.
        ApprovalBillAdapter abAdapter = new ApprovalBillAdapter(context, approvalList, "1");
        holder.ida_ls.setAdapter(abAdapter);


        return convertView;
    }


    public class ViewHolder {
        private TextView ida_tv_date;
        private NoScrollListView ida_ls;

    }

}

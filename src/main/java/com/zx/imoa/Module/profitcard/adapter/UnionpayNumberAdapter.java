/*
 * Displays search results, each a map carrying bank_num and bank_name, as two-text rows in a
 * ListView. The activity passes in its own result list, so appending to that list and calling
 * setData with it redraws the rows. getView inflates and binds a fresh row on every call, leaving
 * convertView unused.
 */
package com.zx.imoa.Module.profitcard.adapter;

import android.annotation.SuppressLint;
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

public class UnionpayNumberAdapter extends BaseAdapter {
    private List<Map<String, Object>> list;
    private Context context;

    public UnionpayNumberAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position; the maps supply no id of their own.
        return i;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The holder only groups the two lookups for this call; it is never stored as a tag.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_unionpay_number, null);
        holder.tv_unionpay_number = (TextView) convertView.findViewById(R.id.tv_unionpay_number);
        holder.tv_branches_bank_name = (TextView) convertView.findViewById(R.id.tv_branches_bank_name);
        Map<String, Object> map = list.get(i);
        holder.tv_unionpay_number.setText(CommonUtils.getO(map, "bank_num"));
        holder.tv_branches_bank_name.setText(CommonUtils.getO(map, "bank_name"));
        return convertView;
    }

    public static class ViewHolder {
        private TextView tv_unionpay_number;
        private TextView tv_branches_bank_name;
    }

}

/*
 * Adapts a list of maps to list-view rows, one row per map, each showing only that map's
 * "house_address" value in a single text view. Every getView call inflates a new row and fills a
 * fresh ViewHolder. The ViewHolder lives only for that call.
 */
package com.zx.imoa.Module.LoanApplication.adapter;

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

/**
 * @description :  贷款申请-房产保护提示列表适配器
 */
public class LoanHouseProtectAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list = null;

    public LoanHouseProtectAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of throwing.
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
        // The passed convertView is replaced by a newly inflated row. The tag set below is not
        // read back anywhere in this adapter.
        ViewHolder viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_loan_house_protect, null);
        viewHolder.tv_house_address = (TextView) convertView.findViewById(R.id.tv_house_address);
        convertView.setTag(viewHolder);

        // The row text comes from CommonUtils.getO on this position's map with the key
        // "house_address".
        viewHolder.tv_house_address.setText(CommonUtils.getO(list.get(position), "house_address"));
        return convertView;
    }

    class ViewHolder {
        public TextView tv_house_address;
    }
}

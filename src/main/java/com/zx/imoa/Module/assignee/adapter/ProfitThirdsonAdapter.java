/*
 * Binds a list of maps to rows of item_profit_third, one income label and one amount per map. The
 * list is held by reference and read on each getView.
 */
package com.zx.imoa.Module.assignee.adapter;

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
 * Income lines of one card ("income_list"): a label and an amount per row.
 */
public class ProfitThirdsonAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;

    public ProfitThirdsonAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.list = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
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
        // A new row is inflated on every call and convertView is not reused, so the Holder only
        // groups this call's two views.
        Holder holder = new Holder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_profit_third, null);
        holder.tv_income_name = (TextView) convertView.findViewById(R.id.tv_income_name);
        holder.tv_income_money = (TextView) convertView.findViewById(R.id.tv_income_money);

        Map<String, Object> map = list.get(position);
        holder.tv_income_name.setText(CommonUtils.getO(map, "income_name"));         // 收益名称
        // The amount is shown after a yuan sign and a space, e.g. income_fmt "1,200.00" gives "￥
        // 1,200.00".
        holder.tv_income_money.setText("￥ " + CommonUtils.getO(map, "income_fmt"));  // 收益金额
        return convertView;
    }

    static class Holder {
        private TextView tv_income_name;
        private TextView tv_income_money;
    }
}

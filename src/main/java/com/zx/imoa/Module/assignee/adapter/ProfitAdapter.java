/*
 * Shows income months. Each row is an "income_month" header above a nested ListView filled by a
 * new ProfitsonAdapter from that month's "income_card_list". Rows are inflated anew on every call,
 * so each inner list is built only from its own month's data.
 */
package com.zx.imoa.Module.assignee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 受让人收益: one row per income month, its cards in a nested list. Row i is entry i of the list,
 * so a list index can be used for setSelection.
 */
public class ProfitAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;

    public ProfitAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.list = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it matches the list index of the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_profit, null);
        holder.tv_income_month = (TextView) convertView.findViewById(R.id.tv_income_month);
        holder.listview_profit_card_son = (ListView) convertView.findViewById(R.id.listview_profit_card_son);

        Map<String, Object> map = list.get(position);
        holder.tv_income_month.setText(CommonUtils.getO(map, "income_month"));
        // The nested adapter receives this adapter's context and the card list of this position's
        // map.
        holder.listview_profit_card_son.setAdapter(new ProfitsonAdapter(context, CommonUtils.getList(map, "income_card_list")));
        return convertView;
    }

    static class Holder {
        private TextView tv_income_month;
        private ListView listview_profit_card_son;
    }
}

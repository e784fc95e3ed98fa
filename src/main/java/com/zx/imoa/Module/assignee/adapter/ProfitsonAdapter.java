/*
 * Shows one row per bank card, with bank name, a card number prefixed by six asterisks, and an
 * income amount prefixed by "￥ ". Each row's "income_list" goes into a nested ListView through its
 * own ProfitThirdsonAdapter. setData replaces the list and redraws; a null list shows no rows.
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

public class ProfitsonAdapter extends BaseAdapter {
    /**
     * Shared field overwritten on every getView, so it only refers to the row most recently built.
     */
    Holder holder = null;
    private Context context;
    private List<Map<String, Object>> list;

    public ProfitsonAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.list = data;
    }

    public void setData(List<Map<String, Object>> data) {
        this.list = data;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new Holder();
        // A new row is inflated on each call; convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_profit_son, null);
        holder.tv_bankcard_name = (TextView) convertView.findViewById(R.id.tv_bankcard_name);
        holder.tv_bankcard_number = (TextView) convertView.findViewById(R.id.tv_bankcard_number);
        holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        holder.listview_second = (ListView) convertView.findViewById(R.id.listview_second);

        Map<String, Object> map = list.get(position);

        holder.tv_bankcard_name.setText(CommonUtils.getO(map, "bank_name"));         // 银行卡名称
        // Only the "card_no" text is shown after a fixed run of six asterisks.
        holder.tv_bankcard_number.setText("******" + CommonUtils.getO(map, "card_no"));    // 银行卡卡号
        holder.tv_money.setText("￥ " + CommonUtils.getO(map, "card_income_fmt"));                  // 收益金额
        // Each row gets its own nested adapter for its "income_list"; the adapter field keeps only
        // the last one created.
        adapter = new ProfitThirdsonAdapter(context, CommonUtils.getList(map, "income_list"));
        holder.listview_second.setAdapter(adapter);

        return convertView;
    }

    static class Holder {
        private TextView tv_bankcard_name;
        private TextView tv_bankcard_number;
        private TextView tv_money;
        private ListView listview_second;
    }

    private ProfitThirdsonAdapter adapter;

}

/*
 * Lists labelled amounts, one row per map: the label comes from "income_name" and the amount from
 * "income_money". Each call inflates a new row and a new Holder. No tag is set, so the Holder
 * lives only for that call.
 */
package com.zx.imoa.Module.another.adapter;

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
 * 再出让-赎回金额/应付收益明细适配器, one label and amount (元) per row
 */
public class AnotherIncomAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;

    public AnotherIncomAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // convertView is replaced by a newly inflated row on every call.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_another_income, null);
        holder.tv_income_name = (TextView) convertView.findViewById(R.id.tv_income_name);
        holder.tv_income_money = (TextView) convertView.findViewById(R.id.tv_income_money);

        holder.tv_income_name.setText(CommonUtils.getO(list.get(position), "income_name"));
        // The suffix follows the text from getO, so an amount of 1200 reads as 1200元.
        holder.tv_income_money.setText(CommonUtils.getO(list.get(position), "income_money") + "元");
        return convertView;
    }

    static class Holder {
        private TextView tv_income_name;
        private TextView tv_income_money;
    }
}

/*
 * List adapter that shows one agreement per row. It maps the data_status code to a colored status
 * label and colors the expiry date by the is_end flag. setData swaps the backing list and tells
 * the list view to redraw, and getCount treats a null list as empty. Each call to getView inflates
 * a new row and reads its values from the row's map through CommonUtils.getO.
 */
package com.zx.imoa.Module.assignee.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class AgreementAdapter extends BaseAdapter {

    private List<Map<String, Object>> list;

    /**
     * Overwritten on every getView call, so it only holds the last row built and carries no state
     * between rows.
     */
    Holder holder = null;

    private Context context;

    public AgreementAdapter(Context context, List<Map<String, Object>> mlist) {
        this.context = context;
        this.list = mlist;
    }

    // 数据刷新
    public void setData(List<Map<String, Object>> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are not called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row map itself, not a copy.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates a new row each time, so nothing from a recycled row can
        // leak into this one.
        holder = new Holder();
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_agreement, null);
        holder.tv_agreement_number = (TextView) convertView.findViewById(R.id.tv_agreement_number);
        holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
        holder.tv_product_money = (TextView) convertView.findViewById(R.id.tv_product_money);
        holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
        holder.tv_product_date = (TextView) convertView.findViewById(R.id.tv_product_date);
        holder.tv_agreement_date = (TextView) convertView.findViewById(R.id.tv_agreement_date);
        holder.tv_expire_date = (TextView) convertView.findViewById(R.id.tv_expire_date);
        Map<String, Object> map = list.get(position);

        String data_status = CommonUtils.getO(map, "data_status");
        // Status codes: "4" shows 收益中 in blue, while "5" (再出让中) and "3" (审核中) use orange. Any
        // other code leaves tv_state with the layout's defaults.
        if ("4".equals(data_status)) {
            holder.tv_state.setBackgroundResource(R.drawable.bg_state_blue);
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
            holder.tv_state.setText("收益中");
        } else if ("5".equals(data_status)) {
            holder.tv_state.setBackgroundResource(R.drawable.bg_state_orange);
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
            holder.tv_state.setText("再出让中");
        } else if ("3".equals(data_status)) {
            holder.tv_state.setBackgroundResource(R.drawable.bg_state_orange);
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
            holder.tv_state.setText("审核中");
        }

        holder.tv_agreement_number.setText(CommonUtils.getO(map, "prot_code"));
        holder.tv_product_money.setText(CommonUtils.getO(map, "product_account"));
        holder.tv_product_name.setText(CommonUtils.getO(map, "product_name"));
        holder.tv_product_date.setText(CommonUtils.getO(map, "product_deadline"));
        holder.tv_agreement_date.setText(CommonUtils.getO(map, "prot_begin_date"));
        holder.tv_expire_date.setText(CommonUtils.getO(map, "prot_end_date"));

        // Only is_end "1" turns the expiry date red; any other value, including a missing key,
        // shows it gray.
        if ("1".equals(CommonUtils.getO(map, "is_end"))) {
            holder.tv_expire_date.setTextColor(ContextCompat.getColor(context,R.color.font_red));
        } else {
            holder.tv_expire_date.setTextColor(ContextCompat.getColor(context,R.color.font_gray));
        }

        return convertView;
    }

    /**
     * Holds the view lookups for a single row only; it is never attached to the view as a tag.
     */
    static class Holder {
        private TextView tv_agreement_number;
        private TextView tv_state;
        private TextView tv_product_money;
        private TextView tv_product_name;
        private TextView tv_product_date;
        private TextView tv_agreement_date;
        private TextView tv_expire_date;
    }

}

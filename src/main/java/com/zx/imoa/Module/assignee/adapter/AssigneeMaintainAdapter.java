/*
 * List adapter that shows one customer per row: state text, name, creation time and the
 * is_conduct_stock_name label. setData replaces the backing list and refreshes the view, and
 * getCount reports zero for a null list. Each row is inflated fresh in getView and filled from its
 * map through CommonUtils.getO.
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

public class AssigneeMaintainAdapter extends BaseAdapter {

    private List<Map<String, Object>> list;

    /**
     * Reassigned on each getView call; no row depends on the previous value.
     */
    Holder holder = null;

    private Context context;

    public AssigneeMaintainAdapter(Context context, List<Map<String, Object>> mlist) {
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
        // A null list is treated as empty.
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
        // Inflates a new row every time instead of reusing convertView, so each row starts from
        // the layout defaults.
        holder = new Holder();
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_assignee_maintain, null);
        holder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);
        holder.tv_sign_date = (TextView) convertView.findViewById(R.id.tv_sign_date);
        holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
        holder.tv_style = (TextView) convertView.findViewById(R.id.tv_style);
        holder.tv_authorization = (TextView) convertView.findViewById(R.id.tv_authorization);
        Map<String, Object> map = list.get(position);

        holder.tv_state.setText(CommonUtils.getO(map, "customer_state_str"));
        holder.tv_customer_name.setText(CommonUtils.getO(map, "customer_name"));
        // The sign-date field is filled from create_timestamp.
        holder.tv_sign_date.setText(CommonUtils.getO(map, "create_timestamp"));
        holder.tv_style.setText(CommonUtils.getO(map, "is_conduct_stock_name"));

        return convertView;
    }

    static class Holder {
        private TextView tv_customer_name;
        private TextView tv_sign_date;
        private TextView tv_state;
        private TextView tv_style;
        private TextView tv_authorization;
    }

}

/*
 * Lists recent customers, showing the name, the phone value in full-width brackets underlined, and
 * a description below. Tapping the name opens AssigneeDetailActivity for that row's customer. The
 * row data comes from maps supplied through the constructor or setData, and a null list shows no
 * rows.
 */
package com.zx.imoa.Module.assignee.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.assignee.activity.AssigneeDetailActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class RecentSatisfactionAdapter extends BaseAdapter {
    /**
     * Shared field replaced on every getView, so it always holds the last row built.
     */
    Holder holder = null;
    private Context context;
    private List<Map<String, Object>> list;

    public RecentSatisfactionAdapter(Context context, List<Map<String, Object>> data) {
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
        // A new row view is inflated for each call and convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_recent_satisfaction, null);

        holder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);
        holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);

        Map<String, Object> map = list.get(position);
        // Builds, for example, "Name  （1234）" from "cus_name" and "last_mobile_phone".
        holder.tv_customer_name.setText(CommonUtils.getO(map, "cus_name") + "  （" + CommonUtils.getO(map, "last_mobile_phone") + "）");

        // 加下划线
        holder.tv_customer_name.setText(CommonUtils.setUnderLine(holder.tv_customer_name.getText().toString()));
        holder.tv_customer_name.getPaint().setAntiAlias(true);

        holder.tv_description.setText(CommonUtils.getO(map, "description"));

        holder.tv_customer_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row's map again at click time, so a setData call after binding changes
                // which customer is opened.
                Map<String, Object> map = list.get(position);
                Intent intent = new Intent(context, AssigneeDetailActivity.class);
                // Extras are read by key, so the receiving screen must use these exact names,
                // including "costomer_id".
                intent.putExtra("costomer_id", CommonUtils.getO(map, "costomer_id"));       // id
                intent.putExtra("customer_name", CommonUtils.getO(map, "cus_name"));        // 名字
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    static class Holder {
        private TextView tv_customer_name;
        private TextView tv_description;
    }
}

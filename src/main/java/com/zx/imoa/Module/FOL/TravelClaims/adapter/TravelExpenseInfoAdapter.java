/*
 * Shows a read-only list of trip expense entries, with each row split into date, route, day count,
 * total and a details label. Rows reuse convertView through a ViewHolder stored as the tag, so
 * view lookups happen once per inflated row and each bind only resets the texts and the click
 * listener. Tapping the label writes the entry's index under "pos" into its map and starts
 * ShowTravelDetailsActivity with that map as costMap, without waiting for a result.
 */
package com.zx.imoa.Module.FOL.TravelClaims.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.TravelClaims.activity.ShowTravelDetailsActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TravelExpenseInfoAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;

    public TravelExpenseInfoAdapter(Context context, List<Map<String, Object>> list) {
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
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        private TextView tv_business_trip_date;
        private TextView tv_address;
        private TextView tv_business_trip_days;
        private TextView tv_total_cost;
        private TextView tv_to_info;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is created only for a freshly inflated row, and recycled rows return theirs
        // through getTag, so the tag must be set in the same branch that inflates.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_expense_info, null);
            holder.tv_business_trip_date = (TextView) convertView.findViewById(R.id.tv_business_trip_date);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_business_trip_days = (TextView) convertView.findViewById(R.id.tv_business_trip_days);
            holder.tv_total_cost = (TextView) convertView.findViewById(R.id.tv_total_cost);
            holder.tv_to_info = (TextView) convertView.findViewById(R.id.tv_to_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_business_trip_date.setText(CommonUtils.getO(list.get(position), "business_trip_date"));
        String star_city = CommonUtils.getO(list.get(position), "start_address");//开始城市
        String end_city = CommonUtils.getO(list.get(position), "end_address");//结束城市
        // The route shows as start-end, such as A-B, and the day count goes into its own view, so
        // 3 becomes （共3天）.
        holder.tv_address.setText(star_city + "-" + end_city);
        String business_trip_days = CommonUtils.getO(list.get(position), "business_trip_days");//出差天数
        holder.tv_business_trip_days.setText("（共" + business_trip_days + "天）");
        // Total is formatted with formatThousands here, while the editable list uses setAmount, so the two
        // screens may format the same amount differently.
        String total_cost = CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "total_cost"));
        holder.tv_total_cost.setText("总计 " + total_cost + " 元");
        holder.tv_to_info.setText(CommonUtils.setUnderLine("查看详情"));
        // A new listener replaces the old one on each bind, so a recycled row opens the entry at
        // its current position rather than the one it was first inflated for.
        holder.tv_to_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ShowTravelDetailsActivity.class);
                Map<String, Object> map = list.get(position);
                // "pos" is written into the entry map held by the list, so the key stays in that
                // map after the activity starts.
                map.put("pos", position);
                intent.putExtra("costMap", (Serializable) map);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}

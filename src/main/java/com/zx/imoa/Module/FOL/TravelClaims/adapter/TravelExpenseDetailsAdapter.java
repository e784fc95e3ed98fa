/*
 * Backs the editable list of trip expense entries, where each map in the held list becomes a row
 * showing the date and a one-line summary of route, day count and total. The trash icon removes
 * the entry directly from the held list and sends empty message 100 to the handler given to the
 * constructor. The edit icon writes the entry's index under "pos" and opens
 * TravelExpenseDetailsActivity for result with request code 600, so the host activity can match
 * the returned entry to its row.
 */
package com.zx.imoa.Module.FOL.TravelClaims.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelExpenseDetailsActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**出差费用明细 Adapter
 */

public class TravelExpenseDetailsAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;
    /**
     * Receives message 100 after a row is removed.
     */
    Handler handler;

    public TravelExpenseDetailsAdapter(Context context, List<Map<String, Object>> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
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
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        private TextView fited_travel_date;//出差日期
        private TextView fited_travel_message;//出差信息
        private ImageView fited_im_trash;//删除按钮
        private ImageView fited_edit;//编辑按钮
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // A new row is inflated on every call instead of reusing convertView, so both listeners
        // are always bound to the current position.
        convertView = LayoutInflater.from(context).inflate(R.layout.fol_item_travel_expense_details, null);

        holder.fited_travel_date = (TextView) convertView.findViewById(R.id.fited_travel_date);
        holder.fited_travel_message = (TextView) convertView.findViewById(R.id.fited_travel_message);

        holder.fited_im_trash = (ImageView) convertView.findViewById(R.id.fited_im_trash);
        holder.fited_edit = (ImageView) convertView.findViewById(R.id.fited_edit);

        holder.fited_travel_date.setText(CommonUtils.getO(list.get(position), "business_trip_date"));
        String star_city = CommonUtils.getO(list.get(position), "start_address");//开始城市
        String end_city = CommonUtils.getO(list.get(position), "end_address");//结束城市
        String business_trip_days = CommonUtils.getO(list.get(position), "business_trip_days");//出差天数
        // The total is formatted by setAmount before it joins the summary; start A, end B and 3
        // days give A-B（共3天）   总计 <amount> 元.
        String total_cost = CommonUtils.setAmount(CommonUtils.getO(list.get(position), "total_cost"));
        holder.fited_travel_message.setText(star_city + "-" + end_city + "（共" + business_trip_days + "天）" + "   总计 " + total_cost + " 元");

        holder.fited_im_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same list object passed in or set through setData, so anyone holding
                // that reference sees the removal; this adapter does not call notifyDataSetChanged
                // itself.
                list.remove(position);
                handler.sendEmptyMessage(100);
            }
        });

        holder.fited_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, TravelExpenseDetailsActivity.class);
                Map<String, Object> map = list.get(position);
                // The index is written into the entry map itself, so that map keeps the "pos" key
                // after the activity is started.
                map.put("pos", position);
                intent.putExtra("costMap", (Serializable) map);
                ((Activity) context).startActivityForResult(intent, 600);
            }
        });

        return convertView;
    }
}

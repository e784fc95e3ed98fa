/*
 * Shows filter options as grid cells, each labelled with "value_meaning". Each map's "checked"
 * entry ("1" or not) decides the highlighted or plain style. A tap flips "checked" in place in the
 * caller's maps and redraws, so the caller reads the current choice straight from the list it
 * passed in. Several options can be checked at once.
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

public class ScreenAssigneeAdapter extends BaseAdapter {
    /**
     * Shared field reassigned per getView; it only points at the last cell built.
     */
    Holder holder = null;
    private Context context;
    private List<Map<String, Object>> list;

    public ScreenAssigneeAdapter(Context context, List<Map<String, Object>> data) {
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
        convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_gird, null);

        holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);

        holder.tv_item.setText(CommonUtils.getO(list.get(position), "value_meaning"));
        // 设置选中状态
        if ("1".equals(CommonUtils.getO(list.get(position), "checked"))) {
            holder.tv_item.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
            holder.tv_item.setBackgroundResource(R.drawable.bg_screen_ischeck);
        } else {
            holder.tv_item.setTextColor(ContextCompat.getColor(context, R.color.font_main));
            holder.tv_item.setBackgroundResource(R.drawable.bg_screen_uncheck);
        }

        holder.tv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes "0" or "1" into the shared map rather than a copy, so the selection lasts
                // across redraws and is visible to the caller.
                if ("1".equals(CommonUtils.getO(list.get(position), "checked"))) {
                    list.get(position).put("checked", "0");
                } else {
                    list.get(position).put("checked", "1");
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class Holder {
        private TextView tv_item;
    }
}

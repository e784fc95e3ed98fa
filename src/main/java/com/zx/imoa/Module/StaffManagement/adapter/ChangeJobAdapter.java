/*
 * Lists employee status changes, one row per map, showing its "change_state", "change_time" and
 * "change_reason" values. Every call inflates a new row and fills a fresh ViewHolder. The divider
 * line is hidden only on the last row, so rows are separated and nothing trails the list.
 */
package com.zx.imoa.Module.StaffManagement.adapter;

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

//员工状态列表适配器
public class ChangeJobAdapter extends BaseAdapter {
    private Context context;

    private List<Map<String, Object>> list = null;

    public ChangeJobAdapter(Context context, List<Map<String, Object>> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // A new row is inflated on every call instead of reusing convertView. The holder tag set
        // below is never read back by this adapter.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_change_job, null);

        viewHolder.tv_change_state = (TextView) convertView.findViewById(R.id.tv_change_state);
        viewHolder.tv_change_time = (TextView) convertView.findViewById(R.id.tv_change_time);
        viewHolder.tv_change_reason = (TextView) convertView.findViewById(R.id.tv_change_reason);
        viewHolder.line_change_job = convertView.findViewById(R.id.line_change_job);

        convertView.setTag(viewHolder);

        viewHolder.tv_change_state.setText(CommonUtils.getO(list.get(position), "change_state"));
        viewHolder.tv_change_time.setText(CommonUtils.getO(list.get(position), "change_time"));
        viewHolder.tv_change_reason.setText(CommonUtils.getO(list.get(position), "change_reason"));

        // The check is against list.size() - 1. For a list of 3 entries, positions 0 and 1 show
        // the divider and position 2 hides it.
        if (position == list.size() - 1) {
            viewHolder.line_change_job.setVisibility(View.GONE);
        } else {
            // Both branches set the visibility, so the divider never depends on the layout's
            // default state.
            viewHolder.line_change_job.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class ViewHolder {
        private TextView tv_change_state;//员工状态
        private TextView tv_change_time;//变更时间
        private TextView tv_change_reason;//变更原因
        /**
         * Divider below the row, shown or hidden by position.
         */
        private View line_change_job;
    }
}

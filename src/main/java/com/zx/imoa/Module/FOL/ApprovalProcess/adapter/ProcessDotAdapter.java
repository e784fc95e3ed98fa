/*
 * Draws the left-hand timeline of an approval process as one dot row per map in the list, with a
 * connector line above and below each dot. setData swaps the list and refreshes the view. Each row
 * keeps its two connector views in a ViewHolder tag.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zx.imoa.R;

import java.util.List;
import java.util.Map;

/**
 * 审批流程左侧节点适配器: one dot per approval level, each row as tall as an approver row
 */
public class ProcessDotAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list = null;

    public ProcessDotAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replacing the list and calling notifyDataSetChanged makes the count and the first and last
     * rows be worked out again.
     */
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_process_dot, null);
            viewHolder.view_dot_line_top = convertView.findViewById(R.id.view_dot_line_top);
            viewHolder.view_dot_line_bottom = convertView.findViewById(R.id.view_dot_line_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The connector above the first dot and the one below the last dot are hidden.
        if (position == 0) {
            viewHolder.view_dot_line_top.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.view_dot_line_top.setVisibility(View.VISIBLE);
        }
        // Both branches set the visibility because a recycled row keeps the visibility from its
        // old position. INVISIBLE keeps the line's space, so the dots stay aligned. A one-item
        // list hides both lines.
        if (position == list.size() - 1) {
            viewHolder.view_dot_line_bottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.view_dot_line_bottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        private View view_dot_line_top;
        private View view_dot_line_bottom;
    }
}

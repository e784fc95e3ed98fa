/*
 * Binds a list of maps to rows that show each child department's name. Inflated rows are reused
 * through a holder kept in the view tag, and the divider under the last row is hidden. The
 * constructor stores the caller's list itself, so the row count follows whatever that list holds
 * when the view asks.
 */
package com.zx.imoa.Module.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述:子部门ListView adapter
 */

public class ChildDeptListViewAdapter extends BaseAdapter {
    /**
     * The empty default is always replaced by the constructor argument, so passing null makes
     * getCount throw a NullPointerException.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private Context context;

    public ChildDeptListViewAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_dept_listview, null);
            holder.tv_child_dept_name = (TextView) convertView.findViewById(R.id.tv_child_dept_name);
            holder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_child_dept_name.setText(CommonUtils.getO(list.get(position), "dept_child_name"));
        // Only the final row hides its divider: with 3 items, position 2 hides it and positions 0
        // and 1 show it.
        if (position == list.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            // This must be reset explicitly because a recycled view may come from the former last
            // row with its divider still hidden.
            holder.view_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_child_dept_name;
        public View view_line;
    }

}

/*
 * Shows sub-departments as a list of names, taken from each map's "dept_name" entry. setData swaps
 * in a new list and calls notifyDataSetChanged so the list view redraws from it.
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

//筛选-下级部门列表适配器; the dialog handles row clicks
public class DeptSonAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list = null;

    public DeptSonAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the passed list reference. Later changes made to that list appear the next time the
     * rows are drawn.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setData(null) clears all rows.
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
        // A new row is inflated on every call and no tag is set. The holder lives only for this
        // call.
        ViewHolder viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_screen_son, null);
        viewHolder.iiss_dept_name = (TextView) convertView.findViewById(R.id.iiss_dept_name);
        viewHolder.iiss_dept_name.setText(CommonUtils.getO(list.get(position), "dept_name"));
        return convertView;
    }

    public class ViewHolder {
        private TextView iiss_dept_name;
    }
}

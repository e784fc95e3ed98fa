/*
 * Lists departments with their levels, and the first entry is laid out apart from the rest. Each
 * call inflates a new row, and setData swaps the list and redraws.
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

public class DeptFatherAdapter extends BaseAdapter {
    Context context;
    List<Map<String,Object>> list = null;
    public DeptFatherAdapter(Context context,List<Map<String,Object>> list){
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String,Object>> list){
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        // Each call gets a new holder and row; the holder is not stored as a tag, so nothing is
        // reused between calls.
        ViewHolder viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_screen_father,null);

        viewHolder.iisf_zxjk = (TextView) convertView.findViewById(R.id.iisf_zxjk);
        viewHolder.iisf_dept_name = (TextView) convertView.findViewById(R.id.iisf_dept_name);
        viewHolder.iisf_level = (TextView) convertView.findViewById(R.id.iisf_level);
        // Row 0 puts its name in iisf_zxjk; other rows hide that view with INVISIBLE, which keeps
        // its space, and put the name in iisf_dept_name instead.
        if (position == 0){
            viewHolder.iisf_zxjk.setText(CommonUtils.getO(list.get(position),"dept_name"));
            viewHolder.iisf_zxjk.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iisf_zxjk.setVisibility(View.INVISIBLE);
            viewHolder.iisf_dept_name.setText(CommonUtils.getO(list.get(position),"dept_name"));
        }
        // The level text is set on every row, row 0 included.
        viewHolder.iisf_level.setText(CommonUtils.getO(list.get(position),"dept_level"));

        return convertView;
    }

    public class ViewHolder {
        private TextView iisf_zxjk;
        private TextView iisf_dept_name;
        private TextView iisf_level;
    }
}

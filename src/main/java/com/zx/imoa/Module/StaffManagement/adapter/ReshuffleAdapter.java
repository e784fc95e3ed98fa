/*
 * Fills a list with record rows, one map per row. Each call inflates a new row, copies seven map
 * values into the text views whose names match their keys, and hides the divider under the last
 * row. setData replaces the list and redraws.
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

//人员调动
public class ReshuffleAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String,Object>> list = null;

    public ReshuffleAdapter(Context context,List<Map<String,Object>> list){
        this.context = context;
        this.list = list;
    }

    /**
     * The adapter holds the caller's list itself, so edits to that list show after the next
     * notify.
     */
    public void setData(List<Map<String,Object>> list){
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows for a null list means getItem and getView are not called for it.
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
        ViewHolder viewHolder = new ViewHolder();
        // Inflated anew on every call and any recycled view is ignored, so every field and the
        // divider are set fresh.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_reshuffle_info,null);

        viewHolder.tv_unusual_type = (TextView) convertView.findViewById(R.id.tv_unusual_type);
        viewHolder.tv_unusual_time = (TextView) convertView.findViewById(R.id.tv_unusual_time);
        viewHolder.tv_unusual_check = (TextView) convertView.findViewById(R.id.tv_unusual_check);
        viewHolder.tv_unusual_deptName = (TextView) convertView.findViewById(R.id.tv_unusual_deptName);
        viewHolder.tv_unusual_postName = (TextView) convertView.findViewById(R.id.tv_unusual_postName);
        viewHolder.tv_post_title_name = (TextView) convertView.findViewById(R.id.tv_post_title_name);
        viewHolder.tv_unusual_reason = (TextView) convertView.findViewById(R.id.tv_unusual_reason);
        viewHolder.line_reshuffle = convertView.findViewById(R.id.line_reshuffle);

        convertView.setTag(viewHolder);

        // Each key's value goes to the view of matching name, e.g. unusual_deptName into
        // tv_unusual_deptName; how a missing key displays depends on CommonUtils.getO.
        viewHolder.tv_unusual_type.setText(CommonUtils.getO(list.get(position),"unusual_type"));
        viewHolder.tv_unusual_time.setText(CommonUtils.getO(list.get(position),"unusual_time"));
        viewHolder.tv_unusual_check.setText(CommonUtils.getO(list.get(position),"unusual_check"));
        viewHolder.tv_unusual_deptName.setText(CommonUtils.getO(list.get(position),"unusual_deptName"));
        viewHolder.tv_unusual_postName.setText(CommonUtils.getO(list.get(position),"unusual_postName"));
        viewHolder.tv_post_title_name.setText(CommonUtils.getO(list.get(position),"post_title_name"));
        viewHolder.tv_unusual_reason.setText(CommonUtils.getO(list.get(position),"unusual_reason"));

        // Only the last row hides its divider: with 2 records, row 0 shows it and row 1 does not.
        if (position == list.size()-1){
            viewHolder.line_reshuffle.setVisibility(View.GONE);
        } else {
            viewHolder.line_reshuffle.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    /**
     * Holds the seven text views and the divider of one row.
     */
    public static class ViewHolder
    {
        private TextView tv_unusual_type;//异动类型
        private TextView tv_unusual_time;//异动时间
        private TextView tv_unusual_check;//审核意见
        private TextView tv_unusual_deptName;//现在部门
        private TextView tv_unusual_postName;//现在岗位
        private TextView tv_post_title_name;//职称等级
        private TextView tv_unusual_reason;//异动原因
        private View line_reshuffle;
    }
}

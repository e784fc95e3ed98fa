/*
 * Binds department achievement rows to a list view. Each map in the list becomes one row showing
 * the department name and six preformatted figures read by key. The list reference is shared with
 * the caller and swapped by setData, which also redraws the list.
 */
package com.zx.imoa.Module.achievement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.DeptMission.adapter.DeptMissionPersonAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 部门业绩适配器
 */
public class DeptAchievementAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;
    DeptMissionPersonAdapter adapter = null;
    List<Map<String, Object>> info_list = null;

    public DeptAchievementAdapter(Context context, List<Map<String, Object>> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * The list reference is replaced, not copied, so later changes the caller makes to it show up
     * on the next redraw.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an error.
        return this.list == null ? 0 : list.size();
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
        // Each call inflates a new row and fills a fresh holder, so every row's text comes
        // straight from the list entry at position.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_manager_ach, null);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_team_ach = (TextView) convertView.findViewById(R.id.tv_team_ach);
        holder.tv_team_redeem = (TextView) convertView.findViewById(R.id.tv_team_redeem);
        holder.tv_money_go_on = (TextView) convertView.findViewById(R.id.tv_money_go_on);
        holder.tv_dept_now_save = (TextView) convertView.findViewById(R.id.tv_dept_now_save);
        holder.tv_dept_history_save = (TextView) convertView.findViewById(R.id.tv_dept_history_save);
        holder.tv_dept_add = (TextView) convertView.findViewById(R.id.tv_dept_add);
        convertView.setTag(holder);
        // The values are the server's ready-formatted _fmt strings, shown as they are with no
        // number formatting here.
        holder.tv_name.setText(CommonUtils.getO(list.get(position), "dept_name"));
        holder.tv_team_ach.setText(CommonUtils.getO(list.get(position), "team_add_fmt"));
        holder.tv_team_redeem.setText(CommonUtils.getO(list.get(position), "team_redeem_fmt"));
        holder.tv_money_go_on.setText(CommonUtils.getO(list.get(position), "reinve_mon_fmt"));
        holder.tv_dept_now_save.setText(CommonUtils.getO(list.get(position), "team_stock_deal_fmt"));
        holder.tv_dept_history_save.setText(CommonUtils.getO(list.get(position), "team_his_highest_stock_deal_fmt"));
        holder.tv_dept_add.setText(CommonUtils.getO(list.get(position), "team_increase_deal_fmt"));
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        TextView tv_team_ach;
        TextView tv_team_redeem;
        TextView tv_money_go_on;
        TextView tv_dept_now_save;
        TextView tv_dept_history_save;
        TextView tv_dept_add;
    }
}

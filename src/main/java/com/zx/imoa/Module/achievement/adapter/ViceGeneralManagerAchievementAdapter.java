/*
 * Fills a list view with one row per team, showing the team name and six formatted amounts read by
 * fixed keys from that team's map. Rows are supplied through the constructor or setData, which
 * also asks the list view to redraw. getView builds each row from scratch out of item_vice_ach.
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

public class ViceGeneralManagerAchievementAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;
    DeptMissionPersonAdapter adapter = null;
    List<Map<String, Object>> info_list = null;

    public ViceGeneralManagerAchievementAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so getView is only asked for rows once a list is present.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list slots, not teams.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row holds only
        // the values set below.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_vice_ach, null);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        holder.tv_team_ach = (TextView) view.findViewById(R.id.tv_team_ach);
        holder.tv_team_redeem = (TextView) view.findViewById(R.id.tv_team_redeem);
        holder.tv_money_go_on = (TextView) view.findViewById(R.id.tv_money_go_on);
        holder.tv_dept_now_save = (TextView) view.findViewById(R.id.tv_dept_now_save);
        holder.tv_dept_history_save = (TextView) view.findViewById(R.id.tv_dept_history_save);
        holder.tv_dept_add = (TextView) view.findViewById(R.id.tv_dept_add);
        view.setTag(holder);

        // Keys and views do not share names: team_add_fmt goes to tv_team_ach, reinve_mon_fmt goes
        // to tv_money_go_on, and the three team stock figures go to the tv_dept_ views.
        holder.tv_name.setText(CommonUtils.getO(list.get(position), "team_name"));
        holder.tv_team_ach.setText(CommonUtils.getO(list.get(position), "team_add_fmt"));
        holder.tv_team_redeem.setText(CommonUtils.getO(list.get(position), "team_redeem_fmt"));
        holder.tv_money_go_on.setText(CommonUtils.getO(list.get(position), "reinve_mon_fmt"));
        holder.tv_dept_now_save.setText(CommonUtils.getO(list.get(position), "team_stock_deal_fmt"));
        holder.tv_dept_history_save.setText(CommonUtils.getO(list.get(position), "team_his_highest_stock_deal_fmt"));
        holder.tv_dept_add.setText(CommonUtils.getO(list.get(position), "team_increase_deal_fmt"));
        return view;
    }


    /**
     * Groups the seven text views of one row. It is set as the row's tag, but it is filled and
     * used only inside getView.
     */
    public class ViewHolder {
        TextView tv_name;
        TextView tv_team_ach, tv_team_redeem, tv_money_go_on
                , tv_dept_now_save, tv_dept_history_save, tv_dept_add;

    }
}

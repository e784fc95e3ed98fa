/*
 * Binds second- and third-level team achievement rows, choosing one of two layouts per row from
 * its base_rule_type. Rows of type "0" hide the ll_ach3 block and tv_zyj and show the quarterly
 * figures, filling the _org views from the plain keys. Any other type shows ll_ach3 filled from
 * the plain keys and fills the _org views from the matching _org keys. setData swaps the list
 * reference and redraws.
 */
package com.zx.imoa.Module.achievement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.DeptMission.adapter.DeptMissionPersonAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 团队业绩二三级适配器
 */
public class TeamAch2Adapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;
    DeptMissionPersonAdapter adapter = null;
    List<Map<String, Object>> info_list = null;

    public TeamAch2Adapter(Context context, List<Map<String, Object>> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the caller's list itself and triggers a redraw of every row.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
        // A new row and holder are built on every call, so each row's visibility is set from its
        // own data and never carried over from another row.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_team_ach3, null);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.ll_ach3 = (LinearLayout) convertView.findViewById(R.id.ll_ach3);
        holder.tv_per_add_deal = (TextView) convertView.findViewById(R.id.tv_per_add_deal);
        holder.tv_per_redeem = (TextView) convertView.findViewById(R.id.tv_per_redeem);
        holder.tv_reinve_mon = (TextView) convertView.findViewById(R.id.tv_reinve_mon);
        holder.tv_per_stock_deal = (TextView) convertView.findViewById(R.id.tv_per_stock_deal);
        holder.tv_per_his_highest_stock_deal = (TextView) convertView.findViewById(R.id.tv_per_his_highest_stock_deal);
        holder.tv_per_increase_deal = (TextView) convertView.findViewById(R.id.tv_per_increase_deal);
        holder.tv_per_stock_deal_lev = (TextView) convertView.findViewById(R.id.tv_per_stock_deal_lev);
        holder.tv_zyj = (TextView) convertView.findViewById(R.id.tv_zyj);
        holder.tv_per_add_deal_org = (TextView) convertView.findViewById(R.id.tv_per_add_deal_org);
        holder.tv_per_redeem_org = (TextView) convertView.findViewById(R.id.tv_per_redeem_org);
        holder.tv_reinve_mon_org = (TextView) convertView.findViewById(R.id.tv_reinve_mon_org);
        holder.tv_per_stock_deal_org = (TextView) convertView.findViewById(R.id.tv_per_stock_deal_org);
        holder.tv_per_his_highest_stock_deal_org = (TextView) convertView.findViewById(R.id.tv_per_his_highest_stock_deal_org);
        holder.tv_per_increase_deal_org = (TextView) convertView.findViewById(R.id.tv_per_increase_deal_org);
        holder.tv_per_stock_deal_lev_org = (TextView) convertView.findViewById(R.id.tv_per_stock_deal_lev_org);
        holder.tv_his_save_max = (TextView) convertView.findViewById(R.id.tv_his_save_max);
        holder.tv_season_add = (TextView) convertView.findViewById(R.id.tv_season_add);
        holder.tv_per_sea_his_highest_stock_deal = (TextView) convertView.findViewById(R.id.tv_per_sea_his_highest_stock_deal);
        holder.tv_per_sea_increase_deal = (TextView) convertView.findViewById(R.id.tv_per_sea_increase_deal);
        convertView.setTag(holder);
        holder.tv_name.setText(CommonUtils.getO(list.get(position), "personnel_name_detail"));
        // The layout is chosen per row. For example, a row with base_rule_type "0" gets the
        // quarterly layout, while "1", a missing value or any other value gets the third-level
        // layout.
        if ("0".equals(CommonUtils.getO(list.get(position), "base_rule_type"))) {
            holder.ll_ach3.setVisibility(View.GONE);
            // INVISIBLE keeps tv_zyj's space in the row, whereas the GONE views beside it take no
            // space.
            holder.tv_zyj.setVisibility(View.INVISIBLE);
            holder.tv_his_save_max.setVisibility(View.VISIBLE);
            holder.tv_season_add.setVisibility(View.VISIBLE);
            holder.tv_per_sea_his_highest_stock_deal.setVisibility(View.VISIBLE);
            holder.tv_per_sea_increase_deal.setVisibility(View.VISIBLE);
            // In this layout the _org views show the plain keys. For example, per_add_deal_fmt
            // goes to tv_per_add_deal_org, not to tv_per_add_deal, which sits inside the hidden
            // ll_ach3.
            holder.tv_per_add_deal_org.setText(CommonUtils.getO(list.get(position), "per_add_deal_fmt"));
            holder.tv_per_redeem_org.setText(CommonUtils.getO(list.get(position), "per_redeem_fmt"));
            holder.tv_reinve_mon_org.setText(CommonUtils.getO(list.get(position), "reinve_mon_fmt"));
            holder.tv_per_stock_deal_org.setText(CommonUtils.getO(list.get(position), "per_stock_deal_fmt"));
            holder.tv_per_his_highest_stock_deal_org.setText(CommonUtils.getO(list.get(position), "per_his_highest_stock_deal_fmt"));
            holder.tv_per_increase_deal_org.setText(CommonUtils.getO(list.get(position), "per_increase_deal_fmt"));
            holder.tv_per_stock_deal_lev_org.setText(CommonUtils.getO(list.get(position), "per_stock_deal_lev"));
            // The two quarterly figures are set only in this branch, because the other branch
            // hides them.
            holder.tv_per_sea_his_highest_stock_deal.setText(CommonUtils.getO(list.get(position), "per_sea_his_highest_stock_deal_fmt"));
            holder.tv_per_sea_increase_deal.setText(CommonUtils.getO(list.get(position), "per_sea_increase_deal_fmt"));
        } else {
            // The third-level block and tv_zyj are shown, and the four quarterly views are hidden
            // without being filled.
            holder.ll_ach3.setVisibility(View.VISIBLE);
            holder.tv_zyj.setVisibility(View.VISIBLE);
            holder.tv_his_save_max.setVisibility(View.GONE);
            holder.tv_season_add.setVisibility(View.GONE);
            holder.tv_per_sea_his_highest_stock_deal.setVisibility(View.GONE);
            holder.tv_per_sea_increase_deal.setVisibility(View.GONE);
            // Plain keys fill the views inside ll_ach3.
            holder.tv_per_add_deal.setText(CommonUtils.getO(list.get(position), "per_add_deal_fmt"));
            holder.tv_per_redeem.setText(CommonUtils.getO(list.get(position), "per_redeem_fmt"));
            holder.tv_reinve_mon.setText(CommonUtils.getO(list.get(position), "reinve_mon_fmt"));
            holder.tv_per_stock_deal.setText(CommonUtils.getO(list.get(position), "per_stock_deal_fmt"));
            holder.tv_per_his_highest_stock_deal.setText(CommonUtils.getO(list.get(position), "per_his_highest_stock_deal_fmt"));
            holder.tv_per_increase_deal.setText(CommonUtils.getO(list.get(position), "per_increase_deal_fmt"));
            holder.tv_per_stock_deal_lev.setText(CommonUtils.getO(list.get(position), "per_stock_deal_lev"));
            // The _org views take the separate _org values here. For example, per_add_deal_fmt_org
            // goes to tv_per_add_deal_org, next to per_add_deal_fmt in tv_per_add_deal.
            holder.tv_per_add_deal_org.setText(CommonUtils.getO(list.get(position), "per_add_deal_fmt_org"));
            holder.tv_per_redeem_org.setText(CommonUtils.getO(list.get(position), "per_redeem_fmt_org"));
            holder.tv_reinve_mon_org.setText(CommonUtils.getO(list.get(position), "reinve_mon_fmt_org"));
            holder.tv_per_stock_deal_org.setText(CommonUtils.getO(list.get(position), "per_stock_deal_fmt_org"));
            holder.tv_per_his_highest_stock_deal_org.setText(CommonUtils.getO(list.get(position), "per_his_highest_stock_deal_fmt_org"));
            holder.tv_per_increase_deal_org.setText(CommonUtils.getO(list.get(position), "per_increase_deal_fmt_org"));
            holder.tv_per_stock_deal_lev_org.setText(CommonUtils.getO(list.get(position), "per_stock_deal_lev_org"));
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        LinearLayout ll_ach3;   //三级布局(隐藏和显示)
        TextView tv_per_add_deal;
        TextView tv_per_redeem;
        TextView tv_reinve_mon;
        TextView tv_per_stock_deal;
        TextView tv_per_his_highest_stock_deal;
        TextView tv_per_increase_deal;
        TextView tv_per_stock_deal_lev;
        /**
         * Shown only for rows whose base_rule_type is not "0".
         */
        TextView tv_zyj;
        TextView tv_per_add_deal_org;
        TextView tv_per_redeem_org;
        TextView tv_reinve_mon_org;
        TextView tv_per_stock_deal_org;
        TextView tv_per_his_highest_stock_deal_org;
        TextView tv_per_increase_deal_org;
        TextView tv_per_stock_deal_lev_org;
        TextView tv_his_save_max;   //季度存量市值最高值
        TextView tv_season_add;     //季度新增交易量
        TextView tv_per_sea_his_highest_stock_deal;     //季度存量市值最高值
        TextView tv_per_sea_increase_deal;      //季度新增交易量
    }
}

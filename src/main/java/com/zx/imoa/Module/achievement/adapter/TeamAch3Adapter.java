/*
 * Fills a list view with one row per person, each row drawn from a map of that person's
 * achievement figures. getView inflates a new row on every call, puts the person's name and seven
 * formatted amounts into it, and uses the row's base_rule_type to decide whether four extra
 * quarterly views are shown. setData swaps the backing list and asks the list view to redraw, and
 * getCount treats a missing list as empty.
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

public class TeamAch3Adapter extends BaseAdapter {
    Context context;
    /**
     * Rows are read from this list by position. It may be null, and then getCount reports zero, so
     * the list view asks for no rows.
     */
    List<Map<String, Object>> list = null;
    DeptMissionPersonAdapter adapter = null;
    List<Map<String, Object>> info_list = null;

    public TeamAch3Adapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given list itself rather than a copy. notifyDataSetChanged then makes the attached
     * list view call getCount and getView again for the new rows.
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
        // The position doubles as the id, so an id names a slot in the current list, not a
        // particular person, and can point to a different row after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and never reuses convertView, so nothing from an earlier
        // row carries into this one. The holder only bundles the lookups and is stored as the tag.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_team_ach3, null);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        holder.ll_ach3 = (LinearLayout) view.findViewById(R.id.ll_ach3);
        holder.tv_per_add_deal = (TextView) view.findViewById(R.id.tv_per_add_deal);
        holder.tv_per_redeem = (TextView) view.findViewById(R.id.tv_per_redeem);
        holder.tv_reinve_mon = (TextView) view.findViewById(R.id.tv_reinve_mon);
        holder.tv_per_stock_deal = (TextView) view.findViewById(R.id.tv_per_stock_deal);
        holder.tv_per_his_highest_stock_deal = (TextView) view.findViewById(R.id.tv_per_his_highest_stock_deal);
        holder.tv_per_increase_deal = (TextView) view.findViewById(R.id.tv_per_increase_deal);
        holder.tv_per_stock_deal_lev = (TextView) view.findViewById(R.id.tv_per_stock_deal_lev);
        holder.tv_zyj = (TextView) view.findViewById(R.id.tv_zyj);
        holder.tv_per_add_deal_org = (TextView) view.findViewById(R.id.tv_per_add_deal_org);
        holder.tv_per_redeem_org = (TextView) view.findViewById(R.id.tv_per_redeem_org);
        holder.tv_reinve_mon_org = (TextView) view.findViewById(R.id.tv_reinve_mon_org);
        holder.tv_per_stock_deal_org = (TextView) view.findViewById(R.id.tv_per_stock_deal_org);
        holder.tv_per_his_highest_stock_deal_org = (TextView) view.findViewById(R.id.tv_per_his_highest_stock_deal_org);
        holder.tv_per_increase_deal_org = (TextView) view.findViewById(R.id.tv_per_increase_deal_org);
        holder.tv_per_stock_deal_lev_org = (TextView) view.findViewById(R.id.tv_per_stock_deal_lev_org);
        //入职历史最高存款金额|季度新增成交|季度历史最高成交金额|季度成交金额增长
        holder.tv_his_save_max = (TextView) view.findViewById(R.id.tv_his_save_max);
        holder.tv_season_add = (TextView) view.findViewById(R.id.tv_season_add);
        holder.tv_per_sea_his_highest_stock_deal = (TextView) view.findViewById(R.id.tv_per_sea_his_highest_stock_deal);
        holder.tv_per_sea_increase_deal = (TextView) view.findViewById(R.id.tv_per_sea_increase_deal);
        view.setTag(holder);
        holder.tv_name.setText(CommonUtils.getO(list.get(position), "personnel_name_detail"));
        //以下显示代表默认隐藏
        holder.ll_ach3.setVisibility(View.GONE);
        holder.tv_zyj.setVisibility(View.INVISIBLE);

        // Only the string "0" selects the fuller layout. For it, the four quarterly views are
        // shown and two of them get text, while any other value, including an empty one, hides all
        // four. For example, a row with base_rule_type "1" shows just the name and the seven _org
        // amounts.
        if ("0".equals(CommonUtils.getO(list.get(position), "base_rule_type"))) {
            // tv_his_save_max and tv_season_add are only made visible here. This adapter sets no
            // text on them, so they show what the layout gives them.
            holder.tv_his_save_max.setVisibility(View.VISIBLE);
            holder.tv_season_add.setVisibility(View.VISIBLE);
            holder.tv_per_sea_his_highest_stock_deal.setVisibility(View.VISIBLE);
            holder.tv_per_sea_increase_deal.setVisibility(View.VISIBLE);
            //新增成交|赎回额|续投金额|存量成交金额
            holder.tv_per_add_deal_org.setText(CommonUtils.getO(list.get(position), "per_add_deal_fmt"));
            holder.tv_per_redeem_org.setText(CommonUtils.getO(list.get(position), "per_redeem_fmt"));
            holder.tv_reinve_mon_org.setText(CommonUtils.getO(list.get(position), "reinve_mon_fmt"));
            holder.tv_per_stock_deal_org.setText(CommonUtils.getO(list.get(position), "per_stock_deal_fmt"));
            //历史存量成交最高值|成交金额增加|存量占比
            holder.tv_per_his_highest_stock_deal_org.setText(CommonUtils.getO(list.get(position), "per_his_highest_stock_deal_fmt"));
            holder.tv_per_increase_deal_org.setText(CommonUtils.getO(list.get(position), "per_increase_deal_fmt"));
            // The stock share is read from per_stock_deal_lev as it is, not from a _fmt key like
            // the amounts around it.
            holder.tv_per_stock_deal_lev_org.setText(CommonUtils.getO(list.get(position), "per_stock_deal_lev"));
            //历史季度成交最高值|季度成交金额增加
            holder.tv_per_sea_his_highest_stock_deal.setText(CommonUtils.getO(list.get(position), "per_sea_his_highest_stock_deal_fmt"));
            holder.tv_per_sea_increase_deal.setText(CommonUtils.getO(list.get(position), "per_sea_increase_deal_fmt"));
        } else {
            holder.tv_his_save_max.setVisibility(View.GONE);
            holder.tv_season_add.setVisibility(View.GONE);
            holder.tv_per_sea_his_highest_stock_deal.setVisibility(View.GONE);
            holder.tv_per_sea_increase_deal.setVisibility(View.GONE);
            //新增成交|赎回额|续投金额|存量成交金额
            holder.tv_per_add_deal_org.setText(CommonUtils.getO(list.get(position), "per_add_deal_fmt"));
            holder.tv_per_redeem_org.setText(CommonUtils.getO(list.get(position), "per_redeem_fmt"));
            holder.tv_reinve_mon_org.setText(CommonUtils.getO(list.get(position), "reinve_mon_fmt"));
            holder.tv_per_stock_deal_org.setText(CommonUtils.getO(list.get(position), "per_stock_deal_fmt"));
            //历史存量成交最高值|成交金额增加|存量占比
            holder.tv_per_his_highest_stock_deal_org.setText(CommonUtils.getO(list.get(position), "per_his_highest_stock_deal_fmt"));
            holder.tv_per_increase_deal_org.setText(CommonUtils.getO(list.get(position), "per_increase_deal_fmt"));
            holder.tv_per_stock_deal_lev_org.setText(CommonUtils.getO(list.get(position), "per_stock_deal_lev"));
        }
        return view;
    }


    /**
     * Holds the views looked up in one inflated row, so getView can fill them through named
     * fields.
     */
    public class ViewHolder {
        TextView tv_name;
        LinearLayout ll_ach3;
        TextView tv_per_add_deal, tv_per_redeem, tv_reinve_mon, tv_per_stock_deal
                , tv_per_his_highest_stock_deal, tv_per_increase_deal, tv_per_stock_deal_lev;
        TextView tv_per_add_deal_org, tv_per_redeem_org, tv_reinve_mon_org, tv_per_stock_deal_org
                , tv_per_his_highest_stock_deal_org, tv_per_increase_deal_org, tv_per_stock_deal_lev_org
                , tv_his_save_max, tv_season_add, tv_per_sea_his_highest_stock_deal, tv_per_sea_increase_deal;
        TextView tv_zyj;
    }
}

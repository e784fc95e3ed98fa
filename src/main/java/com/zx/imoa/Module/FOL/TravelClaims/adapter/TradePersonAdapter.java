/*
 * Lists candidate people in a ListView; each row shows name with short code, and department with
 * post, all read from map keys through CommonUtils.getO. setData swaps in a new list and
 * refreshes, and getCount treats a null list as empty so no rows show before data arrives.
 */
package com.zx.imoa.Module.FOL.TravelClaims.adapter;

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

public class TradePersonAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;

    public TradePersonAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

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

    public class ViewHolder {
        private TextView fitp_name_code;
        private TextView fitp_dept;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView, so the holder only groups the
        // two lookups within this call and is never stored as a tag.
        final ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.fol_item_trade_person, null);

        holder.fitp_name_code = (TextView) convertView.findViewById(R.id.fitp_name_code);
        holder.fitp_dept = (TextView) convertView.findViewById(R.id.fitp_dept);
        // Name and short code are joined by two spaces, and department and post by " / ", for
        // example "name  code" and "dept / post".
        holder.fitp_name_code.setText(CommonUtils.getO(list.get(position), "approval_user_name") + "  " + CommonUtils.getO(list.get(position), "approval_user_shortcode"));
        holder.fitp_dept.setText(CommonUtils.getO(list.get(position), "approval_user_deptName") + " / " + CommonUtils.getO(list.get(position), ("approval_user_postname")));

        return convertView;
    }
}

/*
 * Lists change bills as collapsible rows. Each row shows the bill code from prot_code, and shows a
 * printed marker when is_print is "1". Each row also holds a nested list that hands the row's
 * orgDetailList to ChangeInfoAdapter in mode "1". Whether a row is expanded is stored as "open" in
 * that row's own map, so the state survives redraws. Tapping a header flips that flag and calls
 * notifyDataSetChanged, and getView then rebuilds every row from the maps.
 */
package com.zx.imoa.Module.ChangeApply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 批改单
 */
public class ChangeBillAdapter extends BaseAdapter {
    /**
     * Rows backing the adapter. The click handler writes the "open" key into these maps, so the
     * caller's maps are changed in place.
     */
    List<Map<String, Object>> list = null;

    public ChangeBillAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }
    int flag = 0;

    /**
     * Replaces the whole list and redraws. Expanded state comes with the new maps, so a row whose
     * map lacks "open" starts collapsed.
     */
    public void setdata(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    private ChangeInfoAdapter change_info_adapter = null;

    @Override
    public long getItemId(int position) {
        return position;
    }

    Context context;

    public class ViewHolder {
        RelativeLayout icb_rl_head;//展开菜单
        TextView icb_arrow;//展开菜单的箭头
        TextView icb_bill_code;//批单号
        TextView tv_is_print;//是否已打印
        LinearLayout icb_ll_other;//批单修改部分
        NoScrollListView nlv_change_bill;//批单修改部分的列表
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and bound on every call and convertView is not reused, so
        // nothing from an earlier row carries over. Any state must therefore live in the maps.
        final ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_change_bill, null);
        holder.icb_rl_head = (RelativeLayout) view.findViewById(R.id.icb_rl_head);
        holder.icb_arrow = (TextView) view.findViewById(R.id.icb_arrow);
        holder.icb_bill_code = (TextView) view.findViewById(R.id.icb_bill_code);
        holder.tv_is_print = (TextView) view.findViewById(R.id.tv_is_print);
        holder.icb_ll_other = (LinearLayout) view.findViewById(R.id.icb_ll_other);
        holder.nlv_change_bill = (NoScrollListView) view.findViewById(R.id.nlv_change_bill);
        view.setTag(holder);

        holder.icb_bill_code.setText(CommonUtils.getO(list.get(position), "prot_code"));
        if ("1".equals(CommonUtils.getO(list.get(position), "is_print"))) {//已打印
            holder.tv_is_print.setVisibility(View.VISIBLE);
        } else {//未打印
            holder.tv_is_print.setVisibility(View.GONE);
        }

        holder.icb_rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = position;
                // Toggling reads the current visibility, then records the new state in the map so
                // that the redraw triggered below keeps it.
                if (holder.icb_ll_other.getVisibility() == View.VISIBLE) {
                    holder.icb_ll_other.setVisibility(View.GONE);
                    holder.icb_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
                    list.get(position).put("open", "0");

                    notifyDataSetChanged();
                } else {
                    holder.icb_ll_other.setVisibility(View.VISIBLE);
                    holder.icb_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
                    list.get(position).put("open", "1");

                    notifyDataSetChanged();
                }
            }
        });
        // The nested list gets mode "1", which in ChangeInfoAdapter shows only org_name and
        // org_value pairs.
        change_info_adapter = new ChangeInfoAdapter(context, CommonUtils.getList(list.get(position), "orgDetailList"), "1");
        holder.nlv_change_bill.setAdapter(change_info_adapter);

        // This runs after the listener is set so the first look matches the stored flag. Any value
        // other than "1", including a missing key, renders collapsed with the down arrow.
        if ("1".equals(CommonUtils.getO(list.get(position), "open"))) {
            holder.icb_ll_other.setVisibility(View.VISIBLE);
            holder.icb_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
        } else {
            holder.icb_ll_other.setVisibility(View.GONE);
            holder.icb_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
        }

        return view;
    }
}

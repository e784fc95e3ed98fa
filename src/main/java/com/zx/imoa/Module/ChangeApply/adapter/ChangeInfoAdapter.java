/*
 * Renders one change entry per row in one of two modes, chosen by the from string passed to the
 * constructor. With "1" the row shows a plain name/value pair from org_name and org_value. With
 * any other value it reads change_name, change_type and change_value and fills one of two
 * before/after layouts. change_value is a comma-separated string whose expected shape depends on
 * the type: two parts for type 1, four parts for types 4 and 6, and shown whole for types 2, 3 and
 * 5.
 */
package com.zx.imoa.Module.ChangeApply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 批改单
 */
public class ChangeInfoAdapter extends BaseAdapter {
    List<Map<String, Object>> list = null;
    /**
     * Display mode. Only the exact string "1" selects the name/value layout; every other value,
     * including null, uses the change_type layouts.
     */
    String from = "";

    public ChangeInfoAdapter(Context context, List<Map<String, Object>> list, String from) {
        this.context = context;
        this.list = list;
        this.from = from;
    }

    int flag = 0;

    /**
     * Swaps the rows and redraws. The mode set in the constructor stays unchanged.
     */
    public void setdata(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, but getItem and getView still assume a non-null list when
        // asked for a position.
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

    Context context;

    public class ViewHolder {
        LinearLayout ll_change_bill;//批改单的布局
        TextView asm_change_name;//批改名
        TextView asm_tv_change_info;//批改值

        LinearLayout ll_change_info_name;//名称修改部分的布局
        TextView tv_info_name_name;//修改动作名称
        TextView tv_info_name_tip_name;//修改动作名称
        TextView tv_cus_name_old_name;//修改期前
        TextView tv_cus_name_old_tip_name;//修改期前
        TextView tv_arrow_name;
        TextView tv_cus_name_new_name;//修改期后
        TextView tv_cus_name_new_tip_name;//修改期后
        LinearLayout ll_change_info;//信息修改部分的布局
        TextView tv_info_name;//修改动作名称
        TextView tv_info_name_tip;//修改动作名称
        TextView tv_cus_name_old;//修改期前
        TextView tv_cus_name_old_tip;//修改期前
        TextView tv_arrow;
        TextView tv_cus_name_new;//修改期后
        TextView tv_cus_name_new_tip;//修改期后
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and looks up all views, so every branch below must set what
        // it needs. Views a branch does not touch keep their layout defaults.
        final ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_change_info, null);

        holder.ll_change_bill = (LinearLayout) view.findViewById(R.id.ll_change_bill);
        holder.asm_change_name = (TextView) view.findViewById(R.id.asm_change_name);
        holder.asm_tv_change_info = (TextView) view.findViewById(R.id.asm_tv_change_info);


        holder.ll_change_info_name = (LinearLayout) view.findViewById(R.id.ll_change_info_name);
        holder.tv_info_name_name = (TextView) view.findViewById(R.id.tv_info_name_name);
        holder.tv_info_name_tip_name = (TextView) view.findViewById(R.id.tv_info_name_tip_name);
        holder.tv_cus_name_old_name = (TextView) view.findViewById(R.id.tv_cus_name_old_name);
        holder.tv_cus_name_old_tip_name = (TextView) view.findViewById(R.id.tv_cus_name_old_tip_name);
        holder.tv_arrow_name = (TextView) view.findViewById(R.id.tv_arrow_name);
        holder.tv_cus_name_new_name = (TextView) view.findViewById(R.id.tv_cus_name_new_name);
        holder.tv_cus_name_new_tip_name = (TextView) view.findViewById(R.id.tv_cus_name_new_tip_name);

        holder.ll_change_info = (LinearLayout) view.findViewById(R.id.ll_change_info);
        holder.tv_info_name = (TextView) view.findViewById(R.id.tv_info_name);
        holder.tv_info_name_tip = (TextView) view.findViewById(R.id.tv_info_name_tip);
        holder.tv_cus_name_old = (TextView) view.findViewById(R.id.tv_cus_name_old);
        holder.tv_cus_name_old_tip = (TextView) view.findViewById(R.id.tv_cus_name_old_tip);
        holder.tv_arrow = (TextView) view.findViewById(R.id.tv_arrow);
        holder.tv_cus_name_new = (TextView) view.findViewById(R.id.tv_cus_name_new);
        holder.tv_cus_name_new_tip = (TextView) view.findViewById(R.id.tv_cus_name_new_tip);
        view.setTag(holder);

        // Mode "1" hides both change layouts so that only the name/value pair is visible.
        if ("1".equals(from)) {
            holder.ll_change_bill.setVisibility(View.VISIBLE);
            holder.ll_change_info_name.setVisibility(View.GONE);
            holder.ll_change_info.setVisibility(View.GONE);

            holder.asm_change_name.setText(CommonUtils.getO(list.get(position), "org_name"));
            holder.asm_tv_change_info.setText(CommonUtils.getO(list.get(position), "org_value"));
        } else {
            // Both change layouts are shown first, and each matched type then hides the one it
            // does not use. An unlisted change_type leaves both visible with layout-default text.
            holder.ll_change_bill.setVisibility(View.GONE);
            holder.ll_change_info_name.setVisibility(View.VISIBLE);
            holder.ll_change_info.setVisibility(View.VISIBLE);

            String change_type = CommonUtils.getO(list.get(position), "change_type");
            // Type 1 expects "old,new" in change_value; a value without a comma leaves the new
            // side empty.
            if ("1".equals(change_type)) {
                holder.ll_change_info_name.setVisibility(View.VISIBLE);
                holder.ll_change_info.setVisibility(View.GONE);

                String value = CommonUtils.getO(list.get(position), "change_value");
                String tv_info_name = CommonUtils.getO(list.get(position), "change_name");
                holder.tv_info_name_name.setText(tv_info_name);
                holder.tv_info_name_tip_name.setVisibility(View.VISIBLE);
                // split(",") drops trailing empty strings, so "A," yields one part and the new
                // side falls back to "" through the length check. For "A,B,C" it shows A and B and
                // ignores C.
                holder.tv_cus_name_old_name.setText(value.split(",")[0]);
                holder.tv_cus_name_old_tip_name.setVisibility(View.GONE);
                holder.tv_arrow_name.setVisibility(View.VISIBLE);
                holder.tv_cus_name_new_name.setText(value.split(",").length > 1 ? value.split(",")[1] : "");
                holder.tv_cus_name_new_tip_name.setVisibility(View.GONE);

            } else if ("4".equals(change_type)) {
                holder.ll_change_info_name.setVisibility(View.VISIBLE);
                holder.ll_change_info.setVisibility(View.GONE);

                String value = CommonUtils.getO(list.get(position), "change_value");
                // Type 4 expects exactly four parts: old value, old tip, new value, new tip. For
                // "a,b,c,d" the old side shows a with tip b, and the new side shows c with tip d.
                String[] value_arr = value.split(",");

                String tv_info_name = CommonUtils.getO(list.get(position), "change_name");
                holder.tv_info_name_name.setText(tv_info_name);

                holder.tv_info_name_tip_name.setVisibility(View.VISIBLE);//提示
                holder.tv_arrow.setVisibility(View.GONE);
                if (value_arr.length == 4) {
                    holder.tv_cus_name_old_name.setText(value_arr[0]);
                    holder.tv_cus_name_old_tip_name.setText(value_arr[1]);
                    holder.tv_cus_name_old_tip_name.setVisibility(View.VISIBLE);

                    holder.tv_arrow_name.setVisibility(View.VISIBLE);

                    holder.tv_cus_name_new_name.setText(value_arr[2]);
                    holder.tv_cus_name_new_name.setVisibility(View.VISIBLE);
                    holder.tv_cus_name_new_tip_name.setText(value_arr[3]);
                    holder.tv_cus_name_new_tip_name.setVisibility(View.VISIBLE);
                }

            } else if ("6".equals(change_type)) {
                // Type 6 uses the same four-part format as type 4 but draws it in the second
                // layout, ll_change_info, and hides the name layout.
                holder.ll_change_info_name.setVisibility(View.GONE);
                holder.ll_change_info.setVisibility(View.VISIBLE);

                String value = CommonUtils.getO(list.get(position), "change_value");
                String[] value_arr = value.split(",");
                String tv_info_name = CommonUtils.getO(list.get(position), "change_name");
                holder.tv_info_name.setText(tv_info_name);

                holder.tv_info_name_tip.setVisibility(View.VISIBLE);
                holder.tv_arrow.setVisibility(View.GONE);
                // Only an exact four-part value fills the fields. With "a,b" nothing here runs,
                // and only the change name is set while the rest keeps its layout defaults.
                if (value_arr.length == 4) {
                    holder.tv_cus_name_old.setText(value_arr[0]);
                    holder.tv_cus_name_old_tip.setText(value_arr[1]);
                    holder.tv_cus_name_old_tip.setVisibility(View.VISIBLE);

                    holder.tv_arrow.setVisibility(View.VISIBLE);

                    holder.tv_cus_name_new.setText(value_arr[2]);
                    holder.tv_cus_name_new.setVisibility(View.VISIBLE);
                    holder.tv_cus_name_new_tip.setText(value_arr[3]);
                    holder.tv_cus_name_new_tip.setVisibility(View.VISIBLE);
                }

            } else if ("2".equals(change_type) || "3".equals(change_type) || "5".equals(change_type)) {
                // Types 2, 3 and 5 show change_value whole, commas included, in the old-value
                // slot. They hide the tip, arrow and new-value views, so no before/after pair
                // appears.
                holder.ll_change_info_name.setVisibility(View.GONE);
                holder.ll_change_info.setVisibility(View.VISIBLE);

                String value = CommonUtils.getO(list.get(position), "change_value");
                String tv_info_name = CommonUtils.getO(list.get(position), "change_name");
                holder.tv_info_name.setText(tv_info_name);
                holder.tv_info_name_tip.setVisibility(View.GONE);
                holder.tv_cus_name_old.setText(value);
                holder.tv_cus_name_old_tip.setVisibility(View.GONE);
                holder.tv_arrow.setVisibility(View.GONE);
                holder.tv_cus_name_new.setVisibility(View.GONE);
                holder.tv_cus_name_new_tip.setVisibility(View.GONE);
            }
        }

        return view;
    }
}

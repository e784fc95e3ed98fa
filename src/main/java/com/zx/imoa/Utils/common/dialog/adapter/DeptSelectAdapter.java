/*
 * Adapter for a checkable list where each row is a map: the text comes from the key passed as
 * keyStr, and the row is checked when "is_selected" holds "1". Tapping a row flips that flag in
 * the map itself and updates the row's checkbox and color on the spot, so the caller reads the
 * selections back from the same maps. An optional fixed value locks the row whose value_code
 * equals it, so that row can't be toggled.
 */
package com.zx.imoa.Utils.common.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.List;
import java.util.Map;

public class DeptSelectAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;
    /**
     * Empty means no row is locked; only the four-argument constructor sets it.
     */
    String fixed = "";
    String keyStr;

    public DeptSelectAdapter(Context context, List<Map<String, Object>> list, String keyStr) {

        this.context = context;
        this.list = list;
        this.keyStr = keyStr;
    }
    public DeptSelectAdapter(Context context, List<Map<String, Object>> list, String keyStr,String fixed) {

        this.context = context;
        this.list = list;
        this.keyStr = keyStr;
        this.fixed = fixed;
    }

    /**
     * Swaps in a new list and redraws; the maps in that list are then the ones that taps change.
     */
    public void setData(List<Map<String, Object>> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {

        private TextView iso_dept;
        private CheckBox iso_cb;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // A new row view is inflated on every call and convertView is never reused, so no holder
        // is stored in a tag and the click listener below captures this one directly.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_select_over, null);
        holder.iso_dept = convertView.findViewById(R.id.iso_dept);
        holder.iso_cb = convertView.findViewById(R.id.iso_cb);

        holder.iso_dept.setText(CommonUtils.getO(list.get(position), keyStr));


        if ("1".equals(CommonUtils.getO(list.get(position), "is_selected"))) {
            holder.iso_cb.setChecked(true);
            holder.iso_dept.setTextColor(context.getResources().getColor(R.color.font_blue));
        } else {
            holder.iso_cb.setChecked(false);
            holder.iso_dept.setTextColor(context.getResources().getColor(R.color.font_main));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Map<String,Object> map = list.get(position);

                //判断点击的是否包含固定城市
                if (!"".equals(fixed)&&fixed.equals(CommonUtils.getO(map,"value_code")))
                {
                    ToastUtils.getInstance().showShortToast("提单人所在城市，不可取消！");
                    return;
                }
                // Any value other than "1", including a missing one, counts as unselected, so the
                // first tap on such a row sets "1".
                if ("1".equals(map.get("is_selected"))) {
                    map.put("is_selected", "0");
                    holder.iso_cb.setChecked(false);
                    holder.iso_dept.setTextColor(context.getResources().getColor(R.color.font_main));
                } else {
                    map.put("is_selected", "1");
                    holder.iso_cb.setChecked(true);
                    holder.iso_dept.setTextColor(context.getResources().getColor(R.color.font_blue));
                }
                // The map was changed in place, so this stores the same object back at its index.
                list.set(position, map);

            }
        });


        return convertView;
    }
}

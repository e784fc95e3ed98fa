/*
 * Backs the staff list. Each row shows name, state and department from one map and colours the
 * state badge by its text. Tapping a row opens StaffInfoActivity with that row's personnel_id. Row
 * views are recycled through a ViewHolder kept in the view's tag, and setData replaces the list
 * and redraws.
 */
package com.zx.imoa.Module.StaffManagement.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.StaffManagement.activity.StaffInfoActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class StaffManagementAdapter extends BaseAdapter {

    Context context;
    List<Map<String,Object>> list = null;
    public StaffManagementAdapter(Context context, List<Map<String,Object>> list){
        this.context = context;
        this.list = list;
    }

    /**
     * StaffManagementActivity passes its Data list here after every page, so the adapter shows all
     * rows gathered so far.
     */
    public void setData(List<Map<String,Object>> list){
        this.list = list;
        this.notifyDataSetChanged();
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

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is built only when no recycled view is passed; otherwise its holder comes back
        // from the tag set below.
        if (view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_staff_management,null);

            viewHolder.ism_tv_name = (TextView) view.findViewById(R.id.ism_tv_name);
            viewHolder.ism_tv_state = (TextView) view.findViewById(R.id.ism_tv_state);
            viewHolder.ism_tv_dept = (TextView) view.findViewById(R.id.ism_tv_dept);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.ism_tv_name.setText(CommonUtils.getO(list.get(position),"personnel_name"));
        String state = CommonUtils.getO(list.get(position),"personnel_state");
        viewHolder.ism_tv_state.setText(state);

        // Every branch sets both background and text colour, so a recycled row never keeps the
        // badge of its previous person; any state text not listed, empty included, gets the blue
        // style.
        if ("在职".equals(state)){
            viewHolder.ism_tv_state.setBackgroundResource(R.drawable.bg_state_blue);
            viewHolder.ism_tv_state.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
        } else if ("试用".equals(state)){
            viewHolder.ism_tv_state.setBackgroundResource(R.drawable.bg_state_orange);
            viewHolder.ism_tv_state.setTextColor(ContextCompat.getColor(context,R.color.font_orange));
        } else if ("实习".equals(state)){
            viewHolder.ism_tv_state.setBackgroundResource(R.drawable.bg_state_green);
            viewHolder.ism_tv_state.setTextColor(ContextCompat.getColor(context,R.color.font_green));
        } else if ("离职".equals(state) || "兼职".equals(state)){
            viewHolder.ism_tv_state.setBackgroundResource(R.drawable.bg_state_gray);
            viewHolder.ism_tv_state.setTextColor(ContextCompat.getColor(context,R.color.font_gray));
        }else {
            viewHolder.ism_tv_state.setBackgroundResource(R.drawable.bg_state_blue);
            viewHolder.ism_tv_state.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
        }

        viewHolder.ism_tv_dept.setText(CommonUtils.getO(list.get(position),"personnel_deptName"));

        // The listener is set again on each bind because a recycled view may now stand for another
        // position; the captured final position picks the person opened.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, StaffInfoActivity.class);
                // StaffInfoActivity receives the id under the personnel_id extra.
                intent.putExtra("personnel_id", CommonUtils.getO(list.get(position),"personnel_id"));
                context.startActivity(intent);
            }
        });

        return view;
    }

    public class ViewHolder {

        private TextView ism_tv_name;//姓名
        private TextView ism_tv_state;//人员状态
        private TextView ism_tv_dept;//部门

    }
}

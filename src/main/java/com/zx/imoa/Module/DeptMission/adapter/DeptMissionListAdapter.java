/*
 * Binds department task maps to expandable list rows, each showing the name, a coloured state
 * badge, remarks, the feedback person, the planned period and a nested list of daily feedback.
 * Each row map stores its own expand flag under "check", so a row stays expanded across redraws as
 * long as the same maps stay in the list. Tapping a row flips that flag and calls
 * notifyDataSetChanged, and getView then rebuilds the rows and reads the flag again to show or
 * hide the feedback block. A DeptMissionPersonAdapter built for each row from its
 * "dept_daily_list" and "projectDept_id" fills the nested list.
 */
package com.zx.imoa.Module.DeptMission.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class DeptMissionListAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;
    /**
     * Both this field and info_list are overwritten on every getView call, so they only hold the
     * nested adapter and feedback list of the row bound last.
     */
    DeptMissionPersonAdapter adapter = null;
    List<Map<String, Object>> info_list = null;

    public DeptMissionListAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setdata(List<Map<String, Object>> list) {
        // Replacing the list drops any "check" flags set on the old maps unless the new maps carry
        // them too.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        // A new row is inflated and bound on each call and convertView is not used, so no state
        // from an earlier row has to be cleared.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dept_mission, null);
        viewHolder.tv_dept_title = (TextView) view.findViewById(R.id.tv_dept_title);
        viewHolder.tv_dept_state = (TextView) view.findViewById(R.id.tv_dept_state);
        viewHolder.tv_arrow = (TextView) view.findViewById(R.id.tv_arrow);
        viewHolder.tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        viewHolder.tv_person = (TextView) view.findViewById(R.id.tv_person);
        viewHolder.tv_project_date = (TextView) view.findViewById(R.id.tv_project_date);
        viewHolder.ll_back_info = (LinearLayout) view.findViewById(R.id.ll_back_info);
        viewHolder.nlv_back_info = (NoScrollListView) view.findViewById(R.id.nlv_back_info);

        view.setTag(viewHolder);
        viewHolder.tv_dept_title.setText(CommonUtils.getO(list.get(position), "project_name"));
        viewHolder.tv_dept_state.setText(CommonUtils.getO(list.get(position), "project_state"));
        // "0" and "3" share the orange badge, "2" and "5" share gray, and "4" is red; "1" and any
        // other or missing code get blue.
        String state_code = CommonUtils.getO(list.get(position), "project_state_code");
        //0草稿 1待执行 2作废 3进行中 4延期待执行 5已删除
        if ("0".equals(state_code)) {
            //草稿
            viewHolder.tv_dept_state.setBackgroundResource(R.drawable.bg_state_orange);
            viewHolder.tv_dept_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
        } else if ("1".equals(state_code)) {
            //待执行
            viewHolder.tv_dept_state.setBackgroundResource(R.drawable.bg_state_blue);
            viewHolder.tv_dept_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        } else if ("2".equals(state_code)) {
            //作废
            viewHolder.tv_dept_state.setBackgroundResource(R.drawable.bg_state_gray);
            viewHolder.tv_dept_state.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        } else if ("3".equals(state_code)) {
            //进行中
            viewHolder.tv_dept_state.setBackgroundResource(R.drawable.bg_state_orange);
            viewHolder.tv_dept_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
        } else if ("4".equals(state_code)) {
            //延期待执行
            viewHolder.tv_dept_state.setBackgroundResource(R.drawable.bg_state_red);
            viewHolder.tv_dept_state.setTextColor(ContextCompat.getColor(context, R.color.font_red));
        } else if ("5".equals(state_code)) {
            //已删除
            viewHolder.tv_dept_state.setBackgroundResource(R.drawable.bg_state_gray);
            viewHolder.tv_dept_state.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        }else {
            //待执行(默认)
            viewHolder.tv_dept_state.setBackgroundResource(R.drawable.bg_state_blue);
            viewHolder.tv_dept_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        }

        viewHolder.tv_describe.setText(CommonUtils.getO(list.get(position),"project_remarks"));
        viewHolder.tv_person.setText(CommonUtils.getO(list.get(position),"task_feedbackPersonnelName"));
        // Joins the planned start and end with "至", so a start of "A" and an end of "B" show as
        // "A至B".
        viewHolder.tv_project_date.setText(CommonUtils.getO(list.get(position),"project_planStartDate")+"至"+CommonUtils.getO(list.get(position),"project_planEndDate"));
        info_list = CommonUtils.getList(list.get(position),"dept_daily_list");
        adapter = new DeptMissionPersonAdapter(context,info_list,CommonUtils.getO(list.get(position),"projectDept_id"));
        viewHolder.nlv_back_info.setAdapter(adapter);
        if(info_list.size()>0){
            viewHolder.tv_arrow.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the arrow's space, so rows without feedback stay
            // aligned with rows that have it.
            viewHolder.tv_arrow.setVisibility(View.INVISIBLE);
        }

        // Only the exact string "1" expands the row; "0", a missing value or anything else keeps
        // the feedback block hidden and the arrow pointing down.
        if("1".equals(CommonUtils.getO(list.get(position),"check"))){
            viewHolder.ll_back_info.setVisibility(View.VISIBLE);
            viewHolder.tv_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
        }else {
            viewHolder.ll_back_info.setVisibility(View.GONE);
            viewHolder.tv_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
        }


        // Toggle the feedback list when there are entries to show
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows with an empty feedback list ignore taps, so only rows with something to
                // show can expand. The list is read again from the row's map when tapped, not from
                // info_list, because info_list may by then hold another row's data.
                if(CommonUtils.getList(list.get(position),"dept_daily_list").size()>0){
                    if("1".equals(CommonUtils.getO(list.get(position),"check"))){
                        list.get(position).put("check","0");
                    }else {
                        list.get(position).put("check","1");
                    }
                    // Redraws all rows so that getView applies the toggled "check" value.
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    /**
     * Holds the row's views; it is set as the row tag, but each getView builds a new one and does
     * not read the tag back.
     */
    public class ViewHolder {
        /**
         * 部门任务标题
         */
        TextView tv_dept_title;

        /**
         * 部门任务状态
         */
        TextView tv_dept_state;

        /**
         * 箭头
         */
        TextView tv_arrow;

        /**
         * 任务描述
         */
        TextView tv_describe;

        /**
         * 接收人
         */
        TextView tv_person;

        /**
         * 计划起止日期
         */
        TextView tv_project_date;

        /**
         * 反馈信息
         */
        LinearLayout ll_back_info;

        /**
         * 反馈信息容器
         */
        NoScrollListView nlv_back_info;


    }
}

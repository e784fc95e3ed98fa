/*
 * Turns a list of task maps into rows of item_project_mission for a list view. Each getView call
 * inflates a new row, reads the map at that position through getO, and fills the title,
 * completion, overdue flag, plan and actual dates and deviation. It hides the active, need, module
 * and remark sections when their field is empty. The history button opens FeedbackRecordActivity
 * for that row's task_id. The list and context are shared by all rows, and setData swaps the list
 * and then asks the view to redraw.
 */
package com.zx.imoa.Module.ProjectProgress.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.TaskFeedback.activity.FeedbackRecordActivity;
import com.zx.imoa.R;

import java.util.List;
import java.util.Map;

import static com.zx.imoa.Utils.base.CommonUtils.getO;

/**
 * Function  : 项目信息 - 项目进度 - 任务-  列表适配器
 */
public class ProjectMissionAdapter extends BaseAdapter {

    /**
     * Each element is one task. Every getView call reads it by position and key.
     */
    List<Map<String, Object>> list = null;
    Context context;

    public ProjectMissionAdapter(Context context, List<Map<String, Object>> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the backing list and notifies observers so the list view asks again for count and
     * rows.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so no position is requested before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; callers are expected to pass positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids do not follow an item when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // Inflates a fresh row on every call and ignores the recycled convertView. The holder only
        // groups the lookups for this one call and is never stored as a tag.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_project_mission, null);
        viewHolder.iptf_tv_title             = (TextView) convertView.findViewById(R.id.iptf_tv_title);
        viewHolder.iptf_tv_progress          = (TextView) convertView.findViewById(R.id.iptf_tv_progress);
        viewHolder.iptf_tv_state             = (TextView) convertView.findViewById(R.id.iptf_tv_state);
        viewHolder.ll_active                 = (LinearLayout) convertView.findViewById(R.id.ll_active);
        viewHolder.iptf_tv_active            = (TextView) convertView.findViewById(R.id.iptf_tv_active);
        viewHolder.ll_need                   = (LinearLayout) convertView.findViewById(R.id.ll_need);
        viewHolder.iptf_tv_need              = (TextView) convertView.findViewById(R.id.iptf_tv_need);
        viewHolder.ll_function               = (LinearLayout) convertView.findViewById(R.id.ll_function);
        viewHolder.iptf_tv_functional_module = (TextView) convertView.findViewById(R.id.iptf_tv_functional_module);
        viewHolder.iptf_tv_date_plan         = (TextView) convertView.findViewById(R.id.iptf_tv_date_plan);
        viewHolder.iptf_tv_date_act          = (TextView) convertView.findViewById(R.id.iptf_tv_date_act);
        viewHolder.iptf_tv_progress_deviation= (TextView) convertView.findViewById(R.id.iptf_tv_progress_deviation);
        viewHolder.iptf_btn_history          = (TextView) convertView.findViewById(R.id.iptf_btn_history);
        viewHolder.iptf_ll_remark            = (LinearLayout) convertView.findViewById(R.id.iptf_ll_remark);
        viewHolder.iptf_tv_remark            = (TextView) convertView.findViewById(R.id.iptf_tv_remark);

        /**
         * 赋值操作
         */
        viewHolder.iptf_tv_title.setText(getO(list.get(position), "personnel_name"));

        // The field is shown as-is after the label, so "40%" becomes "已完成：40%". An empty value
        // falls back to "0%".
        if(!"".equals(getO(list.get(position), "task_execution"))){
            viewHolder.iptf_tv_progress.setText("已完成："+getO(list.get(position), "task_execution"));
        } else {
            viewHolder.iptf_tv_progress.setText("已完成："+"0%");
        }

        // Only the exact string "1" shows the overdue badge.
        if("1".equals(getO(list.get(position), "is_out"))){ //超期
            viewHolder.iptf_tv_state.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the header row does not shift between rows.
            // The optional sections below use GONE instead.
            viewHolder.iptf_tv_state.setVisibility(View.INVISIBLE);
        }

        // An empty field collapses the whole LinearLayout, label included, so no blank label is
        // left in the row.
        if("".equals(getO(list.get(position), "task_exercise"))){
            viewHolder.ll_active.setVisibility(View.GONE);
        } else {
           viewHolder.ll_active.setVisibility(View.VISIBLE);
           viewHolder.iptf_tv_active.setText(getO(list.get(position), "task_exercise"));
        }

        if("".equals(getO(list.get(position), "demand_name"))){
            viewHolder.ll_need.setVisibility(View.GONE);
        } else {
            viewHolder.ll_need.setVisibility(View.VISIBLE);
            viewHolder.iptf_tv_need.setText(getO(list.get(position), "demand_name"));
        }

        if("".equals(getO(list.get(position), "task_module"))){
            viewHolder.ll_function.setVisibility(View.GONE);
        } else {
            viewHolder.ll_function.setVisibility(View.VISIBLE);
            viewHolder.iptf_tv_functional_module.setText(getO(list.get(position), "task_module"));
        }

        // Start and end are joined by "至", and the workload is appended directly after the end
        // with no separator: "A", "B", "3" gives "A至B3".
        viewHolder.iptf_tv_date_plan.setText(getO(list.get(position), "task_planStartDate")+"至"
                + getO(list.get(position), "task_planEndDate")
                + getO(list.get(position), "task_planWorkload"));
        viewHolder.iptf_tv_date_act.setText(getO(list.get(position), "task_realityStartDate")+"至"
                + getO(list.get(position), "task_realityEndDate")
                + getO(list.get(position), "task_realityWorkload"));
        viewHolder.iptf_tv_progress_deviation.setText(getO(list.get(position), "task_offset"));

        // The remark row follows the same empty-means-GONE rule as the other optional sections.
        if("".equals(getO(list.get(position), "task_remarks"))){
            viewHolder.iptf_ll_remark.setVisibility(View.GONE);
        } else {
            viewHolder.iptf_ll_remark.setVisibility(View.VISIBLE);
            viewHolder.iptf_tv_remark.setText(getO(list.get(position), "task_remarks"));
        }

        /**
         * 任务反馈导航 -反馈记录
         */
        viewHolder.iptf_btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, FeedbackRecordActivity.class);
                // The listener captures the final position and reads list when clicked. If setData
                // has swapped the list by then, it takes the item at that position in the new
                // list.
                intent.putExtra("task_id", getO(list.get(position), "task_id"));
                // The integer 1 is sent under "url" alongside the task id for
                // FeedbackRecordActivity to read.
                intent.putExtra("url", 1);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the views looked up in getView. Its fields are private, but the enclosing adapter can
     * still set them because it is an inner class.
     */
    public class ViewHolder{
        private TextView iptf_tv_title;
        private TextView iptf_tv_progress;
        private TextView iptf_tv_state;

        private LinearLayout ll_active;
        private TextView iptf_tv_active;
        private LinearLayout ll_need;
        private TextView iptf_tv_need;
        private LinearLayout ll_function;
        private TextView iptf_tv_functional_module;

        private TextView iptf_tv_date_plan;
        private TextView iptf_tv_date_act;
        private TextView iptf_tv_progress_deviation;

        private TextView iptf_btn_history;

        private LinearLayout iptf_ll_remark;
        private TextView iptf_tv_remark;
    }
}

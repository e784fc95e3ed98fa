/*
 * Shows the stages of a project's details as a recycled list of item_pp_details_stage rows. On
 * first use each row's views are found once and stored in the row's tag, and later calls reuse
 * them. Every row sets its title, progress, overdue badge, a deviation coloured red when negative,
 * plan and actual date ranges, and a connector line hidden on the last stage.
 */
package com.zx.imoa.Module.ProjectProgress.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;

import java.util.List;
import java.util.Map;

import static com.zx.imoa.Utils.base.CommonUtils.getO;

/**
 * Function  : 项目进度 - 详情 - 阶段适配器
 */
public class ProjectProgressDetailsStageAdapter extends BaseAdapter {

    List<Map<String, Object>> list = null;
    Context context;

    /**
     * The list may be null, and getCount then reports zero.
     */
    public ProjectProgressDetailsStageAdapter(Context context, List<Map<String, Object>> list){
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes if the stages are reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when no recycled row exists. Because rows are reused, every
        // visibility and colour below is set in both branches so a previous stage's state does not
        // carry over.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pp_details_stage, null);
            viewHolder.ipds_tv_title    = (TextView) convertView.findViewById(R.id.ipds_tv_title);
            viewHolder.ipds_tv_progress = (TextView) convertView.findViewById(R.id.ipds_tv_progress);
            viewHolder.ipds_tv_state    = (TextView) convertView.findViewById(R.id.ipds_tv_state);
            viewHolder.ipds_tv_deviation= (TextView) convertView.findViewById(R.id.ipds_tv_deviation);
            viewHolder.ipds_plan_date   = (TextView) convertView.findViewById(R.id.ipds_plan_date);
            viewHolder.ipds_act_date    = (TextView) convertView.findViewById(R.id.ipds_act_date);
            viewHolder.ipds_re_line     = (RelativeLayout) convertView.findViewById(R.id.ipds_re_line);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.ipds_tv_title.setText(getO(list.get(position), "stage_name"));
        viewHolder.ipds_tv_progress.setText(getO(list.get(position), "execution"));

        // Only "1" shows the overdue badge.
        if("1".equals(getO(list.get(position), "is_out"))){ //超期
            viewHolder.ipds_tv_state.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ipds_tv_state.setVisibility(View.INVISIBLE);
        }

        String offset = getO(list.get(position), "offset");
        viewHolder.ipds_tv_deviation.setText(offset);
        // "--" or an empty offset stays gray without parsing. Any other value must parse as a
        // float: "-2.5" turns red, while "0" and "3" stay gray.
        if("--".equals(offset) || "".equals(offset)){
            viewHolder.ipds_tv_deviation.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        } else {
            if(Float.valueOf(offset)< 0){
                viewHolder.ipds_tv_deviation.setTextColor(ContextCompat.getColor(context, R.color.font_red));
            } else {
                viewHolder.ipds_tv_deviation.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
            }
        }
        // Both ranges join start and end with "至" after their label, and empty fields leave that
        // side blank.
        viewHolder.ipds_plan_date.setText("计划工期："+getO(list.get(position), "planStartDate")+"至"
                + getO(list.get(position), "planEndDate"));
        viewHolder.ipds_act_date.setText("实际工期："+getO(list.get(position), "realityStartDate")+"至"
                + getO(list.get(position), "realityEndDate"));

        // The last row hides the connector, so the line appears only between stages. For a single
        // stage it is never shown.
        if(position == list.size()-1){
            viewHolder.ipds_re_line.setVisibility(View.GONE);
        } else {
            viewHolder.ipds_re_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Kept as the row's tag, so the lookups happen once per inflated row.
     */
    public class ViewHolder{
        private TextView ipds_tv_title;
        private TextView ipds_tv_progress;
        private TextView ipds_tv_state;
        private TextView ipds_tv_deviation;
        private TextView ipds_plan_date;
        private TextView ipds_act_date;
        private RelativeLayout ipds_re_line;
    }
}

/*
 * Draws an approval history as a vertical timeline, one row per map in the history list given at
 * construction. Each row shows approver, post, department, time, time interval and advice, plus an
 * icon chosen by approve_status and three connector lines. The first two lines are colored by this
 * row's status and the third by the next row's status, so the link between two steps reflects
 * both. Rows are recycled through a ViewHolder stored in the view tag, so every field a row may
 * change is set again on each bind.
 */
package com.zx.imoa.Utils.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class ProcedureAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> history;

    public ProcedureAdapter(Context context, List<Map<String, Object>> history) {
        this.context = context;
        this.history = history;
    }
    @Override
    public int getCount() {
        return history==null?0:history.size();
    }
    @Override
    public Object getItem(int i) {
        return history.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its child views in the tag; a recycled row
        // takes them back from the tag and skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_procedure_before, null);
            holder.v_proceduce1 = convertView.findViewById(R.id.v_proceduce1);
            holder.tv_time_difference = (TextView) convertView.findViewById(R.id.tv_time_difference);
            holder.v_proceduce2 = convertView.findViewById(R.id.v_proceduce2);
            holder.iv_approval_state = (ImageView) convertView.findViewById(R.id.iv_approval_state);
            holder.v_proceduce3 = convertView.findViewById(R.id.v_proceduce3);
            holder.tv_person_dept = (TextView) convertView.findViewById(R.id.tv_person_dept);
            holder.tv_dept = (TextView) convertView.findViewById(R.id.tv_dept);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_pserson_name = (TextView) convertView.findViewById(R.id.tv_pserson_name);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text fields are set on every bind, so a recycled row never shows the previous entry's
        // values.
        holder.tv_time_difference.setText(CommonUtils.getO(history.get(position),"approveTimeInterval"));
        holder.tv_person_dept.setText(CommonUtils.getO(history.get(position),"personnel_postName"));
        holder.tv_date.setText(CommonUtils.getO(history.get(position),"approveTime"));
        holder.tv_pserson_name.setText(CommonUtils.getO(history.get(position),"approvers"));
        holder.tv_dept.setText(CommonUtils.getO(history.get(position),"personnel_deptName"));
        // Empty advice hides the text view, so the row neither shows a blank line nor the hidden
        // text left from a recycled row.
        if("".equals(CommonUtils.getO(history.get(position),"approveAdvice"))){
            holder.tv_info.setVisibility(View.GONE);
        }else{
            holder.tv_info.setVisibility(View.VISIBLE);
            holder.tv_info.setText(CommonUtils.getO(history.get(position),"approveAdvice"));
        }
        String status = CommonUtils.getO(history.get(position),"approve_status");
        // Status "1" uses the pass icon, "2" the reject icon with advice in font_red, and any
        // other value, including empty, the wait icon.
        if("1".equals(status)){
            holder.iv_approval_state.setBackgroundResource(R.drawable.bg_procedure_pass);
            holder.tv_info.setTextColor(ContextCompat.getColor(context, R.color.font_main));
        }else if("2".equals(status)){
            holder.iv_approval_state.setBackgroundResource(R.drawable.bg_procedure_reject);
            holder.tv_info.setTextColor(ContextCompat.getColor(context, R.color.font_red));
        }else{
            holder.iv_approval_state.setBackgroundResource(R.drawable.bg_procedure_wait);
            holder.tv_info.setTextColor(ContextCompat.getColor(context, R.color.font_main));
        }
        // reset connector lines that a recycled row may have hidden
        holder.v_proceduce1.setVisibility(View.VISIBLE);
        holder.v_proceduce2.setVisibility(View.VISIBLE);
        holder.v_proceduce3.setVisibility(View.VISIBLE);
        // The first row hides v_proceduce1 and v_proceduce2 and keeps only v_proceduce3, which
        // joins it to the next row.
        if(position == 0){
            holder.v_proceduce1.setVisibility(View.GONE);
            holder.v_proceduce2.setVisibility(View.GONE);
            holder.v_proceduce3.setVisibility(View.VISIBLE);
        }
        // Every row but the last colors its first two lines by its own status and its third by the
        // next row's status: with statuses "1" then "2", row 0 gets font_blue, font_blue and
        // font_red.
        if(position<history.size()-1){
            String status2 = CommonUtils.getO(history.get(position+1),"approve_status");
            if("1".equals(status)){
                holder.v_proceduce1.setBackgroundResource(R.color.font_blue);
                holder.v_proceduce2.setBackgroundResource(R.color.font_blue);
            }else if("2".equals(status)){
                holder.v_proceduce1.setBackgroundResource(R.color.font_red);
                holder.v_proceduce2.setBackgroundResource(R.color.font_red);
            }else{
                holder.v_proceduce1.setBackgroundResource(R.color.font_gray);
                holder.v_proceduce2.setBackgroundResource(R.color.font_gray);
            }
            if("1".equals(status2)){
                holder.v_proceduce3.setBackgroundResource(R.color.font_blue);
            }else if("2".equals(status2)){
                holder.v_proceduce3.setBackgroundResource(R.color.font_red);
            }else{
                holder.v_proceduce3.setBackgroundResource(R.color.font_gray);
            }
        }
        // The last row has no next status, so it colors only its first two lines and hides the
        // third. A one-row list hits both this and the position 0 case and ends with all three
        // lines hidden.
        if(position == history.size()-1){
            if("1".equals(status)){
                holder.v_proceduce1.setBackgroundResource(R.color.font_blue);
                holder.v_proceduce2.setBackgroundResource(R.color.font_blue);
            }else if("2".equals(status)){
                holder.v_proceduce1.setBackgroundResource(R.color.font_red);
                holder.v_proceduce2.setBackgroundResource(R.color.font_red);
            }else{
                holder.v_proceduce1.setBackgroundResource(R.color.font_gray);
                holder.v_proceduce2.setBackgroundResource(R.color.font_gray);
            }
            holder.v_proceduce3.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Static, so it holds no reference to the adapter; its view fields are filled once per
     * inflated row and reused on every rebind.
     */
    public static class ViewHolder {
        public View v_proceduce1;
        public TextView tv_time_difference;
        public View v_proceduce2;
        public ImageView iv_approval_state;
        public View v_proceduce3;
        public TextView tv_person_dept,tv_dept;
        public TextView tv_date,tv_pserson_name;
        public TextView tv_info;
    }
}

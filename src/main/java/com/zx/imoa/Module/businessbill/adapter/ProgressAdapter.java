/*
 * Draws a vertical approval timeline from item_housemsg_progress, one row per step map, with task
 * name, time and a three-line body of approver and outcome. Unlike the other adapters here, it
 * reuses convertView through a ViewHolder stored as the view's tag, so every visibility it touches
 * is set in both branches. Connector lines are hidden at the ends: the first row has no upper
 * segment, and the last row has no lower segment or separator.
 */
package com.zx.imoa.Module.businessbill.adapter;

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

public class ProgressAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;

    public ProgressAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> da) {
        this.list = da;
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
    public View getView(int i, View view, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A fresh row stores its holder as the tag, and a recycled row gets it back. This only
        // works because item_housemsg_progress is the one layout this adapter hands out.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_housemsg_progress, null);
            viewHolder.ihp_tv_progress_name = (TextView) view.findViewById(R.id.ihp_tv_progress_name);
            viewHolder.ihp_tv_date = (TextView) view.findViewById(R.id.ihp_tv_date);
            viewHolder.ihp_tv_context = (TextView) view.findViewById(R.id.ihp_tv_context);
            viewHolder.ihp_v_line_up = view.findViewById(R.id.ihp_v_line_up);
            viewHolder.ihp_v_line_down = view.findViewById(R.id.ihp_v_line_down);
            viewHolder.ihp_line = view.findViewById(R.id.ihp_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // Both branches are needed, because a recycled row may still carry the INVISIBLE state it
        // was given as row 0.
        if (i == 0) {
            viewHolder.ihp_v_line_up.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.ihp_v_line_up.setVisibility(View.VISIBLE);
        }

        // With three steps, i 0 hides the up line, i 2 hides the down line and the separator, and
        // i 1 shows all of them; a single step hides all three. INVISIBLE keeps the space, so the
        // rows stay aligned.
        if (list != null && list.size() > 0 && i == list.size() - 1) {
            viewHolder.ihp_v_line_down.setVisibility(View.INVISIBLE);
            viewHolder.ihp_line.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.ihp_v_line_down.setVisibility(View.VISIBLE);
            viewHolder.ihp_line.setVisibility(View.VISIBLE);
        }

        viewHolder.ihp_tv_progress_name.setText(CommonUtils.getO(list.get(i), "taskName"));
        viewHolder.ihp_tv_date.setText(CommonUtils.getO(list.get(i), "approveTime"));


        String personnel_postName, approvers, personnel_deptName, approveAdvice, approveResult;
        personnel_postName = CommonUtils.getO(list.get(i), "personnel_postName");
        approvers = CommonUtils.getO(list.get(i), "approvers");
        personnel_deptName = CommonUtils.getO(list.get(i), "personnel_deptName");

        approveAdvice = CommonUtils.getO(list.get(i), "approveAdvice");
        approveResult = CommonUtils.getO(list.get(i), "approveResult");



        // The first line is the post, a run of box-drawing dashes, then approvers and dept joined
        // with no separator. For example, post "P", approvers "A" and dept "D" give "P───AD",
        // followed by the result and the advice on their own lines.
        viewHolder.ihp_tv_context.setText(personnel_postName + "───" + approvers + personnel_deptName
                + "\n"
                + approveResult
                + "\n"
                + approveAdvice
        );
        return view;
    }

    public class ViewHolder {
        TextView ihp_tv_progress_name, ihp_tv_date, ihp_tv_context;
        View ihp_v_line_up, ihp_v_line_down, ihp_line;
    }
}

/*
 * Lists one task row's daily feedback entries as underlined "personnel: info" lines and opens
 * DeptMissionHistoryActivity when an entry is tapped. The projectDept_id passed to the constructor
 * is shared by all entries. It is sent together with the tapped entry's own
 * "daily_personnel_code", so the history screen receives both the person and the department task.
 */
package com.zx.imoa.Module.DeptMission.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.DeptMission.activity.DeptMissionHistoryActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class DeptMissionPersonAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;
    String projectDept_id = "";

    public DeptMissionPersonAdapter(Context context, List<Map<String, Object>> list, String projectDept_id) {
        this.context = context;
        this.list = list;
        this.projectDept_id = projectDept_id;
    }

    public void setdata(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero entries instead of failing.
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_enclosure, null);
        viewHolder.tv_enclosure = (TextView) view.findViewById(R.id.tv_enclosure);

        view.setTag(viewHolder);

        // For a map with daily_personnel "P" and daily_info "I", the line reads "P: I".
        String text_temp = CommonUtils.getO(list.get(position),"daily_personnel")+ ": "+CommonUtils.getO(list.get(position),"daily_info");
        viewHolder.tv_enclosure.setText(CommonUtils.setUnderLine(text_temp));
        // The listener is on the text view, not the whole row, so only the text responds to taps.
        viewHolder.tv_enclosure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, DeptMissionHistoryActivity.class);
                // The personnel code is read from the list when the entry is tapped, using the
                // position this row was bound with.
                intent.putExtra("personnel_code", CommonUtils.getO(list.get(position),"daily_personnel_code"));
                intent.putExtra("projectDept_id", projectDept_id);
                context.startActivity(intent);
            }
        });
        return view;
    }

    public class ViewHolder {
        TextView tv_enclosure;
    }
}

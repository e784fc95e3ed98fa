/*
 * Displays follow-up records, each a string-keyed map, as rows in a list view. Each row shows the
 * title, state, project code, personnel, start time and content, read through CommonUtils.getO.
 * The state badge is styled by its code. Each row also has two underlined links that carry the
 * row's track_id: one opens the edit screen for a result, and the other opens an info screen.
 * setdata replaces the whole list and asks the list view to redraw.
 */
package com.zx.imoa.Module.ProjectFollow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.DeptMission.adapter.DeptMissionPersonAdapter;
import com.zx.imoa.Module.ProjectFollow.activity.EditProjectFollowActivity;
import com.zx.imoa.Module.ProjectFollow.activity.ProjectFollowInfoActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class ProjectFollowListAdapter extends BaseAdapter {

    Context context = null;

    List<Map<String, Object>> list = null;
    DeptMissionPersonAdapter adapter = null;
    List<Map<String, Object>> info_list = null;

    /**
     * context is used to inflate rows, resolve colours and start screens. The follow link casts it
     * to Activity, so that click only works when the adapter is built with an Activity.
     */
    public ProjectFollowListAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The given list itself is stored, not a copy, so later changes by the caller show on the next
     * redraw. notifyDataSetChanged makes the list view call getCount and getView again.
     */
    public void setdata(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check; the list view only asks for positions below
        // getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call builds a new holder and inflates a new row without reading convertView, so the
        // styling below always starts from the layout defaults.
        ViewHolder viewHolder = new ViewHolder();

        View view = LayoutInflater.from(context).inflate(R.layout.item_project_follow_list, null);

        viewHolder.tv_track_title = (TextView) view.findViewById(R.id.tv_track_title);
        viewHolder.tv_track_state = (TextView) view.findViewById(R.id.tv_track_state);
        viewHolder.tv_project_code = (TextView) view.findViewById(R.id.tv_project_code);
        viewHolder.tv_track_personnel = (TextView) view.findViewById(R.id.tv_track_personnel);
        viewHolder.tv_star_time = (TextView) view.findViewById(R.id.tv_star_time);
        viewHolder.tv_track_content = (TextView) view.findViewById(R.id.tv_track_content);
        viewHolder.tv_follow = (TextView) view.findViewById(R.id.tv_follow);
        viewHolder.tv_info = (TextView) view.findViewById(R.id.tv_info);

        view.setTag(viewHolder);

        viewHolder.tv_track_title.setText(CommonUtils.getO(list.get(position), "track_title"));
        viewHolder.tv_track_state.setText(CommonUtils.getO(list.get(position), "track_state"));

        // Only the codes "1", "2" and "3" restyle the badge. Any other value, including an absent
        // one, keeps the layout's own background and text colour.
        String track_state_code = CommonUtils.getO(list.get(position), "track_state_code");
        if ("1".equals(track_state_code)) {
            viewHolder.tv_track_state.setBackgroundResource(R.drawable.bg_state_green);
            viewHolder.tv_track_state.setTextColor(ContextCompat.getColor(context, R.color.font_green));
        } else if ("2".equals(track_state_code)) {
            viewHolder.tv_track_state.setBackgroundResource(R.drawable.bg_state_gray);
            viewHolder.tv_track_state.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        } else if ("3".equals(track_state_code)) {
            viewHolder.tv_track_state.setBackgroundResource(R.drawable.bg_state_orange);
            viewHolder.tv_track_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
        }
        viewHolder.tv_project_code.setText(CommonUtils.getO(list.get(position), "project_code"));
        viewHolder.tv_track_personnel.setText(CommonUtils.getO(list.get(position), "track_personnel"));
        viewHolder.tv_star_time.setText(CommonUtils.getO(list.get(position), "star_time"));
        viewHolder.tv_track_content.setText(CommonUtils.getO(list.get(position), "track_content"));

        // Both links get fixed underlined labels, whatever the row data.
        viewHolder.tv_follow.setText(CommonUtils.setUnderLine("跟进"));
        viewHolder.tv_info.setText(CommonUtils.setUnderLine("详情"));

        // The follow link appears only when is_track is exactly "1". GONE also removes the space
        // the link would take.
        if ("1".equals(CommonUtils.getO(list.get(position), "is_track"))) {
            viewHolder.tv_follow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_follow.setVisibility(View.GONE);
        }

        // position is captured as final, so the click reads the list at that index when the user
        // clicks. If setdata has swapped the list since, the new list is read.
        viewHolder.tv_follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 100 routes the edit screen's result back to the hosting activity's
                // onActivityResult.
                Intent intent = new Intent();
                intent.setClass(context, EditProjectFollowActivity.class);
                intent.putExtra("track_id", CommonUtils.getO(list.get(position), "track_id"));
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });

        viewHolder.tv_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The info screen is started without a request code, so nothing comes back from
                // it.
                Intent intent = new Intent();
                intent.setClass(context, ProjectFollowInfoActivity.class);
                intent.putExtra("track_id", CommonUtils.getO(list.get(position), "track_id"));
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Holds the row's text views for the getView call that builds it.
     */
    public class ViewHolder {
        TextView tv_track_title;
        TextView tv_track_state;
        TextView tv_project_code;
        TextView tv_track_personnel;
        TextView tv_star_time;
        TextView tv_track_content;
        TextView tv_follow;
        TextView tv_info;
    }

}

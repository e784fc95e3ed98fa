/*
 * A list adapter that shows one row per map in the list, each row displaying that map's
 * "fillcheck_time" value. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.zx.imoa.Module.AttendanceApply.adapter;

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

/**
 * 考勤详情-补签信息列表适配器, one row per 补签 time
 */
public class AttendanceSignDetailAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list = null;

    public AttendanceSignDetailAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested for it.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its text view is looked up once. A recycled row gets its
        // holder back from the tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attendance_sign_detail, null);
            viewHolder.tv_sign_time = (TextView) convertView.findViewById(R.id.tv_sign_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call because a recycled row still shows the time from its
        // previous position.
        viewHolder.tv_sign_time.setText(CommonUtils.getO(list.get(position), "fillcheck_time"));//补签时间
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_sign_time;
    }
}

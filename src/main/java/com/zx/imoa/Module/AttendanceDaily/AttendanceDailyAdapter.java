/*
 * Feeds the day grid, with one cell per entry; null entries are inflated as blank padding cells.
 * pos holds the selected index and starts at -1. While the cells are being drawn, the first cell
 * whose attendance_date equals date becomes selected and is reported through cb. Tapping another
 * enabled cell moves pos, reports that day and redraws every cell, so only one cell is
 * highlighted.
 */
package com.zx.imoa.Module.AttendanceDaily;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.List;
import java.util.Map;

public class AttendanceDailyAdapter extends BaseAdapter {

	List<Map<String,Object> > list = null;
	Context context;
	DialogCallbackMap cb;
	String date;
	/**
	 * -1 means nothing is selected yet. pos is only ever set to a cell index afterwards, so the
	 * automatic selection in getView happens at most once.
	 */
	int pos = -1;

	public AttendanceDailyAdapter(Context context, List<Map<String,Object> > list,String date,DialogCallbackMap cb) {
		this.context = context;
		this.list = list;
		this.cb = cb;
		this.date = date;
		
	}

	@Override
	public int getCount() {
		return list == null?0:list.size();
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
	public View getView(final int i, View convertView, ViewGroup parent) {
		// A new view is inflated on every call without using convertView, so each cell's styling
		// is set from scratch.
		ViewHolder holder = new ViewHolder();;
		View v=LayoutInflater.from(context).inflate(R.layout.item_attendance_daily,null);

		holder.iad_tv = (TextView)v.findViewById(R.id.iad_tv);
		holder.iad_tv_abnormal = (TextView)v.findViewById(R.id.iad_tv_abnormal);

		Map<String ,Object> map = list.get(i);
		if(map != null) {

			String date = CommonUtils.getO(map, "attendance_date");
			// The day label is everything from index 8 of attendance_date onward.
			holder.iad_tv.setText(date.substring(8));

			// The selection fires the callback while the grid is being drawn. If no entry matches
			// date, no cell is highlighted and cb is not called.
			if(pos == -1 && this.date.equals(date)) {
				pos = i;
				cb.onMap(list.get(i));
			}

			if(i == pos) {
				holder.iad_tv.setBackgroundResource(R.drawable.bg_circle_blue);
				holder.iad_tv.setTextColor(ContextCompat.getColor(context, R.color.font_white));
				holder.iad_tv.setEnabled(true);
				if("0".equals(CommonUtils.getO(map, "isType"))) {
					holder.iad_tv_abnormal.setTextColor(ContextCompat.getColor(context, R.color.font_white));
				} else {
					holder.iad_tv_abnormal.setTextColor(ContextCompat.getColor(context, R.color.transparent));
				}
			} else {
				holder.iad_tv.setBackgroundResource(R.color.transparent);
				if("0".equals(CommonUtils.getO(map, "isType"))) {
					holder.iad_tv.setTextColor(ContextCompat.getColor(context, R.color.font_main));
					holder.iad_tv.setEnabled(true);
					holder.iad_tv_abnormal.setTextColor(ContextCompat.getColor(context, R.color.font_red));
				} else {
					holder.iad_tv_abnormal.setTextColor(ContextCompat.getColor(context, R.color.transparent));
					// When isCheck is "0", the cell is grayed and disabled. A disabled view does
					// not run its click listener, so such a day cannot be selected.
					if("0".equals(CommonUtils.getO(map, "isCheck"))) {
						holder.iad_tv.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
						holder.iad_tv.setEnabled(false);
					} else {
						holder.iad_tv.setTextColor(ContextCompat.getColor(context, R.color.font_main));
						holder.iad_tv.setEnabled(true);
					}
				}
			}

			holder.iad_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the cell that is already highlighted does nothing, which avoids a
					// repeated callback and redraw.
					if(i == pos) {
						return;
					}
					pos = i;
					cb.onMap(list.get(i));
					// Redraw so the previous cell loses its highlight and the new one gains it.
					notifyDataSetChanged();
				}
			});
		}

		return v;
	}

	public class ViewHolder{
		private TextView iad_tv;
		private TextView iad_tv_abnormal;
	}
}

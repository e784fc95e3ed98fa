/*
 * Shows past feedback entries for one task, each a map, as rows with date, completion status, work
 * hours and remarks. setData replaces the list and refreshes, and null counts as empty. Rows have
 * no click handling.
 */
package com.zx.imoa.Module.TaskFeedback.adapter;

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

public class HistoryFeedbackAdapter extends BaseAdapter {
	List<Map<String, Object>> list = null;
	Context context;

	public HistoryFeedbackAdapter(Context context,
			List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<Map<String, Object>> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		ViewHolder holder = null;

		// A row is inflated and its views looked up only when the list view offers no recycled
		// row; the holder is stored as the view's tag so later calls skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_history_feedback, null);

			holder.ihf_tv_date = (TextView) convertView
					.findViewById(R.id.ihf_tv_date);
			holder.ihf_tv_completion_status = (TextView) convertView
					.findViewById(R.id.ihf_tv_completion_status);
			holder.ihf_tv_work_hour = (TextView) convertView
					.findViewById(R.id.ihf_tv_work_hour);
			holder.ihf_tv_remark = (TextView) convertView
					.findViewById(R.id.ihf_tv_remark);

			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is rewritten on each call, because a recycled row still shows the text of
		// the position it last held.
		holder.ihf_tv_date.setText(CommonUtils.getO(list.get(position),
				"daily_dailyDate"));
		// Completion and hours get fixed prefixes; a daily_hour of "8" shows 工时：8.
		holder.ihf_tv_completion_status.setText("完成情况："
				+ CommonUtils.getO(list.get(position), "daily_execution"));
		holder.ihf_tv_work_hour.setText("工时："
				+ CommonUtils.getO(list.get(position), "daily_hour"));
		holder.ihf_tv_remark.setText(CommonUtils.getO(list.get(position),
				"daily_remarks"));

		return convertView;
	}

	public class ViewHolder {
		private TextView ihf_tv_date;
		private TextView ihf_tv_completion_status;
		private TextView ihf_tv_work_hour;
		private TextView ihf_tv_remark;
	}

}

/*
 * Feeds a list of department task rows, each a string-keyed map, into a list view, turning every
 * row into a card with the project name, progress, an out flag, remarks, publisher and planned and
 * actual date ranges. setData swaps the backing list and refreshes the view, and getCount treats a
 * null list as empty. Each card has two underlined text buttons. One opens FeedbackTaskActivity
 * for a result with request code 200 and the row map. The other opens FeedbackRecordActivity with
 * the task id and a url extra of 2.
 */
package com.zx.imoa.Module.TaskFeedback.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.TaskFeedback.activity.FeedbackRecordActivity;
import com.zx.imoa.Module.TaskFeedback.activity.FeedbackTaskActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DeptTaskFeedbackAdapter extends BaseAdapter {
	/**
	 * Backing rows, replaced wholesale by setData; may be null, in which case the list shows no
	 * rows.
	 */
	List<Map<String, Object>> list = null;
	Context context;

	public DeptTaskFeedbackAdapter(Context context,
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
		// No null guard here; the list view only asks for positions below getCount, which is zero
		// when list is null.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row and a fresh holder on every call, so the incoming convertView is
		// overwritten and no holder is kept as a tag.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_dept_task_feedback, null);

		holder.idtf_tv_title = (TextView) convertView
				.findViewById(R.id.idtf_tv_title);
		holder.idtf_tv_progress = (TextView) convertView
				.findViewById(R.id.idtf_tv_progress);
		holder.idtf_tv_state = (TextView) convertView
				.findViewById(R.id.idtf_tv_state);
		holder.idtf_tv_functional_module = (TextView) convertView
				.findViewById(R.id.idtf_tv_functional_module);
		holder.idtf_tv_publisher = (TextView) convertView
				.findViewById(R.id.idtf_tv_publisher);
		holder.idtf_tv_date_plan = (TextView) convertView
				.findViewById(R.id.idtf_tv_date_plan);
		holder.idtf_tv_date_act = (TextView) convertView
				.findViewById(R.id.idtf_tv_date_act);
		holder.idtf_btn_feedback = (TextView) convertView
				.findViewById(R.id.idtf_btn_feedback);
		holder.idtf_btn_history = (TextView) convertView
				.findViewById(R.id.idtf_btn_history);

		holder.idtf_tv_title.setText(CommonUtils.getO(list.get(position),
				"project_name"));

		// An empty task_execution shows 0%; otherwise the raw value follows the prefix, so "40%"
		// gives 已完成：40%.
		if (!"".equals(CommonUtils.getO(list.get(position), "task_execution")))
			holder.idtf_tv_progress.setText("已完成："
					+ CommonUtils.getO(list.get(position), "task_execution"));
		else
			holder.idtf_tv_progress.setText("已完成：0%");

		// Only an is_out of "1" shows the state label; INVISIBLE keeps its space so the rest of
		// the row does not shift.
		if ("1".equals(CommonUtils.getO(list.get(position), "is_out")))
			holder.idtf_tv_state.setVisibility(View.VISIBLE);
		else
			holder.idtf_tv_state.setVisibility(View.INVISIBLE);

		holder.idtf_tv_functional_module.setText(CommonUtils.getO(
				list.get(position), "project_remarks"));

		holder.idtf_tv_publisher.setText(CommonUtils.getO(list.get(position),
				"project_managePersonnelName"));

		// Start and end are joined by 至, so start A and end B display as A至B.
		holder.idtf_tv_date_plan.setText(CommonUtils.getO(list.get(position),
				"task_planStartDate")
				+ "至"
				+ CommonUtils.getO(list.get(position), "task_planEndDate"));

		holder.idtf_tv_date_act.setText(CommonUtils.getO(list.get(position),
				"task_realityStartDate")
				+ "至"
				+ CommonUtils.getO(list.get(position), "task_realityEndDate"));

		// An is_feedback of "1" switches the button to the edit wording; both labels pass through
		// setUnderLine.
		if ("1".equals(CommonUtils
				.getO(list.get(position), "is_feedback")))
			holder.idtf_btn_feedback.setText(CommonUtils.setUnderLine("修改反馈"));
		else
			holder.idtf_btn_feedback.setText(CommonUtils.setUnderLine("反馈"));

		holder.idtf_btn_history.setText(CommonUtils.setUnderLine("历史"));

		// 反馈
		holder.idtf_btn_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, FeedbackTaskActivity.class);
				// Writes pos into the row's own map, so that map keeps the entry after the click
				// and the launched activity receives the list position along with the row data.
				Map<String, Object> map = list.get(position);
				map.put("pos", position);
				// The cast succeeds only if the map's runtime class implements Serializable, and
				// context must be an Activity for startActivityForResult; the result comes back to
				// that Activity under request code 200, where the project list uses 100.
				intent.putExtra("map", (Serializable) map);
				((Activity) context).startActivityForResult(intent, 200);
			}
		});

		// 历史反馈
		holder.idtf_btn_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, FeedbackRecordActivity.class);
				// Sends only the task id plus url 2, where the project list sends 1, and starts
				// the record screen without expecting a result.
				intent.putExtra("task_id",
						CommonUtils.getO(list.get(position), "task_id"));
				intent.putExtra("url", 2);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		private TextView idtf_tv_title;
		private TextView idtf_tv_progress;
		private TextView idtf_tv_state;
		private TextView idtf_tv_functional_module;
		private TextView idtf_tv_publisher;
		private TextView idtf_tv_date_plan;
		private TextView idtf_tv_date_act;
		private TextView idtf_btn_feedback;
		private TextView idtf_btn_history;

	}

}

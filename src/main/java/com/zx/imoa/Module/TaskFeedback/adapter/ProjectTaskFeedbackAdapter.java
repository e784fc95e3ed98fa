/*
 * Fills a list view with project task rows, each a map, showing the project code, progress, an out
 * flag, module, planned and actual ranges with workload, a progress offset and an optional remark
 * block. setData swaps the list and refreshes it. The feedback button opens FeedbackTaskActivity
 * for a result with request code 100 and the row map. The history button opens
 * FeedbackRecordActivity with the task id and url 1, where the department list uses 200 and 2.
 */
package com.zx.imoa.Module.TaskFeedback.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.TaskFeedback.activity.FeedbackRecordActivity;
import com.zx.imoa.Module.TaskFeedback.activity.FeedbackTaskActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ProjectTaskFeedbackAdapter extends BaseAdapter {
	/**
	 * Null is allowed and counts as an empty list in getCount.
	 */
	List<Map<String, Object>> list = null;
	Context context;

	public ProjectTaskFeedbackAdapter(Context context,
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
		// No null guard; getCount is zero for a null list, so the list view never asks for an item
		// then.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Builds a new row and holder per call; the incoming convertView is overwritten, so every
		// displayed row is freshly inflated.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_project_task_feedback, null);

		holder.iptf_tv_title = (TextView) convertView
				.findViewById(R.id.iptf_tv_title);
		holder.iptf_tv_progress = (TextView) convertView
				.findViewById(R.id.iptf_tv_progress);
		holder.iptf_tv_state = (TextView) convertView
				.findViewById(R.id.iptf_tv_state);
		holder.iptf_tv_functional_module = (TextView) convertView
				.findViewById(R.id.iptf_tv_functional_module);
		holder.iptf_tv_date_plan = (TextView) convertView
				.findViewById(R.id.iptf_tv_date_plan);
		holder.iptf_tv_date_act = (TextView) convertView
				.findViewById(R.id.iptf_tv_date_act);
		holder.iptf_tv_progress_deviation = (TextView) convertView
				.findViewById(R.id.iptf_tv_progress_deviation);
		holder.iptf_btn_feedback = (TextView) convertView
				.findViewById(R.id.iptf_btn_feedback);
		holder.iptf_btn_history = (TextView) convertView
				.findViewById(R.id.iptf_btn_history);
		holder.iptf_ll_remark = (LinearLayout) convertView
				.findViewById(R.id.iptf_ll_remark);
		holder.iptf_tv_remark = (TextView) convertView
				.findViewById(R.id.iptf_tv_remark);

		// The title shows project_code here, where the department list shows project_name.
		holder.iptf_tv_title.setText(CommonUtils.getO(list.get(position),
				"project_code"));

		// An empty task_execution falls back to 已完成：0%; otherwise the raw value is appended, so
		// "75%" gives 已完成：75%.
		if (!"".equals(CommonUtils.getO(list.get(position), "task_execution")))
			holder.iptf_tv_progress.setText("已完成："
					+ CommonUtils.getO(list.get(position), "task_execution"));
		else
			holder.iptf_tv_progress.setText("已完成：0%");

		// Only an is_out of "1" shows the state label; INVISIBLE keeps its width so the other
		// views stay in place.
		if ("1".equals(CommonUtils.getO(list.get(position), "is_out")))
			holder.iptf_tv_state.setVisibility(View.VISIBLE);
		else
			holder.iptf_tv_state.setVisibility(View.INVISIBLE);

		holder.iptf_tv_functional_module.setText(CommonUtils.getO(
				list.get(position), "task_module"));

		// Workload is appended right after the end date with no separator: start A, end B and
		// workload C display as A至BC.
		holder.iptf_tv_date_plan.setText(CommonUtils.getO(list.get(position),
				"task_planStartDate")
				+ "至"
				+ CommonUtils.getO(list.get(position), "task_planEndDate")
				+ CommonUtils.getO(list.get(position), "task_planWorkload"));

		holder.iptf_tv_date_act.setText(CommonUtils.getO(list.get(position),
				"task_realityStartDate")
				+ "至"
				+ CommonUtils.getO(list.get(position), "task_realityEndDate")
				+ CommonUtils.getO(list.get(position), "task_realityWorkload"));

		holder.iptf_tv_progress_deviation.setText(CommonUtils.getO(
				list.get(position), "task_offset"));

		// An empty task_remarks hides the whole remark block with GONE so it takes no space; the
		// remark text is set only when the block is shown, and because rows are always freshly
		// inflated no old text carries over.
		if ("".equals(CommonUtils.getO(list.get(position), "task_remarks")))
			holder.iptf_ll_remark.setVisibility(View.GONE);
		else {
			holder.iptf_ll_remark.setVisibility(View.VISIBLE);
			holder.iptf_tv_remark.setText(CommonUtils.getO(list.get(position),
					"task_remarks"));
		}

		// An is_feedback of "1" switches the button to the edit wording; both labels pass through
		// setUnderLine.
		if ("1".equals(CommonUtils
				.getO(list.get(position), "is_feedback")))
			holder.iptf_btn_feedback.setText(CommonUtils.setUnderLine("修改反馈"));
		else
			holder.iptf_btn_feedback.setText(CommonUtils.setUnderLine("反馈"));

		holder.iptf_btn_history.setText(CommonUtils.setUnderLine("历史"));

		// 反馈
		holder.iptf_btn_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, FeedbackTaskActivity.class);
				// Puts pos into the row's own map, which keeps that entry after the click and
				// sends the position along with the row data.
				Map<String, Object> map = list.get(position);
				map.put("pos", position);
				// The cast needs the map to be Serializable at runtime, and context must be an
				// Activity; the result returns to that Activity under request code 100.
				intent.putExtra("map", (Serializable)map);
				((Activity) context).startActivityForResult(intent, 100);
			}
		});

		// 历史反馈
		holder.iptf_btn_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, FeedbackRecordActivity.class);
				// The url extra is 1 here and 2 in the department list; the record screen is
				// started without expecting a result.
				intent.putExtra("task_id",
						CommonUtils.getO(list.get(position), "task_id"));
				intent.putExtra("url", 1);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		private TextView iptf_tv_title;
		private TextView iptf_tv_progress;
		private TextView iptf_tv_state;
		private TextView iptf_tv_functional_module;
		private TextView iptf_tv_date_plan;
		private TextView iptf_tv_date_act;
		private TextView iptf_tv_progress_deviation;
		private TextView iptf_tv_remark;
		private TextView iptf_btn_feedback;
		private TextView iptf_btn_history;
		private LinearLayout iptf_ll_remark;

	}

}

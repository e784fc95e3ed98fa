/*
 * Binds a list of approval steps to list rows, each step a map showing the approver's name and
 * short code, department and post. Rows are recycled through a ViewHolder kept as the view's tag.
 * The two connector views above and below each row are hidden at the ends of the list, so the
 * steps read as one joined line. setData swaps the whole list and asks the view to redraw.
 */
package com.zx.imoa.Module.FOL.LoanBill.adapter;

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
 * 审批进度适配器
 *
 */
public class ApprovalProgressAdapter extends BaseAdapter {

	Context context;
	List<Map<String, Object>> list = null;

	public ApprovalProgressAdapter(Context context,
								   List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view draws no rows until setData supplies one.
		return null != list ? list.size() : 0;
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

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fol_item_approval_progress, null);

			viewHolder.line1 = convertView.findViewById(R.id.fiap_line1);
			viewHolder.line2 = convertView.findViewById(R.id.fiap_line2);
			viewHolder.fiap_name = (TextView) convertView
					.findViewById(R.id.fiap_name);
			viewHolder.fiap_dept_name = (TextView) convertView
					.findViewById(R.id.fiap_dept_name);
			viewHolder.fiap_post = (TextView) convertView
					.findViewById(R.id.fiap_post);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility because a recycled row may still carry the state of another
		// position. With three steps, row 0 hides the upper line, row 2 hides the lower one and
		// row 1 shows both; a single step hides both lines.
		if (position == 0) {
			viewHolder.line1.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.line1.setVisibility(View.VISIBLE);
		}
		if (position == list.size() - 1) {
			viewHolder.line2.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.line2.setVisibility(View.VISIBLE);
		}

		viewHolder.fiap_name.setText(CommonUtils.getO(list.get(position),
				"approval_user_name")
				+ " "
				+ CommonUtils.getO(list.get(position), "approval_user_shortcode"));
		viewHolder.fiap_dept_name.setText(CommonUtils.getO(list
				.get(position), "approval_user_deptName"));
		viewHolder.fiap_post.setText(CommonUtils.getO(list.get(position),
				"approval_user_postname"));

		return convertView;
	}

	public class ViewHolder {
		private View line1;
		private View line2;
		private TextView fiap_name;
		private TextView fiap_dept_name;
		private TextView fiap_post;
	}

}

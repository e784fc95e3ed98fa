/*
 * Shows one row per team member with name, short code, post and a commission amount, choosing
 * which amount to show from the is_deptmanager flag. When the flag is "1" and the member's
 * team_comm_mon_fmt is non-empty, the row shows actual_commission_fmt plus a bracketed management
 * commission note. Otherwise the row shows real_comm_mon_fmt and clears the note. Rows are
 * recycled through convertView, with the Holder stored as the view tag.
 */
package com.zx.imoa.Module.commission.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class TeamCommissionAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * Compared with "1" on every bind; setData updates it together with the list so both apply on
	 * the next redraw.
	 */
	private String is_deptmanager;
	/**
	 * Reassigned on each getView call, so it only refers to the holder of the row currently being
	 * bound.
	 */
	Holder holder = null;

	public TeamCommissionAdapter(Context context, List<Map<String, Object>> list, String is_deptmanager) {
		this.context = context;
		this.list = list;
		this.is_deptmanager = is_deptmanager;
	}

	/**
	 * Swaps both the list and the manager flag at once, then redraws.
	 */
	public void setData(List<Map<String, Object>> list, String is_deptmanager) {
		this.list = list;
		this.is_deptmanager = is_deptmanager;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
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
		holder = new Holder();
		// A newly inflated row takes the fresh holder as its tag; a recycled row switches to the
		// holder stored when it was first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_team_commission, null);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// The views are looked up again on every call, so the holder's fields are set before use
		// even for recycled rows.
		holder.tv_management_commission = (TextView) convertView.findViewById(R.id.tv_management_commission);
		holder.tv_personnel_name = (TextView) convertView.findViewById(R.id.tv_personnel_name);
		holder.tv_post_name = (TextView) convertView.findViewById(R.id.tv_post_name);
		holder.tv_commission = (TextView) convertView.findViewById(R.id.tv_commission);
		final Map<String, Object> map = list.get(position);
		holder.tv_personnel_name.setText(CommonUtils.getO(map, "personnel_name") + "  " + CommonUtils.getO(map, "personnel_shortcode"));
		holder.tv_post_name.setText(CommonUtils.getO(map, "post_name"));
		final String team_comm_mon_fmt = CommonUtils.getO(map, "team_comm_mon_fmt");
		// Both conditions must hold. With is_deptmanager "1" and team_comm_mon_fmt "200.00", the
		// note shows 200.00 and the amount comes from actual_commission_fmt. An empty
		// team_comm_mon_fmt, or any other flag, falls through to real_comm_mon_fmt.
		if (!TextUtils.isEmpty(team_comm_mon_fmt) && "1".equals(is_deptmanager)) {
			holder.tv_management_commission.setText("(其中管理佣金" + team_comm_mon_fmt + "元)");
			holder.tv_commission.setText(CommonUtils.getO(map, "actual_commission_fmt") + "元");
		}else{
			// Clearing the note keeps a recycled row from still showing text left over from a
			// manager row.
			holder.tv_management_commission.setText("");
			holder.tv_commission.setText(CommonUtils.getO(map, "real_comm_mon_fmt") + "元");
		}
		
		return convertView;
	}

	static class Holder {
		private TextView tv_personnel_name;
		private TextView tv_post_name;
		private TextView tv_management_commission;
		private TextView tv_commission;
	}
}

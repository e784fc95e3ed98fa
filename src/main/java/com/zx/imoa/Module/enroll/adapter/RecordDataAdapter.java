/*
 * Lists record dates: each row shows its "order_date" and a nested NoScrollListView of that date's
 * "orderList" entries rendered by RecordInfoAdapter. Before handing the entries over, getView
 * writes "0" into every entry's "show" key in place.
 */
package com.zx.imoa.Module.enroll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class RecordDataAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list = null;
	private RecordInfoAdapter adapter = null;
	private List<Map<String, Object>> list_info = null;

	public RecordDataAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<Map<String, Object>> list) {
		this.list = list;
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
	public View getView(final int position, View contentView, ViewGroup parent) {
		// A new row and inner adapter are built on every call, leaving adapter and list_info
		// pointing at the last row drawn.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.item_record_data, null);
		holder.tv_record_time = (TextView) view.findViewById(R.id.tv_record_time);
		holder.nolv_record_info = (NoScrollListView) view.findViewById(R.id.nolv_record_info);// 条目
		view.setTag(holder);

		// 设置数据
		holder.tv_record_time.setText(CommonUtils.getO(list.get(position), "order_date"));// 记录日期

		list_info = CommonUtils.getList(list.get(position), "orderList");// 记录列表集合
		// Because this runs whenever the row is drawn, such as after setData, any "show" value set
		// since is reset to "0" on the caller's own maps.
		for (int i = 0; i < list_info.size(); i++) {
			list_info.get(i).put("show", "0");
		}
		adapter = new RecordInfoAdapter(context, list_info);
		holder.nolv_record_info.setAdapter(adapter);

		return view;
	}

	public static class ViewHolder {
		private TextView tv_record_time;
		private NoScrollListView nolv_record_info;
	}

}

/*
 * Shows a single-choice list: each row displays its map's "order_detail_name" and a check mark
 * whose background follows the map's "check" value. Tapping the check mark or the row writes "1"
 * into that map and "0" into every other one, then redraws, so the selection is stored in the
 * caller's own maps. setCheck turns that value into one of the two drawables loaded once in the
 * constructor.
 */
package com.zx.imoa.Module.enroll.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class EnrollCheckAdapter extends BaseAdapter {

	List<Map<String, Object>> list = null;

	Context context;
	private Drawable dw_select, dw_noselect; // 选中
	/**
	 * Position of the last tapped row; it is -1 until the first tap and is read only inside the
	 * click loops.
	 */
	int flag = -1;

	public EnrollCheckAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		dw_noselect = context.getResources().getDrawable(R.mipmap.icon_no_original_42);
		dw_select = context.getResources().getDrawable(R.mipmap.icon_original);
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
		// A fresh row and holder are inflated on every call, so each row's look comes only from
		// its map.
		final ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.item_make_protocol, null);
		holder.tv_mpmp_mun = (TextView) view.findViewById(R.id.tv_mpmp_mun);
		holder.tv_mpmp_check = (TextView) view.findViewById(R.id.tv_mpmp_check);
		view.setTag(holder);
		holder.tv_mpmp_mun.setText(CommonUtils.getO(list.get(position), "order_detail_name"));
		setCheck(CommonUtils.getO(list.get(position), "check"), holder.tv_mpmp_check);// 选中状态设置

		holder.tv_mpmp_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example: with three rows, tapping row 1 leaves "check" as "0", "1", "0";
				// notifyDataSetChanged then redraws every row from those values.
				flag = position;
				for (int i = 0; i < list.size(); i++) {
					if (i == flag) {
						list.get(flag).put("check", "1");
					} else {
						list.get(i).put("check", "0");
					}
				}
				notifyDataSetChanged();
			}
		});

		// The row itself repeats the check mark's logic, so a tap anywhere in it selects it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				flag = position;
				for (int i = 0; i < list.size(); i++) {
					if (i == flag) {
						list.get(flag).put("check", "1");
					} else {
						list.get(i).put("check", "0");
					}
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}

	public class ViewHolder {
		private TextView tv_mpmp_mun, tv_mpmp_check;
	}

	// 选中状态设置
	private void setCheck(String check, TextView tv_status) {
		// Only "1" gives the selected drawable; "0" or any other value gives the unselected one.
		if ("0".equals(check)) {
			tv_status.setBackground(dw_noselect);
		} else if ("1".equals(check)) {
			tv_status.setBackground(dw_select);
		} else {
			tv_status.setBackground(dw_noselect);
		}
	}
}

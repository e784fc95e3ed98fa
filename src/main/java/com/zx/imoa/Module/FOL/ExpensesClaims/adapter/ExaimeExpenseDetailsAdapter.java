/*
 * Binds expense detail rows, each a map of string keys, to a list view and lets the user open one
 * for editing. Each row shows the item name and a line built from the sheet count and the amount
 * as formatted by CommonUtils.setAmount. Tapping a row's edit icon sends that row's map, tagged
 * with its position, to ExamineExpenseDetailsActivity through startActivityForResult, so the
 * hosting context must be an Activity.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExamineExpenseDetailsActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ExaimeExpenseDetailsAdapter extends BaseAdapter {
	Context context;
	List<Map<String, Object>> list = null;

	public ExaimeExpenseDetailsAdapter(Context context,
			 List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	
	public void setData(List<Map<String, Object>> items) {
		this.list = items;
		notifyDataSetChanged();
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
		// A new row is inflated on every call and convertView is not reused, so the holder only
		// groups the lookups and is never stored as a tag.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.fol_item_examine_expense_details, null);

		holder.fieed_type = (TextView) convertView
				.findViewById(R.id.fieed_type);
		holder.fieed_edit = (ImageView) convertView
				.findViewById(R.id.fieed_edit);
		holder.fieed_message = (TextView) convertView
				.findViewById(R.id.fieed_message);

		holder.fieed_type.setText(CommonUtils.getO(list.get(position),
				"expense_item_name"));
		
		String fill_amount  = CommonUtils.setAmount(CommonUtils.getO(list.get(position),
				"fill_amount"));
		
		// For number_sheets "3" the text reads "3张单据  总计 ", then the setAmount result, then " 元".
		holder.fieed_message.setText(CommonUtils.getO(list.get(position),
				"number_sheets")+"张单据  总计 "+fill_amount+" 元");

		holder.fieed_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ExamineExpenseDetailsActivity.class);

				Map<String, Object> item = list.get(position);
				// The position is written into the row's own map, which is the same object held in
				// list, so the entry stays in that map after the click and travels with it to the
				// started activity.
				item.put("pos", position);
				// The cast needs the map to be Serializable at runtime or it throws
				// ClassCastException; request code 600 identifies this launch in the result
				// callback.
				intent.putExtra("costMap", (Serializable)item);
				((Activity) context).startActivityForResult(intent, 600);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		private TextView fieed_type;
		private ImageView fieed_edit;
		private TextView fieed_message;
	}

}

/*
 * Lists bills related to the current bill; each row shows an underlined code, the type and a
 * detail text. Tapping the code opens CustomBillInfoActivity for that bill. Rows are recycled
 * through a ViewHolder tag, and a footer view inside the row layout is shown only on the last row.
 */
package com.zx.imoa.Module.FOL.LoanBill.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.customBillInfo.activity.CustomBillInfoActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 关联信息适配器
 *
 */
public class RelationBillAdapter extends BaseAdapter {

	Context context;
	List<Map<String, Object>> list = null;

	public RelationBillAdapter(Context context,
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_relation_bill, null);

			viewHolder.tv_related_bill_code = (TextView) convertView
					.findViewById(R.id.tv_related_bill_code);
			viewHolder.tv_related_bill_type= (TextView) convertView
					.findViewById(R.id.tv_related_bill_type);
			viewHolder.tv_related_bill_remark = (TextView) convertView
					.findViewById(R.id.tv_related_bill_remark);
			viewHolder.ll_nothing=(LinearLayout)convertView.findViewById(R.id.ll_nothing);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		// The code text must be set before the underline step below, which rebuilds it from the
		// view's current text.
		viewHolder.tv_related_bill_code.setText(CommonUtils.getO(
				list.get(position), "related_bill_code"));
		viewHolder.tv_related_bill_type.setText(CommonUtils.getO(list.get(position), "related_bill_type"));
		viewHolder.tv_related_bill_remark.setText(CommonUtils.getO(
				list.get(position), "related_bill_detail"));
		//设置下划线
		viewHolder.tv_related_bill_code.setText(CommonUtils.setUnderLine(viewHolder.tv_related_bill_code
				.getText().toString()));
		//跳转到详情
		viewHolder.tv_related_bill_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("order_id", CommonUtils.getO(
						list.get(position), "related_bill_id"));
				intent.putExtra("big_data_type", CommonUtils.getO(
						list.get(position), "related_bill_type"));
				intent.setClass(context, CustomBillInfoActivity.class);
				context.startActivity(intent);
			}
		});
		// With two related bills only row 1 shows ll_nothing; with one bill, row 0 is also the
		// last and shows it. The else branch hides it again when a row that was last is recycled
		// into another position.
		if (position==(list.size()-1)){
			viewHolder.ll_nothing.setVisibility(View.VISIBLE);
		}else {
			viewHolder.ll_nothing.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_related_bill_code;
		private TextView tv_related_bill_type;
		private TextView tv_related_bill_remark;
		private LinearLayout ll_nothing;
	}

}

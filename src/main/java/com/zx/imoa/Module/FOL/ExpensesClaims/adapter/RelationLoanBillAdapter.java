/*
 * Lists the loan bills linked to a record. Each row shows the underlined bill code, the
 * off_diff_amount_details value, the total and loan balance amounts with thousands separators and
 * a 元 suffix on the last two, and the bill cause when one is present. Rows recycle through a
 * ViewHolder kept as the view's tag. Tapping a bill code opens LoanBillInfoActivity for that bill,
 * forwarding the from_model string given at construction.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillInfoActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class RelationLoanBillAdapter extends BaseAdapter {
	Context context;
	List<Map<String, Object>> list = null;
	/**
	 * Passed unchanged as the from_model extra on every detail launch.
	 */
	private String from_model = "";

	public RelationLoanBillAdapter(Context context, List<Map<String, Object>> list, String from_model) {
		this.context = context;
		this.list = list;
		this.from_model = from_model;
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
		ViewHolder holder = null;
		// Inflation and child lookups happen only for a new view; recycled views return their
		// holder from getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_relation_loan_bill, null);
			holder.tv_bill_code = (TextView) convertView.findViewById(R.id.tv_bill_code);
			holder.tv_off_diff_amount_details = (TextView) convertView.findViewById(R.id.tv_off_diff_amount_details);
			holder.tv_apply_total_amount = (TextView) convertView.findViewById(R.id.tv_apply_total_amount);
			holder.tv_loan_balance_amount = (TextView) convertView.findViewById(R.id.tv_loan_balance_amount);
			holder.tv_bill_cause = (TextView) convertView.findViewById(R.id.tv_bill_cause);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_bill_code
				.setText(CommonUtils.setUnderLine(CommonUtils.getO(list.get(position), "apply_bill_code")));

		holder.tv_off_diff_amount_details.setText(
				CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "off_diff_amount_details")));
		holder.tv_apply_total_amount.setText(
				CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "apply_total_amount")) + "元");
		holder.tv_loan_balance_amount.setText(
				CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "loan_balance_amount")) + "元");

		// An empty cause hides the row's cause line; the else branch sets VISIBLE again because a
		// recycled view may still be hidden from an earlier row.
		if ("".equals(CommonUtils.getO(list.get(position), "apply_bill_cause"))) {
			holder.tv_bill_cause.setVisibility(View.GONE);
		} else {
			holder.tv_bill_cause.setVisibility(View.VISIBLE);
			holder.tv_bill_cause.setText(CommonUtils.getO(list.get(position), "apply_bill_cause"));
		}

		holder.tv_bill_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, LoanBillInfoActivity.class);
				intent.putExtra("from_model", from_model);
				// order_id carries fol_fina_bill_id, and the subsidiary extra is read from the key
				// ending in _loan, so the names differ between the map and the intent.
				intent.putExtra("order_id", CommonUtils.getO(list.get(position), "fol_fina_bill_id"));
				intent.putExtra("fol_fina_bill_subsidiary_id",
						CommonUtils.getO(list.get(position), "fol_fina_bill_subsidiary_id_loan"));
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	public class ViewHolder {
		private TextView tv_bill_code;
		private TextView tv_off_diff_amount_details;
		private TextView tv_apply_total_amount;
		private TextView tv_loan_balance_amount;
		private TextView tv_bill_cause;
	}

}

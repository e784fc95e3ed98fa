/*
 * Lists linked loan bills using the item_relation_loan_bill_approval layout. Each row shows the
 * underlined bill code, off_diff_amount_details, and the total and loan balance amounts with
 * thousands separators and a 元 suffix; unlike RelationLoanBillAdapter it has no cause line. Rows
 * recycle through a tagged ViewHolder, and tapping the code opens LoanBillInfoActivity with the
 * bill id, the loan subsidiary id and the from_model string given at construction.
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

public class RelationLoanBillApprovalAdapter extends BaseAdapter {
	Context context;
	List<Map<String, Object>> list = null;
	/**
	 * Set only by the constructor and forwarded as the from_model extra when a bill code is
	 * tapped.
	 */
	private String from_model = "";

	public RelationLoanBillApprovalAdapter(Context context, List<Map<String, Object>> list, String from_model) {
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
		// Only a fresh view is inflated and has its children looked up; a recycled one hands back
		// the holder it stored with setTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_relation_loan_bill_approval, null);
			holder.tv_bill_code = (TextView) convertView.findViewById(R.id.tv_bill_code);
			holder.tv_off_diff_amount_details = (TextView) convertView.findViewById(R.id.tv_off_diff_amount_details);
			holder.tv_apply_total_amount = (TextView) convertView.findViewById(R.id.tv_apply_total_amount);
			holder.tv_loan_balance_amount = (TextView) convertView.findViewById(R.id.tv_loan_balance_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_bill_code
				.setText(CommonUtils.setUnderLine(CommonUtils.getO(list.get(position), "apply_bill_code")));

		// off_diff_amount_details gets no unit suffix, while both amounts below append 元 after
		// formatting.
		holder.tv_off_diff_amount_details.setText(
				CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "off_diff_amount_details")));
		holder.tv_apply_total_amount.setText(
				CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "apply_total_amount")) + "元");
		holder.tv_loan_balance_amount.setText(
				CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "loan_balance_amount")) + "元");

		// Rebinding the listener on each call keeps a recycled row pointing at the bill for its
		// current position.
		holder.tv_bill_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, LoanBillInfoActivity.class);
				intent.putExtra("from_model", from_model);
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
	}

}

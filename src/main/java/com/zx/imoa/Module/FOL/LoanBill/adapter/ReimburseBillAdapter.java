/*
 * Shows reimbursement bills as rows with an underlined bill code, a state badge, a charge-off type
 * badge and the charge-off difference amount, each value taken from the row's map. The state and
 * type codes decide whether each badge is shown and pick its background and text colour. Tapping
 * the code opens ExpenseReimbursementActivity with the row's bill ids and the from_model value
 * given to the constructor. That value tells the target screen where it was opened from.
 */
package com.zx.imoa.Module.FOL.LoanBill.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExpenseReimbursementActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 报销单适配器
 */
public class ReimburseBillAdapter extends BaseAdapter {

	Context context;
	List<Map<String, Object>> list = null;
	/**
	 * Passed through unchanged as the from_model extra of every detail intent.
	 */
	private String from_model="";

	public ReimburseBillAdapter(Context context,
			List<Map<String, Object>> list, String from_model) {
		this.context = context;
		this.list = list;
		this.from_model = from_model;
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

		// A new row is inflated and its holder stored as a tag only when convertView is null;
		// otherwise the holder is reused.
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_reimburse_bill, null);
			viewHolder.tv_bill_code = (TextView) convertView
					.findViewById(R.id.tv_bill_code);
			viewHolder.tv_bill_state_name = (TextView) convertView
					.findViewById(R.id.tv_bill_state_name);
			viewHolder.tv_charge_off_type = (TextView) convertView
					.findViewById(R.id.tv_charge_off_type);
			viewHolder.tv_charge_off_diff_amount = (TextView) convertView
					.findViewById(R.id.tv_charge_off_diff_amount);
			convertView.setTag(viewHolder);
		}else {
			viewHolder= (ViewHolder) convertView.getTag();
		}


		viewHolder.tv_bill_code.setText(CommonUtils.getO(list.get(position),"bill_code"));
		viewHolder.tv_bill_state_name.setText(CommonUtils.getO(list.get(position),"bill_state_name"));
		// The raw charge_off_type value set here is only provisional: for types 3 and 4 it is
		// replaced with a label further down, and for any other type the view is hidden.
		viewHolder.tv_charge_off_type.setText(CommonUtils.getO(list.get(position),"charge_off_type"));
		// The charge-off difference amount is formatted by CommonUtils.formatThousands before display.
		viewHolder.tv_charge_off_diff_amount.setText(CommonUtils.formatThousands(CommonUtils.getO(list.get(position),"off_diff_amount_details")));

		//下划线
		viewHolder.tv_bill_code.setText(CommonUtils.setUnderLine(viewHolder.tv_bill_code
				.getText().toString()));

		// States 2, 3 and 9 get the orange badge and state 4 the green one. Any other value hides
		// the badge with GONE, so it takes no space. Each branch sets visibility again because
		// recycled rows keep the previous row's settings.
		String bill_state=CommonUtils.getO(list.get(position),"bill_state");
		viewHolder.tv_bill_state_name.setText(CommonUtils.getO(list.get(position),"bill_state_name"));
		if ("2".equals(bill_state)){
			viewHolder.tv_bill_state_name.setVisibility(View.VISIBLE);
			viewHolder.tv_bill_state_name
					.setBackgroundResource(R.drawable.bg_state_orange);
			viewHolder.tv_bill_state_name.setTextColor(ContextCompat.getColor(context ,
					R.color.font_orange));
		} else if ("3".equals(bill_state)) {
			viewHolder.tv_bill_state_name.setVisibility(View.VISIBLE);
			viewHolder.tv_bill_state_name
					.setBackgroundResource(R.drawable.bg_state_orange);
			viewHolder.tv_bill_state_name.setTextColor(ContextCompat.getColor(context ,
					R.color.font_orange));
		} else if ("4".equals(bill_state)) {
			viewHolder.tv_bill_state_name.setVisibility(View.VISIBLE);
			viewHolder.tv_bill_state_name
					.setBackgroundResource(R.drawable.bg_state_green);
			viewHolder.tv_bill_state_name.setTextColor(ContextCompat.getColor(context ,
					R.color.font_green));
		} else if ("9".equals(bill_state)) {
			viewHolder.tv_bill_state_name.setVisibility(View.VISIBLE);
			viewHolder.tv_bill_state_name
					.setBackgroundResource(R.drawable.bg_state_orange);
			viewHolder.tv_bill_state_name.setTextColor(ContextCompat.getColor(context ,
					R.color.font_orange));
		} else {
			viewHolder.tv_bill_state_name.setVisibility(View.GONE);
		}


		String charge_off_type=CommonUtils.getO(list.get(position),"charge_off_type");
		// A row with charge_off_type 4 shows 累加冲账 on an orange badge, and type 3 shows 全额冲账 in
		// green.
		if ("3".equals(charge_off_type)){// 全额冲账
			viewHolder.tv_charge_off_type.setVisibility(View.VISIBLE);
			viewHolder.tv_charge_off_type.setText("全额冲账");
			viewHolder.tv_charge_off_type
					.setBackgroundResource(R.drawable.bg_state_green);
			viewHolder.tv_charge_off_type.setTextColor(ContextCompat.getColor(context ,
					R.color.font_green));
		} else if ("4".equals(charge_off_type)) {// 累加冲账
			viewHolder.tv_charge_off_type.setVisibility(View.VISIBLE);
			viewHolder.tv_charge_off_type.setText("累加冲账");
			viewHolder.tv_charge_off_type
					.setBackgroundResource(R.drawable.bg_state_orange);
			viewHolder.tv_charge_off_type.setTextColor(ContextCompat.getColor(context ,
					R.color.font_orange));
		} else  {
			viewHolder.tv_charge_off_type.setVisibility(View.GONE);
		}


		// 报销单跳转
		viewHolder.tv_bill_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(context, ExpenseReimbursementActivity.class);
				intent.putExtra("from_model", from_model);// 判断从哪进入的
				// The detail screen gets the bill as fol_fina_bill_id under the key order_id,
				// together with fol_fina_bill_subsidiary_id.
				intent.putExtra("order_id",
						CommonUtils.getO(list.get(position),"fol_fina_bill_id"));
				intent.putExtra("fol_fina_bill_subsidiary_id",
						CommonUtils.getO(list.get(position),"fol_fina_bill_subsidiary_id"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_bill_code;
		private TextView tv_bill_state_name;
		private TextView tv_charge_off_type;
		private TextView tv_charge_off_diff_amount;
	}

}

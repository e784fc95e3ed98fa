/*
 * Binds loan bills, one map per row, into a three-line item: the underlined bill code, the offset
 * amount, and the loan total with the balance still open for offset. Views are recycled through
 * convertView with the holder kept as its tag, and setData swaps the list and redraws.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.adapter;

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

public class ShowLoanBillAdapter extends BaseAdapter{
	Context context;
	List<Map<String, Object>> list = null;
	
	public ShowLoanBillAdapter(Context context, List<Map<String, Object>> list) {
		this.context=context;
		this.list = list;
	}
	
	public void setData(List<Map<String, Object>> list){
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Only a new view is inflated and tagged; a recycled one returns its holder through
        // getTag, so every text below must be set on each call.
        if (convertView == null) {
               convertView = LayoutInflater.from(context).inflate(R.layout.fol_item_show_loan_bill, null);
               holder = new ViewHolder();
               holder.ftrlb_code = (TextView)convertView.findViewById(R.id.ftrlb_code);
               holder.ftrlb_amount = (TextView)convertView.findViewById(R.id.ftrlb_amount);
               holder.ftrlb_message = (TextView)convertView.findViewById(R.id.ftrlb_message);
               convertView.setTag(holder);
        }else {
               holder = (ViewHolder)convertView.getTag();
        }
        
        holder.ftrlb_code.setText(CommonUtils.setUnderLine(CommonUtils.getO(list.get(position), "apply_bill_code")));
		// The offset amount is formatted with formatThousands, while the loan total and balance use setAmount,
		// so the two lines may differ in format.
		holder.ftrlb_amount.setText("冲账 "+CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "off_diff_amount_details"))+" 元");
		// Both the total and the balance go through setAmount, so the message reads, for example,
		// 借款金额 followed by the total and 元, then 可冲账借款 followed by the balance and 元.
		String balance_amount = CommonUtils.setAmount(CommonUtils.getO(list.get(position), "apply_balance_amount"));
		String apply_amount = CommonUtils.setAmount(CommonUtils.getO(list.get(position), "apply_total_amount"));
		holder.ftrlb_message.setText("借款金额"+apply_amount+"元  可冲账借款"+balance_amount+"元");
        return convertView;
	}
	
	/**
	 * Holds the three text views so a recycled row skips findViewById.
	 */
	public class ViewHolder{
		private TextView ftrlb_code;
		private TextView ftrlb_amount;
		private TextView ftrlb_message;
	}
}

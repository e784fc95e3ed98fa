/*
 * Lets the user pick loan bills from a list and keeps the picks in order. Each row shows the
 * underlined bill code, the total and balance amounts coloured through HTML, and the bill cause.
 * selectList holds the chosen row maps; a row's place in it, counted from 1, is drawn as a badge
 * on that row. Clicks add to or remove from selectList, and getList hands that same list back to
 * the caller to read the result.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoanBillAdapter extends BaseAdapter {
	Context context;
	List<Map<String, Object>> list = null;
	private List<Map<String, Object>> selectList = new ArrayList<>(); //选中值列表,即已填值

	public List<Map<String, Object>> getList() {
		return selectList;
	}

	/**
	 * The list given here or to setData is stored, not copied, so clicks change the caller's list
	 * as well.
	 */
	public LoanBillAdapter(Context context, List<Map<String, Object>> list, List<Map<String, Object>> selectList ) {
		this.context = context;
		this.list = list;
		this.selectList = selectList;
	}

	
	public void setData(List<Map<String, Object>> items, List<Map<String, Object>> select) {
		this.list = items;
		this.selectList = select;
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
		// Every call inflates a fresh row and a new holder; the holder is final so the click
		// listener can read this row's badge.
		final ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.fol_item_relation_loan_bill, null);

		holder.ftrlb_code = (TextView) convertView
				.findViewById(R.id.ftrlb_code);
		holder.ftrlb_ischoice = (TextView) convertView
				.findViewById(R.id.ftrlb_ischoice);
		holder.ftrlb_m2 = (TextView) convertView
				.findViewById(R.id.ftrlb_m2);
		holder.ftrlb_message = (TextView) convertView
				.findViewById(R.id.ftrlb_message);

		holder.ftrlb_code.setText(CommonUtils.setUnderLine(CommonUtils.getO(list
				.get(position), "apply_bill_code")));
		
		
		String balance_amount = CommonUtils.setAmount(CommonUtils.getO(list.get(position), "apply_balance_amount"));
		
		String total_amount = CommonUtils.setAmount(CommonUtils.getO(list.get(position), "apply_total_amount"));
	
		// Each amount is wrapped in a font tag so that Html.fromHtml below colours only the
		// numbers.
		total_amount = "<font color='#0984f5'>"+total_amount+"</font>";
		balance_amount = "<font color='#0984f5'>"+balance_amount+"</font>";
		
		holder.ftrlb_message.setText(Html.fromHtml("借款金额"+total_amount+"元  可冲账借款"+balance_amount+"元"));
		
		holder.ftrlb_m2.setText(CommonUtils.getO(list.get(position),
				"apply_bill_cause"));

		
		// The badge is matched on fol_fina_bill_subsidiary_id_loan; with selectList [A, B] and
		// this row matching B, the loop shows "2" and stops. If selectList is empty the loop body
		// never runs and the badge keeps the layout's own visibility.
		for(int i =0;i<selectList.size();i++){
			// 判断是否选中
			if(CommonUtils.getO(selectList.get(i), "fol_fina_bill_subsidiary_id_loan").equals(
					CommonUtils.getO(list.get(position), "fol_fina_bill_subsidiary_id_loan"))){
				holder.ftrlb_ischoice.setVisibility(View.VISIBLE);
				holder.ftrlb_ischoice.setText(""+(i+1));
				break;
			}else{
				holder.ftrlb_ischoice.setVisibility(View.INVISIBLE);
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The badge's visibility serves as the row's selected state.
				int count = holder.ftrlb_ischoice.getVisibility();
				if(count == View.VISIBLE){
					// Removal matches on fol_fina_bill_id and drops only the first match;
					// notifyDataSetChanged then rebuilds all rows so the remaining badges
					// renumber, e.g. removing the first of three picks turns "2" and "3" into "1"
					// and "2".
					for (int i = 0; i < selectList.size(); i++) {
						if(CommonUtils.getO(selectList.get(i), "fol_fina_bill_id").equals(
								CommonUtils.getO(list.get(position), "fol_fina_bill_id"))){
							selectList.remove(i);
							notifyDataSetChanged();
							break;
						}
					}
				}else{
					// Adding skips the refresh: the row is appended and its badge set to the new
					// size directly, so with two picks already made this row shows "3".
					holder.ftrlb_ischoice.setVisibility(View.VISIBLE);
					selectList.add(list.get(position));
					holder.ftrlb_ischoice.setText(""+selectList.size());
				}
				
			}
		});

		
		return convertView;
	}

	public class ViewHolder {
		private TextView ftrlb_code;
		private TextView ftrlb_ischoice;
		private TextView ftrlb_m2;
		private TextView ftrlb_message;
	}

}

/*
 * Binds a list of map rows to the item_repaymentplan row layout, filling four text views from the
 * values under repay_no, org_repay_total, org_repay_interest and org_repay_principal. setData
 * swaps in a new list and asks the attached list view to redraw. Rows reuse inflated views through
 * a ViewHolder stored in each view's tag.
 */
package com.zx.imoa.Module.HoldAll.Calculator.adapter;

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

public class RepaymentPlanAdapter extends BaseAdapter{
	Context context;
	
	List<Map<String,Object>> list = null;
	
	public RepaymentPlanAdapter(Context context,List<Map<String,Object>> list) {
		this.context = context;
		this.list = list;
	}
	
	public void setData(List<Map<String,Object>> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before data arrives and
		// simply shows nothing.
		return list == null ? 0:list.size();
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
		ViewHolder holder = null;
		
		// Inflation and the four findViewById lookups happen only for a new row; a recycled
		// convertView already carries its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_repaymentplan, null);
			holder.ar_stage = (TextView) convertView.findViewById(R.id.ar_stage);
			holder.ar_amount1 = (TextView) convertView.findViewById(R.id.ar_amount1);
			holder.ar_amount2 = (TextView) convertView.findViewById(R.id.ar_amount2);
			holder.ar_amount3 = (TextView) convertView.findViewById(R.id.ar_amount3);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The 期 suffix follows the repay_no value, so a value of 3 shows as 3期.
		holder.ar_stage.setText(CommonUtils.getO(list.get(position),"repay_no")+"期");
		holder.ar_amount1.setText(CommonUtils.getO(list.get(position),"org_repay_total"));
		holder.ar_amount2.setText(CommonUtils.getO(list.get(position),"org_repay_interest"));
		holder.ar_amount3.setText(CommonUtils.getO(list.get(position),"org_repay_principal"));
		return convertView;
	}

	/**
	 * Holds the four text views looked up once per inflated row so rebinding a recycled row needs
	 * no further lookups.
	 */
	public class ViewHolder {
		TextView ar_stage;
		TextView ar_amount1;
		TextView ar_amount2;
		TextView ar_amount3;
	}

}

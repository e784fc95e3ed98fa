/*
 * Shows one row of item_personal_commission_info_other per map, filling eight text fields from the
 * map's keys. Data comes in through the constructor or setdata, and the list is held by reference.
 */
package com.zx.imoa.Module.commission.adapter;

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

/**
 * Rows of item "06" (其他款项): the same header as PersonalCommissionInfoAdapter, with no detail
 * block, so the row does not expand.
 */
public class PersonalCommissionInfoOtherAdapter extends BaseAdapter{
	List<Map<String, Object>> list = null;
	Context context  = null;
	public PersonalCommissionInfoOtherAdapter(Context context,List<Map<String, Object>> list){
		this.context = context;
		this.list = list;
	}
	
	/**
	 * Replaces the list and calls notifyDataSetChanged, so the attached list view asks getCount
	 * and getView again.
	 */
	public void setdata(List<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list==null?0:list.size();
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
		final ViewHolder holder =new ViewHolder();
		// Every call inflates a fresh row without reusing convertView; the holder is tagged onto
		// the row but filled right here.
		View view =LayoutInflater.from(context).inflate(R.layout.item_personal_commission_info_other, null);
		
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_id = (TextView) view.findViewById(R.id.tv_id);
		holder.tv_code = (TextView) view.findViewById(R.id.tv_code);
		holder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
		holder.tv_product_money = (TextView) view.findViewById(R.id.tv_product_money);
		holder.tv_product_date = (TextView) view.findViewById(R.id.tv_product_date);
		holder.tv_product_month = (TextView) view.findViewById(R.id.tv_product_month);
		holder.tv_true_money = (TextView) view.findViewById(R.id.tv_true_money);
		view.setTag(holder);
		
		holder.tv_name.setText(CommonUtils.getO(list.get(position), "cus_name"));
		// The card number is wrapped in brackets, e.g. "1234" becomes "(1234)".
		holder.tv_id.setText("("+CommonUtils.getO(list.get(position), "last_card_number")+")");
		holder.tv_code.setText(CommonUtils.getO(list.get(position), "protocol_code"));
		holder.tv_product_name.setText(CommonUtils.getO(list.get(position), "product_name"));
		// The amount gets the unit 万元 appended, e.g. "50" shows as "50万元". The payment date below
		// gets 起 appended in the same way.
		holder.tv_product_money.setText(CommonUtils.getO(list.get(position), "product_account_upper")+"万元");
		holder.tv_product_date.setText(CommonUtils.getO(list.get(position), "date_of_payment")+"起");
		holder.tv_product_month.setText(CommonUtils.getO(list.get(position), "product_deadline"));
		// other_mon is shown as it is, with no unit added.
		holder.tv_true_money.setText(CommonUtils.getO(list.get(position), "other_mon"));
		
		return view;
	}
	/**
	 * Groups the eight text views of one row.
	 */
	public class ViewHolder{
		TextView tv_name,tv_id,tv_product_name,tv_product_money,tv_product_date,
        tv_product_month;
		
		TextView tv_code,tv_true_money;
	}
}

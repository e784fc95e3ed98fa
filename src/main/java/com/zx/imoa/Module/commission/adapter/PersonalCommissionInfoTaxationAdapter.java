/*
 * Binds commission record maps to expandable list rows whose detail section shows two tax point
 * values. Each row always shows customer, card, protocol and product fields and the other_mon
 * amount. The row map's "check" entry decides whether the details are visible. A tap flips "check"
 * between "1" and "0" in that map and redraws the list, so the change persists in the caller's
 * stored list. The final amount text is coloured with the font_orange resource on every bind.
 */
package com.zx.imoa.Module.commission.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.DeptMission.adapter.DeptMissionPersonAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class PersonalCommissionInfoTaxationAdapter extends BaseAdapter{
	/**
	 * Row data; each map supplies the display keys and the mutable "check" flag.
	 */
	List<Map<String, Object>> list = null;
	Context context  = null;
	DeptMissionPersonAdapter adapter = null;
	List<Map<String, Object>> info_list = null;
	public PersonalCommissionInfoTaxationAdapter(Context context,List<Map<String, Object>> list){
		this.context = context;
		this.list = list;
	}
	
	
	/**
	 * Swaps in a new list and redraws; a null list makes getCount return zero.
	 */
	public void setdata(List<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids only stay tied to a record while the list order is
		// unchanged.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder =new ViewHolder();
		// A new row is inflated on every call from the taxation layout, ignoring convertView, so
		// each row owns its holder and listener.
		View view =LayoutInflater.from(context).inflate(R.layout.item_personal_commission_info_taxation, null);
		
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_id = (TextView) view.findViewById(R.id.tv_id);
		holder.tv_code = (TextView) view.findViewById(R.id.tv_code);
		holder.tv_arrow = (TextView) view.findViewById(R.id.tv_arrow);
		holder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
		holder.tv_product_money = (TextView) view.findViewById(R.id.tv_product_money);
		holder.tv_product_date = (TextView) view.findViewById(R.id.tv_product_date);
		holder.tv_product_month = (TextView) view.findViewById(R.id.tv_product_month);
		holder.ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
		holder.tv_jtxs = (TextView) view.findViewById(R.id.tv_jtxs);
		holder.tv_jtts = (TextView) view.findViewById(R.id.tv_jtts);
		holder.tv_true_money = (TextView) view.findViewById(R.id.tv_true_money);
		view.setTag(holder);
		
		holder.tv_name.setText(CommonUtils.getO(list.get(position), "cus_name"));
		// The card number is shown in parentheses, e.g. 1234 becomes (1234), and the amount and
		// payment date get fixed suffixes.
		holder.tv_id.setText("("+CommonUtils.getO(list.get(position), "last_card_number")+")");
		holder.tv_code.setText(CommonUtils.getO(list.get(position), "protocol_code"));
		holder.tv_product_name.setText(CommonUtils.getO(list.get(position), "product_name"));
		holder.tv_product_money.setText(CommonUtils.getO(list.get(position), "product_account_upper")+"万元");
		holder.tv_product_date.setText(CommonUtils.getO(list.get(position), "date_of_payment")+"起");
		holder.tv_product_month.setText(CommonUtils.getO(list.get(position), "product_deadline"));
		// Only the exact string "1" expands the row; every other value takes the collapsed branch.
		if("1".equals(CommonUtils.getO(list.get(position), "check"))){
			holder.ll_layout.setVisibility(View.VISIBLE);
			// The detail fields hold new_tax_point and fixed_tax_point here. When collapsed they
			// are not filled and keep the layout's default text, since they are hidden.
			holder.tv_jtxs.setText(CommonUtils.getO(list.get(position), "new_tax_point"));
			holder.tv_jtts.setText(CommonUtils.getO(list.get(position), "fixed_tax_point"));
			holder.tv_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
		}else{
			holder.ll_layout.setVisibility(View.GONE);
			holder.tv_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
		}
		// The colour is resolved through ContextCompat from the adapter's context and applied on
		// every bind.
		holder.tv_true_money.setTextColor(ContextCompat.getColor(context,R.color.font_orange));
		holder.tv_true_money.setText(CommonUtils.getO(list.get(position), "other_mon"));
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The final position picks the map to toggle; storing "0" or "1" as strings keeps
				// the "1".equals check in getView consistent.
				int index = position;
				if("1".equals(CommonUtils.getO(list.get(position), "check"))){
					list.get(index).put("check", "0");
				}else{
					list.get(index).put("check", "1");
				}
				// The full redraw re-runs getView, so the tapped row comes back with its new
				// visibility and arrow icon.
				notifyDataSetChanged();
			}
		});
		
		return view;
	}
	/**
	 * Holds one row's views; created anew for each getView call.
	 */
	public class ViewHolder{
		TextView tv_name,tv_id,tv_product_name,tv_product_money,tv_product_date,
        tv_product_month,tv_jtxs,tv_jtts,tv_arrow;
		
		TextView tv_code,tv_true_money;
		
		LinearLayout ll_layout;
	}
}

/*
 * Binds a list of commission record maps to expandable list rows, inflating one row per position.
 * Each row always shows customer, card, protocol and product fields. A detail section is shown or
 * hidden according to the row map's "check" entry. Tapping a row flips "check" between "1" and "0"
 * inside that map and calls notifyDataSetChanged, so the next getView pass redraws the row
 * expanded or collapsed. The list given to the constructor or setdata is stored, not copied, so
 * the toggle writes into the caller's maps.
 */
package com.zx.imoa.Module.commission.adapter;

import android.content.Context;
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

public class PersonalCommissionInfoAdapter extends BaseAdapter{
	/**
	 * Row data; each map supplies the display keys read in getView and also carries the mutable
	 * "check" flag that drives expansion.
	 */
	List<Map<String, Object>> list = null;
	Context context  = null;
	DeptMissionPersonAdapter adapter = null;
	List<Map<String, Object>> info_list = null;
	public PersonalCommissionInfoAdapter(Context context,List<Map<String, Object>> list){
		this.context = context;
		this.list = list;
	}
	
	
	/**
	 * Replaces the backing list and asks the attached view to redraw; a null list makes getCount
	 * report zero rows.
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
		// The position doubles as the id, so an id only identifies the same record while the list
		// order stays unchanged.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder =new ViewHolder();
		// A fresh row is inflated on every call and convertView is not consulted, so each bound
		// row gets its own holder and click listener.
		View view =LayoutInflater.from(context).inflate(R.layout.item_personal_commission_info, null);
		
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_id = (TextView) view.findViewById(R.id.tv_id);
		holder.tv_code = (TextView) view.findViewById(R.id.tv_code);
		holder.tv_arrow = (TextView) view.findViewById(R.id.tv_arrow);
		holder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
		holder.tv_product_money = (TextView) view.findViewById(R.id.tv_product_money);
		holder.tv_product_date = (TextView) view.findViewById(R.id.tv_product_date);
		holder.tv_product_month = (TextView) view.findViewById(R.id.tv_product_month);
		holder.ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
		holder.ll_redeem = (LinearLayout) view.findViewById(R.id.ll_redeem);
		holder.tv_redeem_money = (TextView) view.findViewById(R.id.tv_redeem_money);
		holder.tv_redeem_date = (TextView) view.findViewById(R.id.tv_redeem_date);
		holder.tv_jtxs = (TextView) view.findViewById(R.id.tv_jtxs);
		holder.tv_jtts = (TextView) view.findViewById(R.id.tv_jtts);
		holder.tv_true_money = (TextView) view.findViewById(R.id.tv_true_money);
		view.setTag(holder);
		
		holder.tv_name.setText(CommonUtils.getO(list.get(position), "cus_name"));
		// The card number is wrapped in parentheses, e.g. a last_card_number of 1234 shows as
		// (1234); the amount and date lines below get fixed suffixes appended in the same way.
		holder.tv_id.setText("("+CommonUtils.getO(list.get(position), "last_card_number")+")");
		holder.tv_code.setText(CommonUtils.getO(list.get(position), "protocol_code"));
		holder.tv_product_name.setText(CommonUtils.getO(list.get(position), "product_name"));
		holder.tv_product_money.setText(CommonUtils.getO(list.get(position), "product_account_upper")+"万元");
		holder.tv_product_date.setText(CommonUtils.getO(list.get(position), "date_of_payment")+"起");
		holder.tv_product_month.setText(CommonUtils.getO(list.get(position), "product_deadline"));
		// Only the exact string "1" expands the row; any other value collapses it.
		if("1".equals(CommonUtils.getO(list.get(position), "check"))){
			holder.ll_layout.setVisibility(View.VISIBLE);
			// An empty redeem_date hides the whole redeem row; otherwise both the redeem amount
			// and the redeem date are filled in.
			if("".equals(CommonUtils.getO(list.get(position), "redeem_date"))){
				holder.ll_redeem.setVisibility(View.GONE);
			}else{
				holder.ll_redeem.setVisibility(View.VISIBLE);
				holder.tv_redeem_money.setText(CommonUtils.getO(list.get(position), "redeem_amount_upper")+"万元");
				holder.tv_redeem_date.setText(CommonUtils.getO(list.get(position), "redeem_date"));
			}
			holder.tv_jtxs.setText(CommonUtils.getO(list.get(position), "comm_coeff"));
			holder.tv_jtts.setText(CommonUtils.getO(list.get(position), "comm_days"));
			// The arrow icon points up while expanded and down while collapsed, matching the
			// detail section's visibility.
			holder.tv_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
		}else{
			holder.ll_layout.setVisibility(View.GONE);
			holder.tv_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
		}
		// other_mon is filled in whether the row is expanded or collapsed.
		holder.tv_true_money.setText(CommonUtils.getO(list.get(position), "other_mon"));
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The captured final position selects the map to toggle; the flag is written back
				// as the strings "0" or "1" so the "1".equals test in getView keeps matching.
				int index = position;
				if("1".equals(CommonUtils.getO(list.get(position), "check"))){
					list.get(index).put("check", "0");
				}else{
					list.get(index).put("check", "1");
				}
				// Redrawing the list is what makes the tapped row render again with its new
				// visibility and arrow.
				notifyDataSetChanged();
			}
		});
		
		return view;
	}
	/**
	 * Plain container for one row's views, built fresh on each getView call.
	 */
	public class ViewHolder{
		TextView tv_name,tv_id,tv_product_name,tv_product_money,tv_product_date,
        tv_product_month,tv_redeem_money,tv_redeem_date,tv_jtxs,tv_jtts,tv_arrow;
		
		TextView tv_code,tv_true_money;
		
		LinearLayout ll_layout,ll_redeem;
	}
}

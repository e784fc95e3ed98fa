/*
 * Lists team members with each one's team_comm_mon_fmt amount for a month, and opens a per-person
 * detail screen when a row is tapped. Each row shows name, short code and the amount with a unit
 * suffix. The click handler builds an Intent for PersonalCommissionSoloActivity. It carries the
 * adapter's statics_month, plus the tapped row's personnel_id and a title built from that row's
 * name and short code.
 */
package com.zx.imoa.Module.commission.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.commission.activity.PersonalCommissionSoloActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class TeamCommMonBySalemanAdapter extends BaseAdapter{
	List<Map<String, Object>> list = null;
	Context context  = null;
	private String personnel_id = "";
	/**
	 * statics_month is the constructor value that is forwarded to the detail screen on every tap.
	 */
	private String statics_month = "";
	private String title = "";
	public TeamCommMonBySalemanAdapter(Context context,List<Map<String, Object>> list,String personnel_id,String statics_month,String title){
		this.context = context;
		this.list = list;
		this.personnel_id = personnel_id;
		this.statics_month = statics_month;
		this.title = title;
	}
	
	
	/**
	 * Replaces the backing list and redraws; null yields an empty list through getCount.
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
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder =new ViewHolder();
		// Each call inflates a new row and ignores convertView, so every row has its own listener
		// capturing its position.
		View view =LayoutInflater.from(context).inflate(R.layout.item_team_comm_mon_by_saleman, null);
		
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_id = (TextView) view.findViewById(R.id.tv_id);
		holder.tv_manager_money = (TextView) view.findViewById(R.id.tv_manager_money);
		view.setTag(holder);
		holder.tv_name.setText(CommonUtils.getO(list.get(position), "personnel_name"));
		holder.tv_id.setText(CommonUtils.getO(list.get(position), "personnel_shortcode"));
		holder.tv_manager_money.setText(CommonUtils.getO(list.get(position), "team_comm_mon_fmt")+"元");
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = position;
				// This local title shadows the field of the same name; a row with personnel_name A
				// and personnel_shortcode B01 gives "A B01".
				String title = CommonUtils.getO(list.get(index), "personnel_name")+" "+CommonUtils.getO(list.get(index), "personnel_shortcode");
				Intent intent = new Intent();
				intent.setClass(context, PersonalCommissionSoloActivity.class);
				intent.putExtra("statics_month", statics_month);
				// personnel_id is read from the tapped row's map, not from the constructor
				// argument, so each row opens its own person.
				intent.putExtra("personnel_id", CommonUtils.getO(list.get(index), "personnel_id"));
				intent.putExtra("title", title);
				context.startActivity(intent);
			}
		});
		
		return view;
	}

	public class ViewHolder{
		TextView tv_name,tv_id,tv_manager_money;
		
	}
}

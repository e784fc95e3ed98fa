/*
 * Binds hotline entries, each a map, to grid cells that show a phone number and a name, with the
 * contact person added in parentheses when one is given. setData swaps the backing list and
 * triggers a redraw, and a null list gives zero cells.
 */
package com.zx.imoa.Module.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.DeptMission.adapter.DeptMissionPersonAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class HotLineAdapter extends BaseAdapter{
	/**
	 * The backing rows, replaced wholesale by setData. A null list is reported by getCount as zero
	 * rows.
	 */
	List<Map<String, Object>> list = null;
	Context context;
	 DeptMissionPersonAdapter adapter = null;
	public HotLineAdapter(Context mContext,List<Map<String, Object>> list) {
		this.context = mContext;
		this.list = list;
	}
	
	 //刷新数据
	 public void setData(List<Map<String, Object>> datatList){
		this.list = datatList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// Precondition: position must be below getCount, because the row is read straight from the
		// backing list.
		return list.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;  
	}
	List<Map<String, Object>> phone_list = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = new ViewHolder();
	        // A fresh cell is inflated on every call and its text views are filled from the row
	        // map at this position.
	        convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_line, null);
	        holder.tv_hot_line_phone = (TextView) convertView.findViewById(R.id.tv_hot_line_phone);
	        holder.tv_hot_line_name = (TextView) convertView.findViewById(R.id.tv_hot_line_name);
	        convertView.setTag(holder);
	        holder.tv_hot_line_phone.setText(CommonUtils.getO(list.get(position), "hotLine_phone"));
	        String personName = CommonUtils.getO(list.get(position), "hotLine_personName");
	        // An empty person name shows the bare hotline name. Otherwise the person is added in
	        // parentheses, so name Desk with person Ops shows Desk(Ops).
	        if("".equals(personName)){
	        	holder.tv_hot_line_name.setText(CommonUtils.getO(list.get(position), "hotLine_name"));
	        }else{
	        	holder.tv_hot_line_name.setText(CommonUtils.getO(list.get(position), "hotLine_name")+"("+personName+")");
	        }
	        //电话记录集合
	        phone_list = CommonUtils.getList(list.get(position), "");
		return convertView;
	}
	public class ViewHolder {
		TextView tv_hot_line_phone;
		TextView tv_hot_line_name;
	}
}

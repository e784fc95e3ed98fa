/*
 * Renders service categories as rows, each holding a title, a semicolon-separated remark and a
 * hotline_list of phone entries, and embeds each row's entries in an inner grid driven by
 * HotLineAdapter. Tapping a grid cell looks up that entry's hotLine_phone and hands it to the
 * listener set through setCusClickListener, so placing the call is left to the caller. setData
 * replaces the categories and refreshes the list.
 */
package com.zx.imoa.Module.personalcenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollGridView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class ServiceHotLineAdapter extends BaseAdapter{
	List<Map<String, Object>> list = null;
	Context context;
	HotLineAdapter adapter = null;
	public ServiceHotLineAdapter(Context mContext,List<Map<String, Object>> list) {
		this.context = mContext;
		this.list = list;
	}
	
	//外部监听器
	public interface addClickListener {
		/**
		 * Receives the hotLine_phone value of the tapped grid cell. Whatever is done with the
		 * number is up to the implementer.
		 */
		public void callPhoneClick(String phone);
	}
	//设置监听器
	private addClickListener cusClickListener ;
	/**
	 * Optional. While no listener is set, taps in the hotline grids are ignored.
	 */
	public void setCusClickListener(addClickListener l){
		cusClickListener = l;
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
		return list.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;  
	}
	List<Map<String, Object>> phone_list = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = new ViewHolder();
	        convertView = LayoutInflater.from(context).inflate(R.layout.item_service_line, null);
	        holder.tv_value_meaning = (TextView) convertView.findViewById(R.id.tv_value_meaning);
	        holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
	        holder.ngv_hot_line = (NoScrollGridView) convertView.findViewById(R.id.ngv_hot_line);
	        convertView.setTag(holder);
	        holder.tv_value_meaning.setText(CommonUtils.getO(list.get(position), "value_meaning"));
	        String remark = CommonUtils.getO(list.get(position), "remark");
	        // Both full-width and ASCII semicolons become line breaks, so a；b;c shows as three
	        // lines.
	        remark = remark.replace("；", "\n");
	        remark = remark.replace(";", "\n");
	        holder.tv_remark.setText(remark);
	        //电话记录集合
	        phone_list = CommonUtils.getList(list.get(position), "hotline_list");
	        // Each row gets its own HotLineAdapter over its hotline_list. The adapter and
	        // phone_list fields are overwritten on every bind, so they hold only the most recently
	        // bound row's values.
	        adapter = new HotLineAdapter(context,phone_list);
	        holder.ngv_hot_line.setAdapter(adapter);
	        holder.ngv_hot_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressLint("MissingPermission")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int _position, long id) {
					// Re-reads hotline_list through the captured outer position instead of using
					// phone_list, because that field may by now belong to another row. _position
					// indexes the inner grid.
					String phone = CommonUtils.getO(CommonUtils.getList(list.get(position), "hotline_list").get(_position), "hotLine_phone");
					if (cusClickListener != null){
						cusClickListener.callPhoneClick(phone);
					}
				}
			});
		return convertView;
	}
	public class ViewHolder {
		TextView tv_value_meaning;
		TextView tv_remark;
		NoScrollGridView ngv_hot_line;
	}
}

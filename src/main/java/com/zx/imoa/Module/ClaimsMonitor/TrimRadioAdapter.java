/*
 * Lists adjustment options as rows showing adjust_amount_name. A tap is reported by sending the
 * supplied handler a message with what 1 and the row position in arg1. Each getView inflates a new
 * row and ignores convertView. A tap turns only that row blue and keeps no selection, so a row
 * drawn again later starts gray.
 */
package com.zx.imoa.Module.ClaimsMonitor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class TrimRadioAdapter extends BaseAdapter {
	List<Map<String, Object>> list = null;
	Context context;
	Handler handler;

	public TrimRadioAdapter(Context context,List<Map<String, Object>> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler=handler;
	}

	/**
	 * Swaps the list reference and redraws, which also turns every row gray again.
	 */
	public void setData(List<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// Ids are positions, so they change when setData replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder=new ViewHolder();
		//布局填充器
		convertView = LayoutInflater.from(context).inflate(R.layout.item_trim_ratio,null);

		holder.itr_tv=convertView.findViewById(R.id.itr_tv);
		holder.itr_tv.setBackgroundResource(R.drawable.bg_card_rounded_gray_item);
		holder.itr_tv.setTextColor(ContextCompat.getColor(context,R.color.font_main)); //设置item文字颜色
		holder.itr_tv.setText(CommonUtils.getO(list.get(position),"adjust_amount_name"));

		holder.itr_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.itr_tv.setBackgroundResource(R.drawable.bg_card_rounded_blue_item);
				holder.itr_tv.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
				Message message=new Message();
				message.what=1;
				// Only the position travels in arg1; the item itself stays in list.
				message.arg1=position;
				handler.sendMessage(message);
			}
		});

		return convertView;
	}

	public class ViewHolder{
		private TextView itr_tv;
	}

}

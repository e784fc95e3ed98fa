/*
 * Lists enrollment dates: each row shows its "order_date" and an inner NoScrollListView fed by the
 * row's "configList" through EnrollNewInAdapter. Each inner adapter reports taps to mhandler,
 * which re-sends every what == 2 message, carrying the tapped item's map, to the handler supplied
 * by the caller. One outside handler therefore hears taps from all nested rows.
 */
package com.zx.imoa.Module.enroll.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：报名 适配器
 */
public class EnrollNewAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list = null;
	/**
	 * adapter and list_down are replaced on each getView call and afterwards refer to the last row
	 * drawn.
	 */
	private EnrollNewInAdapter adapter = null;
	private List<Map<String, Object>> list_down = new ArrayList<Map<String, Object>>();

	Handler handler;

	public EnrollNewAdapter(Context context, List<Map<String, Object>> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	public void setData(List<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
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
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.item_enroll_new, null);
		holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
		holder.nslv_no = (NoScrollListView) view.findViewById(R.id.nslv_no);
		view.setTag(holder);

		holder.tv_time.setText(CommonUtils.getO(list.get(position), "order_date")); // 日期

		list_down = CommonUtils.getList(list.get(position), "configList");// 报名配置列表
		// A new inner adapter is built whenever the row is drawn, so it always reads the row's
		// current "configList".
		adapter = new EnrollNewInAdapter(context, list_down, mhandler);
		holder.nslv_no.setAdapter(adapter);

		return view;
	}

	public static class ViewHolder {
		public TextView tv_time;
		public NoScrollListView nslv_no;
	}

	// 将内部列表的报名点击转发给外部 handler
	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other code are dropped without being forwarded.
			if (msg.what == 2) {// 操作
				map_enroll = (Map<String, Object>) msg.obj;
				// A fresh Message is built because msg still belongs to the Looper while
				// handleMessage runs and cannot be sent again.
				Message message_enroll = new Message();
				message_enroll.what = 2;
				message_enroll.obj = map_enroll;
				handler.sendMessage(message_enroll);
			}
		}
	};

	/**
	 * This initializer runs during construction, before any message can arrive, so even though it
	 * follows mhandler it never clears a relayed map.
	 */
	private Map<String, Object> map_enroll = null;
}

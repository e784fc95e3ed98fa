/*
 * Renders each enrollment configuration as a card: a title from "batch_name", a badge and
 * start/end time rows chosen by "label_type", an optional remark, and, depending on
 * "order_status", either an enroll button or a nested NoScrollListView of orders drawn by
 * SplitAdapter. Tapping the enroll button sends a what == 2 message whose obj is the row's map to
 * the handler given in the constructor. Within this document that handler is EnrollNewAdapter's
 * relay, which passes the map on to its own caller.
 */
package com.zx.imoa.Module.enroll.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：报名 内部 适配器
 */
public class EnrollNewInAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list = null;
	/**
	 * adapter and list_info are replaced on every getView call, so they only hold the values from
	 * the most recently drawn row.
	 */
	private SplitAdapter adapter = null;
	private List<Map<String, Object>> list_info = new ArrayList<Map<String, Object>>();
	private int flag = 0;
	private String detail_id = "";

	private Handler handler;

	public EnrollNewInAdapter(Context context, List<Map<String, Object>> list, Handler handler) {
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
		// Each call inflates a new row, so any view a label_type branch leaves alone keeps the
		// layout's default text and visibility.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.item_enroll_new_in, null);
		holder.tv_enroll_num = (TextView) view.findViewById(R.id.tv_enroll_num);
		holder.ll_star_time = (LinearLayout) view.findViewById(R.id.ll_star_time);
		holder.tv_star_time = (TextView) view.findViewById(R.id.tv_star_time);
		holder.tv_star_time_str = (TextView) view.findViewById(R.id.tv_star_time_str);
		holder.ll_end_time = (LinearLayout) view.findViewById(R.id.ll_end_time);
		holder.tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
		holder.tv_end_time_str = (TextView) view.findViewById(R.id.tv_end_time_str);
		holder.tv_order_desc = (TextView) view.findViewById(R.id.tv_order_desc);
		holder.iv_label_type = (TextView) view.findViewById(R.id.iv_label_type);
		holder.ll_down = (LinearLayout) view.findViewById(R.id.ll_down);

		holder.nolv_orderList = (NoScrollListView) view.findViewById(R.id.nolv_orderList);

		holder.tv_order_remark = (TextView) view.findViewById(R.id.tv_order_remark);

		holder.tv_enroll = (TextView) view.findViewById(R.id.tv_enroll);
		view.setTag(holder);

		holder.tv_enroll_num.setText(CommonUtils.getO(list.get(position), "batch_name"));// 报名活动名称
		// label_type picks the card style. Types 1 and 3 are styled identically: green title, no
		// badge, and enrollment start and end rows filled from "order_start_time" and
		// "order_end_time".
		if ("1".equals(CommonUtils.getO(list.get(position), "label_type"))) {
			holder.tv_enroll_num.setTextColor(ContextCompat.getColor(context, R.color.font_green));
			holder.iv_label_type.setVisibility(View.GONE);
			holder.iv_label_type.setText("");

			// The captions are set in each branch because types 5 and 8 reuse the same views with
			// other wording.
			holder.tv_star_time_str.setText("开始报名");// 开始时间
			holder.tv_end_time_str.setText("结束报名");// 结束时间

			holder.ll_star_time.setVisibility(View.VISIBLE);
			holder.tv_star_time.setText(CommonUtils.getO(list.get(position), "order_start_time"));// 开始时间
			holder.ll_end_time.setVisibility(View.VISIBLE);
			holder.tv_end_time.setText(CommonUtils.getO(list.get(position), "order_end_time"));// 结束时间
			holder.tv_order_desc.setVisibility(View.VISIBLE);
			// trim strips surrounding whitespace from the description before it is shown.
			holder.tv_order_desc.setText(CommonUtils.getO(list.get(position), "order_desc").trim());// 报名描述
		} else if ("2".equals(CommonUtils.getO(list.get(position), "label_type"))) {
			holder.tv_enroll_num.setTextColor(ContextCompat.getColor(context, R.color.font_main));
			holder.iv_label_type.setBackgroundResource(R.drawable.bg_state_gray);
			holder.iv_label_type.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
			holder.iv_label_type.setVisibility(View.VISIBLE);
			holder.iv_label_type.setText("已超时");

			holder.tv_star_time_str.setText("开始报名");// 开始时间
			holder.tv_end_time_str.setText("结束报名");// 结束时间

			holder.ll_star_time.setVisibility(View.VISIBLE);
			holder.tv_star_time.setText(CommonUtils.getO(list.get(position), "order_start_time"));// 开始时间
			holder.ll_end_time.setVisibility(View.VISIBLE);
			holder.tv_end_time.setText(CommonUtils.getO(list.get(position), "order_end_time"));// 结束时间
			holder.tv_order_desc.setVisibility(View.VISIBLE);
			holder.tv_order_desc.setText(CommonUtils.getO(list.get(position), "order_desc").trim());// 报名描述
		} else if ("3".equals(CommonUtils.getO(list.get(position), "label_type"))) {
			holder.tv_enroll_num.setTextColor(ContextCompat.getColor(context, R.color.font_green));
			holder.iv_label_type.setVisibility(View.GONE);
			holder.iv_label_type.setText("");

			holder.tv_star_time_str.setText("开始报名");// 开始时间
			holder.tv_end_time_str.setText("结束报名");// 结束时间

			holder.ll_star_time.setVisibility(View.VISIBLE);
			holder.tv_star_time.setText(CommonUtils.getO(list.get(position), "order_start_time"));// 开始时间
			holder.ll_end_time.setVisibility(View.VISIBLE);
			holder.tv_end_time.setText(CommonUtils.getO(list.get(position), "order_end_time"));// 结束时间
			holder.tv_order_desc.setVisibility(View.VISIBLE);
			holder.tv_order_desc.setText(CommonUtils.getO(list.get(position), "order_desc").trim());// 报名描述
		} else if ("4".equals(CommonUtils.getO(list.get(position), "label_type"))) {
			holder.tv_enroll_num.setTextColor(ContextCompat.getColor(context, R.color.font_main));
			holder.iv_label_type.setBackgroundResource(R.drawable.bg_state_gray);
			holder.iv_label_type.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
			holder.iv_label_type.setVisibility(View.VISIBLE);
			holder.iv_label_type.setText("未中签");

			holder.ll_star_time.setVisibility(View.GONE);
			holder.ll_end_time.setVisibility(View.GONE);
			holder.tv_order_desc.setVisibility(View.GONE);
		} else if ("5".equals(CommonUtils.getO(list.get(position), "label_type"))) {
			holder.tv_enroll_num.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
			holder.iv_label_type.setBackgroundResource(R.drawable.bg_state_blue);
			holder.iv_label_type.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
			holder.iv_label_type.setVisibility(View.VISIBLE);
			holder.iv_label_type.setText("待签单");

			holder.tv_star_time_str.setText("开始签单");// 开始时间
			// The end caption is cleared even though its row is hidden a few lines below.
			holder.tv_end_time_str.setText("");// 结束时间

			holder.ll_star_time.setVisibility(View.VISIBLE);
			holder.tv_star_time.setText(CommonUtils.getO(list.get(position), "pad_unlock_time_str"));// 开始时间
			holder.ll_end_time.setVisibility(View.GONE);
			holder.tv_order_desc.setVisibility(View.VISIBLE);
			holder.tv_order_desc.setText(CommonUtils.getO(list.get(position), "order_desc").trim());// 报名描述
		} else if ("6".equals(CommonUtils.getO(list.get(position), "label_type"))) {
			holder.tv_enroll_num.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
			holder.iv_label_type.setBackgroundResource(R.drawable.bg_state_blue);
			holder.iv_label_type.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
			holder.iv_label_type.setVisibility(View.VISIBLE);
			holder.iv_label_type.setText("已完成");

			holder.ll_star_time.setVisibility(View.GONE);

			holder.ll_end_time.setVisibility(View.GONE);

			holder.tv_order_desc.setVisibility(View.GONE);
		} else if ("7".equals(CommonUtils.getO(list.get(position), "label_type"))) {
			holder.tv_enroll_num.setTextColor(ContextCompat.getColor(context, R.color.font_main));
			holder.iv_label_type.setBackgroundResource(R.drawable.bg_state_gray);
			holder.iv_label_type.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
			holder.iv_label_type.setVisibility(View.VISIBLE);
			holder.iv_label_type.setText("已作废");

			holder.ll_star_time.setVisibility(View.GONE);

			holder.ll_end_time.setVisibility(View.GONE);

			holder.tv_order_desc.setVisibility(View.GONE);
		} else if ("8".equals(CommonUtils.getO(list.get(position), "label_type"))) {
			holder.tv_enroll_num.setTextColor(ContextCompat.getColor(context, R.color.font_green));
			holder.iv_label_type.setBackgroundResource(R.drawable.bg_state_green);
			holder.iv_label_type.setTextColor(ContextCompat.getColor(context, R.color.font_green));
			holder.iv_label_type.setVisibility(View.VISIBLE);
			holder.iv_label_type.setText("入围");

			holder.tv_star_time_str.setText("开始预约");// 开始时间
			holder.tv_end_time_str.setText("结束预约");// 结束时间

			holder.ll_star_time.setVisibility(View.VISIBLE);
			holder.tv_star_time.setText(CommonUtils.getO(list.get(position), "order_start_time"));// 开始时间

			holder.ll_end_time.setVisibility(View.VISIBLE);
			holder.tv_end_time.setText(CommonUtils.getO(list.get(position), "second_result_time_str"));// 结束时间

			holder.tv_order_desc.setVisibility(View.VISIBLE);
			holder.tv_order_desc.setText(CommonUtils.getO(list.get(position), "order_desc").trim());// 报名描述
		} else if ("9".equals(CommonUtils.getO(list.get(position), "label_type"))) {
			holder.tv_enroll_num.setTextColor(ContextCompat.getColor(context, R.color.font_main));
			holder.iv_label_type.setBackgroundResource(R.drawable.bg_state_gray);
			holder.iv_label_type.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
			holder.iv_label_type.setVisibility(View.VISIBLE);
			holder.iv_label_type.setText("未参与");

			holder.ll_star_time.setVisibility(View.GONE);

			holder.ll_end_time.setVisibility(View.GONE);

			holder.tv_order_desc.setVisibility(View.GONE);
		} else {
			holder.iv_label_type.setVisibility(View.GONE);
			holder.iv_label_type.setText("");
		}

		// An "order_status" of "4" hides the ll_down section; every other status shows it.
		if ("4".equals(CommonUtils.getO(list.get(position), "order_status"))) {
			holder.ll_down.setVisibility(View.GONE);
		} else {
			holder.ll_down.setVisibility(View.VISIBLE);
		}

		// The remark view is hidden only when "order_remark" reads as the empty string; otherwise
		// it is shown with that text.
		if ("".equals(CommonUtils.getO(list.get(position), "order_remark"))) {// 不用展示
			holder.tv_order_remark.setVisibility(View.GONE);
		} else {// 显示
			holder.tv_order_remark.setVisibility(View.VISIBLE);
			holder.tv_order_remark.setText(CommonUtils.getO(list.get(position), "order_remark"));// 报名备注信息
		}

		// Status "1" shows the enroll button and hides the order list; any other status hides the
		// button and shows the row's "orderList" entries, passing label_type on to SplitAdapter.
		if ("1".equals(CommonUtils.getO(list.get(position), "order_status"))) { // 报名
			holder.tv_enroll.setVisibility(View.VISIBLE);
			holder.nolv_orderList.setVisibility(View.GONE);
		} else {
			holder.tv_enroll.setVisibility(View.GONE);
			holder.nolv_orderList.setVisibility(View.VISIBLE);
			list_info = CommonUtils.getList(list.get(position), "orderList");// 报名记录列表
			adapter = new SplitAdapter(context, list_info, CommonUtils.getO(list.get(position), "label_type"));
			holder.nolv_orderList.setAdapter(adapter);
		}

		// The listener is attached on every row, but a GONE button receives no taps, so only
		// status "1" rows can send the message.
		holder.tv_enroll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// what == 2 is the code EnrollNewAdapter's relay looks for; obj is the live map at
				// this position, not a copy.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = list.get(position);
				handler.sendMessage(msg);
			}
		});

		return view;
	}

	public static class ViewHolder {
		private TextView tv_enroll_num, tv_star_time_str, tv_star_time, tv_end_time_str, tv_end_time, tv_order_desc, iv_label_type;
		private LinearLayout ll_star_time, ll_end_time, ll_down;
		private NoScrollListView nolv_orderList;
		private TextView tv_enroll, tv_order_remark;
	}
}

/*
 * Binds a list of row maps to list items for a queue display. Each row shows its wait number and
 * region code, plus a detail line with the customer name and product text in colored markup.
 * Recycled row views keep their text views in a holder stored as the view's tag, so lookups run
 * once per inflated view. setDataList swaps in a new list and asks the list view to redraw.
 */
package com.zx.imoa.Module.dynamicqueue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.text.HtmlCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class DynamicQueueAdapter extends BaseAdapter {

	/**
	 * May be null; getCount then reports zero rows, so getItem and getView are never asked for a
	 * position.
	 */
	private List<Map<String, Object>> list = null;
	private Context context = null;

	public DynamicQueueAdapter(Context context, List<Map<String, Object>> products) {
		this.list = products;
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show after the next notify.
	 */
	public void setDataList(List<Map<String, Object>> products) {
		this.list = products;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh view needs inflating and lookups; a recycled one already carries its holder
		// as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_queue, null);
			holder.tv_queue_location = (TextView) convertView.findViewById(R.id.tv_queue_location);
			holder.tv_province = (TextView) convertView.findViewById(R.id.tv_province);
			holder.tv_queue_dynamic_detail = (TextView) convertView.findViewById(R.id.tv_queue_dynamic_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String product_name = "";
		// An empty product_name falls back to data_type alone; otherwise "A", "123", "X" join as
		// "A 123 X".
		if(TextUtils.isEmpty(CommonUtils.getO(list.get(position), "product_name"))) {
			product_name = CommonUtils.getO(list.get(position), "data_type");
		}else {
			product_name = CommonUtils.getO(list.get(position), "product_name") + " " + CommonUtils.getO(list.get(position), "product_account") + " " + CommonUtils.getO(list.get(position), "data_type");
		}
		
		// With cus_name "Li" and product "X", this gives 受让人<font color='#0984f5'>Li</font>的 <font
		// color='#0984f5'>X</font>, two blue runs.
		final String body = "受让人" + "<font color='#0984f5'>" + CommonUtils.getO(list.get(position), "cus_name") + "</font>" + "的"
				+ " <font color='#0984f5'>" + product_name+ "</font>";

		holder.tv_queue_location.setText(CommonUtils.getO(list.get(position), "wait_num"));
		holder.tv_province.setText(CommonUtils.getO(list.get(position), "region_code"));
		holder.tv_queue_dynamic_detail.setText(HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_COMPACT));
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the current list order.
		return position;
	}

	static class ViewHolder {
		public TextView tv_queue_location;
		public TextView tv_province;
		public TextView tv_queue_dynamic_detail;
	}
}

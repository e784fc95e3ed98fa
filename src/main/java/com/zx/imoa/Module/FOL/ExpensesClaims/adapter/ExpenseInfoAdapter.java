/*
 * Shows a read-only list of expense items, one row per map, with the item name, sheet count and an
 * amount formatted with thousands separators. Rows are recycled through a ViewHolder stored as the
 * view's tag. Each row has an underlined "查看详情" link that opens ShowExamineDetailsActivity with
 * that row's fol_fina_bill_reimburse_detail_id. setData swaps the backing list and refreshes the
 * view, and a null list shows zero rows.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ShowExamineDetailsActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class ExpenseInfoAdapter extends BaseAdapter {
	Context context;
	List<Map<String, Object>> list = null;

	public ExpenseInfoAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}
	
	public void setData(List<Map<String, Object>> items) {
		this.list = items;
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is inflated and its child lookups cached only the first time; a recycled
		// convertView brings its holder back through getTag, so each row runs findViewById once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_expense_info, null);
			holder.tv_expense_item = (TextView) convertView.findViewById(R.id.tv_expense_item);
			holder.tv_number_sheets = (TextView) convertView.findViewById(R.id.tv_number_sheets);
			holder.tv_fill_amount = (TextView) convertView.findViewById(R.id.tv_fill_amount);
			holder.tv_to_info = (TextView) convertView.findViewById(R.id.tv_to_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_expense_item.setText(CommonUtils.getO(list.get(position), "expense_item_name"));
		holder.tv_number_sheets.setText(CommonUtils.getO(list.get(position), "number_sheets"));
		// The amount is formatted with CommonUtils.formatThousands, while ExaimeExpenseDetailsAdapter uses
		// setAmount for the same field.
		holder.tv_fill_amount.setText(CommonUtils.formatThousands
				(CommonUtils.getO(list.get(position), "fill_amount")));
		
		holder.tv_to_info.setText(CommonUtils.setUnderLine("查看详情"));
		// The listener is set again on every bind, so a recycled row always opens the detail id
		// for its current position rather than for the row it was first built for.
		holder.tv_to_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ShowExamineDetailsActivity.class);
				intent.putExtra("fol_fina_bill_reimburse_detail_id", CommonUtils.getO(list.get(position), "fol_fina_bill_reimburse_detail_id"));
				// startActivity is called on the plain Context, so no result comes back to the
				// list.
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_expense_item;
		private TextView tv_number_sheets;
		private TextView tv_fill_amount;
		private TextView tv_to_info;
	}

}

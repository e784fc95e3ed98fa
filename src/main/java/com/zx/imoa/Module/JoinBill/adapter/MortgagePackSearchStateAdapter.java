/*
 * Shows an item's history of operation states as a vertical timeline. Each row shows the operation
 * name, styled by its value, its remark, and a connector line leading to the next row. The
 * connector is hidden on the last row, and rows are recycled through a ViewHolder kept in the
 * row's tag.
 */
package com.zx.imoa.Module.JoinBill.adapter;

import android.content.Context;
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

public class MortgagePackSearchStateAdapter extends BaseAdapter {

    //ListView的item中每个控件的类
    public class ViewHolder {
        private TextView impss_tv_state;
        private TextView impss_tv_remark;
        private TextView impss_line;
    }

    Context context = null;
    List<Map<String, Object>> list = null;

    public MortgagePackSearchStateAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        this.notifyDataSetChanged();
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

        // A non-null convertView was inflated by this method earlier, so its tag already holds the
        // holder.
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_mortgage_pack_search_state, null);

            holder.impss_tv_state = (TextView) convertView.findViewById(R.id.impss_tv_state);
            holder.impss_tv_remark = (TextView) convertView.findViewById(R.id.impss_tv_remark);
            holder.impss_line = (TextView) convertView.findViewById(R.id.impss_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String state = CommonUtils.getO(list.get(position), "oper_name");
        holder.impss_tv_state.setText(state);
        // Only these three names get their own color and circle background; any other name leaves
        // the text color and background as they are.
        if ("待处理".equals(state)) {
            holder.impss_tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
            holder.impss_tv_state.setBackgroundResource(R.drawable.bg_circle_state_blue);
        } else if ("优先".equals(state)) {
            holder.impss_tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_green));
            holder.impss_tv_state.setBackgroundResource(R.drawable.bg_circle_state_green);
        } else if ("中断".equals(state)) {
            holder.impss_tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_red));
            holder.impss_tv_state.setBackgroundResource(R.drawable.bg_circle_state_red);
        }
        holder.impss_tv_remark.setText(CommonUtils.getO(list.get(position), "remark"));
        // The last row has no following state, so its connector is hidden; both branches set
        // visibility because rows are recycled.
        if (position == list.size() - 1) {
            holder.impss_line.setVisibility(View.GONE);
        } else {
            holder.impss_line.setVisibility(View.VISIBLE);
            // getLineHeight is in pixels, so with a 40px line the connector is at least 80px tall,
            // two remark lines.
            int llineCount = holder.impss_tv_remark.getLineHeight();
            holder.impss_line.setMinHeight(llineCount * 2);
        }

        return convertView;
    }
}

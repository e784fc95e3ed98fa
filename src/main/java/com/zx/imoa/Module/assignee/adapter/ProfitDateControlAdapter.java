/*
 * Shows twelve month cells in a BaseAdapter list, cell 0 labelled "12月" down to cell 11 labelled
 * "01月". A "1" in the list marks a month with income, which can be selected. Collapsed, cells 0 to
 * 4 are hidden. A tap on an income month selects it and passes year + "-MM" to the listener.
 * setData swaps the list and the expanded flag together and redraws.
 */
package com.zx.imoa.Module.assignee.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;

import java.util.List;

public class ProfitDateControlAdapter extends BaseAdapter {
    Context context;
    List<String> list = null;
    /**
     * Index of the highlighted cell; only taps on "1" months change it.
     */
    private int currentPosition = -1;
    private boolean isOpen = false;
    private String isCurrentMonth = "";// 当前月
    private String year;

    private addClickListener cusClickListener;

    public void setCusClickListener(addClickListener cusClickListener) {
        this.cusClickListener = cusClickListener;
    }

    public ProfitDateControlAdapter(Context context, List<String> list, boolean isOpen, int currentPosition, String year) {
        this.context = context;
        this.list = list;
        this.isOpen = isOpen;
        this.currentPosition = currentPosition;
        this.year = year;
    }

    /**
     * Replaces the month list and expansion state in one step, then redraws.
     */
    public void setData(List<String> list, boolean isLook) {
        this.list = list;
        this.isOpen = isLook;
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
        final ViewHolder holder = new ViewHolder();
        // Inflates a new cell on every call rather than reusing convertView.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_profit_date, null);
        holder.tv_date_month = (TextView) convertView.findViewById(R.id.tv_date_month);
        holder.tv_date_month_bg = (TextView) convertView.findViewById(R.id.tv_date_month_bg);

        // 日期
        holder.tv_date_month.setText(transferFormat(12 - position) + "月");
        // 状态
        if ("1".equals(list.get(position))) {    // 有收益
            holder.tv_date_month.setTextColor(ContextCompat.getColor(context, R.color.font_main));
        } else {                   // 没有收益
            holder.tv_date_month.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        }
        // 显示状态
        if (position < 5) {
            holder.tv_date_month.setVisibility(View.GONE);
        } else {
            holder.tv_date_month.setVisibility(View.VISIBLE);
        }

        // 展开时全部显示
        if (isOpen) {
            holder.tv_date_month.setVisibility(View.VISIBLE);
        } else {
            if (position < 5) {
                holder.tv_date_month.setVisibility(View.GONE);
            } else {
                holder.tv_date_month.setVisibility(View.VISIBLE);
            }
        }

        // 选中状态
        if (position == currentPosition) {
            holder.tv_date_month.setTextColor(ContextCompat.getColor(context, R.color.font_white));
            holder.tv_date_month_bg.setVisibility(View.VISIBLE);
        } else {
            holder.tv_date_month_bg.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有有收益的月份才可以选中
                if ("1".equals(list.get(position))) {
                    currentPosition = position;
                }

                if (cusClickListener != null && "1".equals(list.get(position))) {
                    // Position 9 gives 12 - 9 = 3, so the callback gets year + "-03".
                    String yearMonth = year + "-" + transferFormat(12 - position);
                    cusClickListener.customerClick(yearMonth);
                }

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Pads single digits, so 7 becomes "07".
     */
    private String transferFormat(int date) {
        return date < 10 ? ("0" + date) : ("" + date);
    }

    public interface addClickListener {
        public void customerClick(String yearMonth);
    }


    public class ViewHolder {
        private TextView tv_date_month;
        private TextView tv_date_month_bg;
    }
}

/*
 * Shows twelve month cells for one year in a RecyclerView, cell 0 labelled "12月" down to cell 11
 * labelled "01月". Each menu_list entry set to "1" marks a month that can be picked, shown in the
 * main font colour. The other months are grey and ignore taps. When collapsed, only the half-year
 * holding currentPosition is shown. A tap on a pickable month moves the selection and rebuilds
 * mCurrentClickStr from year and month before handing it to the listener. setData lets the caller
 * toggle expansion and move the selection.
 */
package com.zx.imoa.Module.assignee.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.imoa.R;

import java.util.List;

public class ProfitDateAdapter extends RecyclerView.Adapter<ProfitDateAdapter.DateHolder> {

    private List<String> menu_list;
    private final LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Index of the selected cell; the constructor's value is shown as selected before any tap.
     */
    private int currentPosition = -1;
    private boolean isOpen = false;
    private String year;
    /**
     * Rebuilt by clickStr in the constructor and after each listener-backed tap.
     */
    public String mCurrentClickStr = "";// 点击之后显示的年月
    private boolean isCommon = true;  // true: "yyyyMM月", false: "yyyy-MM"

    private addClickListener cusClickListener;

    public void setCusClickListener(addClickListener cusClickListener) {
        this.cusClickListener = cusClickListener;
    }

    public ProfitDateAdapter(Context context, List<String> list, int currentPosition, String year, boolean isOpen, boolean isCommon) {
        mLayoutInflater = LayoutInflater.from(context);
        this.menu_list = list;
        this.context = context;
        this.year = year;
        this.currentPosition = currentPosition;
        this.isOpen = isOpen;
        this.isCommon = isCommon;
        mCurrentClickStr = clickStr();
    }

    /**
     * Sets expansion and selection together; the one-argument overload below keeps the current
     * selection.
     */
    public void setData(boolean isLook, int position) {
        this.isOpen = isLook;
        this.currentPosition = position;
        notifyDataSetChanged();
    }

    public void setData(boolean isLook) {
        this.isOpen = isLook;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menu_list.size();
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateHolder(mLayoutInflater.inflate(R.layout.item_profit_date, null));
    }

    @Override
    public void onBindViewHolder(final DateHolder holder, final int position) {
        // 日期
        holder.tv_date_month.setText(transferFormat(12 - position) + "月");
        // 状态
        if ("1".equals(menu_list.get(position))) {
            holder.tv_date_month.setTextColor(ContextCompat.getColor(context, R.color.font_main));
        } else {
            holder.tv_date_month.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        }
        // 收起时只显示当前月所在的半年
        if (isOpen) {
            holder.tv_date_month.setVisibility(View.VISIBLE);
        } else if (currentPosition > 5) {
            if (position <= 5) {
                holder.tv_date_month.setVisibility(View.GONE);
            } else {
                holder.tv_date_month.setVisibility(View.VISIBLE);
            }
        } else {
            if (position <= 5) {
                holder.tv_date_month.setVisibility(View.VISIBLE);
            } else {
                holder.tv_date_month.setVisibility(View.GONE);
            }
        }

        // 选中状态
        if (position == currentPosition) {
            holder.tv_date_month.setTextColor(ContextCompat.getColor(context, R.color.font_white));
            holder.tv_date_month_bg.setVisibility(View.VISIBLE);
        } else {
            holder.tv_date_month_bg.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 只有有收益的月份才可以点击
                if ("1".equals(menu_list.get(position))) {
                    currentPosition = position;
                    if (cusClickListener != null) {
                        mCurrentClickStr = clickStr();
                        cusClickListener.customerClick(mCurrentClickStr);
                    }
                }
                // Redraws on every tap, pickable or not, so the highlight follows currentPosition.
                notifyDataSetChanged();
            }
        });
    }

    class DateHolder extends RecyclerView.ViewHolder {
        private TextView tv_date_month;
        private TextView tv_date_month_bg;

        public DateHolder(View itemView) {
            super(itemView);
            tv_date_month = (TextView) itemView.findViewById(R.id.tv_date_month);
            tv_date_month_bg = (TextView) itemView.findViewById(R.id.tv_date_month_bg);
        }
    }

    public interface addClickListener {
        void customerClick(String clickStr);
    }

    private String transferFormat(int date) {
        // Pads single digits, so 5 becomes "05" and 11 stays "11".
        return date < 10 ? ("0" + date) : ("" + date);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }


    /**
     * With currentPosition 7 the month is 12 - 7 = 5, giving year + "05月" in the common format or
     * year + "-05" otherwise.
     */
    private String clickStr() {
        String str;
        if (isCommon) {
            str = year + transferFormat(12 - currentPosition) + "月";
        } else {
            str = year + "-" + transferFormat(12 - currentPosition);
        }
        return str;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

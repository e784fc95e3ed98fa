/*
 * Shows a list of strings as single-choice rows, each with a radio button, and reports which row
 * was chosen. The index in pos is the one selected row, and getView checks only that row. The row
 * click and the radio change listener both move pos, redraw the whole list through
 * notifyDataSetChanged and then call the optional selectClick callback. A pos of -1 matches no
 * position, so no row starts checked.
 */
package com.zx.imoa.Module.satisfaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zx.imoa.R;

import java.util.List;

/**
 * 自定义adpater
 * <p>
 */

public class SatisfacitonCheckAdapter extends BaseAdapter {

    Context context;
    private addClickListener cusClickListener;
    List<String> list = null;
    int pos = -1;

    public void setCusClickListener(addClickListener cusClickListener) {
        this.cusClickListener = cusClickListener;
    }

    // 定义一个回调接口
    public interface addClickListener {
        void selectClick(int position);
    }

    boolean[] ischeck;

    public SatisfacitonCheckAdapter(Context context, List<String> list, int pos) {
        super();
        this.context = context;
        this.list = list;
        ischeck = new boolean[list == null ? 0 : list.size()];
        this.pos = pos;
    }

    /**
     * 赋值
     *
     * @param list
     */
    public void setData(List<String> list, int pos) {
        this.list = list;
        this.pos = pos;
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
        // A new row is inflated on every call, so the listeners set below belong only to this row
        // and its position.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_cb, null);
        holder.iqlc_ll_onclick = (LinearLayout) convertView.findViewById(R.id.iqlc_ll_onclick);
        holder.iqlc_rb = (RadioButton) convertView.findViewById(R.id.iqlc_rb);
        holder.iqlc_context = (TextView) convertView.findViewById(R.id.iqlc_context);
        // The checked state is set before the change listener is attached, so drawing a row never
        // fires selectClick. For example, with pos 2 only row 2 is drawn checked.
        if (position == pos) {
            holder.iqlc_rb.setChecked(true);
        } else {
            holder.iqlc_rb.setChecked(false);
        }
        holder.iqlc_context.setText(list.get(position));

        //添加item监听（直接在View中监听，如果直接想在item监听则需要将rb的clickable设置为false）
        holder.iqlc_ll_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an unselected row, say row 0 while pos is 2, moves pos to 0 and redraws
                // the list so row 2 clears. Tapping the row that is already checked skips the
                // redraw but is still reported below.
                if (!holder.iqlc_rb.isChecked()) {
                    pos = position;
                    notifyDataSetChanged();
                }
                //这里执行下调接口中的方法
                if (cusClickListener != null) {
                    cusClickListener.selectClick(position);
                }
            }
        });
        //rb单独监听
        holder.iqlc_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The callback below fires for both checked and unchecked changes, while pos moves
                // only when the button becomes checked.
                if (b) {
                    pos = position;
                    notifyDataSetChanged();
                }
                //这里执行下调接口中的方法
                if (cusClickListener != null) {
                    cusClickListener.selectClick(position);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private TextView iqlc_context;
        private RadioButton iqlc_rb;
        private LinearLayout iqlc_ll_onclick;
    }

}

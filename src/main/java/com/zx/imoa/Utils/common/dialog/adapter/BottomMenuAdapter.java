/*
 * Adapter for a list view that shows each string of a list as one text row, recycling row views
 * through a ViewHolder kept in the view's tag and coloring four fixed labels. getCount treats a
 * null list as empty, but getItem and getView index it directly, so the list must be set whenever
 * rows are drawn.
 */
package com.zx.imoa.Utils.common.dialog.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;

import java.util.List;

public class BottomMenuAdapter extends BaseAdapter {

    Context context;
    List<String> list = null;


    public BottomMenuAdapter(Context context, List<String> list) {

        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {

        private TextView idbm_tv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // Only a fresh view is inflated and given a holder as its tag; a recycled convertView
        // already carries one from an earlier call, which is read back below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_bottom_meun, null);
            holder.idbm_tv = convertView.findViewById(R.id.idbm_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String msg = list.get(position);
        // Two of the four matched labels take font_blue and the other two take font_red; any other
        // text leaves the current text color as it is.
        if ("同意".equals(msg))
        {
            holder.idbm_tv.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        }else if ("驳回".equals(msg))
        {
            holder.idbm_tv.setTextColor(ContextCompat.getColor(context, R.color.font_red));
        }else if ("已完成".equals(msg))
        {
            holder.idbm_tv.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        }else if ("未完成".equals(msg))
        {
            holder.idbm_tv.setTextColor(ContextCompat.getColor(context, R.color.font_red));
        }
        holder.idbm_tv.setText(msg);


        return convertView;
    }
}

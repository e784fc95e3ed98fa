/*
 * Adapts a list of department maps to a row of titles taken from dept_child_name. The last title
 * gets the main font color and no right-hand marker, while earlier titles are blue and followed by
 * the marker. Rows are reused through a tag-held holder, and setData replaces the list and
 * redraws.
 */
package com.zx.imoa.Module.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;

import java.util.List;
import java.util.Map;

/**
 * 描述: Adapter which provides the data to HorizontalListView
 */

public class HorizontalListViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;


    private List<Map<String, Object>> list;


    public HorizontalListViewAdapter(Context context, List<Map<String, Object>> list) {
        this.mContext = context;
        this.list = list;
        // The inflater is fetched once from the context and reused for every new row.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<Map<String, Object>> mData) {
        list = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map, so callers wanting the data must index the
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup group) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.tv_horizontal_title);
            holder.tv_horizontal_right = (TextView) convertView.findViewById(R.id.tv_horizontal_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Both branches set color and visibility, since a recycled view may carry the opposite
        // styling from another position.
        if (list.size() - 1 == position) {
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.font_main));
            holder.tv_horizontal_right.setVisibility(View.GONE);
        } else {
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.font_blue));
            holder.tv_horizontal_right.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = list.get(position);
        // Each map must hold a non-null dept_child_name, or toString throws a
        // NullPointerException.
        holder.mTitle.setText(map.get("dept_child_name").toString());

        return convertView;
    }

    private static class ViewHolder {
        private TextView mTitle;
        private TextView tv_horizontal_right;
    }

}

/*
 * Shows groups of moments. Each map gives a date header from "moment_date" and a nested ListView
 * filled by a new DynamicsonAdapter over its "moment_list" entries. Each row and its child adapter
 * are built anew on every call. setData replaces the list and redraws.
 */
package com.zx.imoa.Module.assignee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 受让人动态: one group per entry, a date header over its moments ("moment_list"), which
 * DynamicsonAdapter shows. The context is handed on, and must be an Activity.
 */
public class DynamicAdapter extends BaseAdapter {

    private List<Map<String, Object>> list;

    private Context context;

    public DynamicAdapter(Context context, List<Map<String, Object>> mlist) {
        this.context = context;
        this.list = mlist;
    }

    // 数据刷新
    public void setData(List<Map<String, Object>> mlist) {
        this.list = mlist;
        // notifyDataSetChanged makes the list view rebuild its rows from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setData(null) clears all groups.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // A fresh row and a fresh nested adapter on every call keep the inner list from showing
        // moments of another date.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_dynmatic, null);
        holder.tv_dynamic_title = (TextView) convertView.findViewById(R.id.tv_dynamic_title);
        holder.listview_dynamic_son = (ListView) convertView.findViewById(R.id.listview_dynamic_son);

        Map<String, Object> map = list.get(position);
        holder.tv_dynamic_title.setText(CommonUtils.getO(map, "moment_date"));
        // The same context given to this adapter goes on to the child adapter.
        holder.listview_dynamic_son.setAdapter(new DynamicsonAdapter(context, CommonUtils.getList(map, "moment_list")));
        return convertView;
    }

    static class Holder {
        private TextView tv_dynamic_title;
        private ListView listview_dynamic_son;
    }
}

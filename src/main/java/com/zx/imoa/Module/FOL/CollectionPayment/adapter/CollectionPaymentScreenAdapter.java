/*
 * Lists filter groups, one per row. Each row shows a title from "dict_name" and a 3-column grid of
 * its "dict_data" options, drawn by a new CollectionPaymentGirdAdapter. Before binding, any option
 * whose "checked" is empty is set to "0" in place, so the grid and the owner both see only "0" or
 * "1". The handler is passed through unchanged, so chip taps in any group notify the same owner.
 */
package com.zx.imoa.Module.FOL.CollectionPayment.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class CollectionPaymentScreenAdapter extends BaseAdapter {

    private List<Map<String, Object>> list = null;
    /**
     * Holds only the option list of the row bound most recently. It is reassigned in every getView
     * call.
     */
    private List<Map<String, Object>> list_type = null;
    Context context;
    Handler handler;
    /**
     * Stores the layout manager returned by the last setSpanCount call, and is fed back into the
     * next call.
     */
    GridLayoutManager manager;

    public CollectionPaymentScreenAdapter(Context context, List<Map<String, Object>> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }
    public void notiAdapter(List<Map<String, Object>> list) {
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_dialog_screen_type, null);
            holder.tv_type_title = (TextView) view.findViewById(R.id.tv_type_title);
            holder.rv_type = (RecyclerView) view
                    .findViewById(R.id.rv_type);
            view.setTag(holder);//收藏
        } else {
            holder = (ViewHolder) view.getTag();//取出
        }

        holder.tv_type_title.setText(CommonUtils.getO(list.get(position), "dict_name"));
        list_type = CommonUtils.getList(list.get(position), "dict_data");
        for (int i = 0; i < list_type.size(); i++) {
            // This writes into the caller's option maps. The normalisation persists across
            // rebinds, and options that are already "1" or "0" are left alone.
            if ("".equals(CommonUtils.getO(list_type.get(i), "checked"))) {
                list_type.get(i).put("checked", "0");
            }
        }
        // The current manager, a span count of 3, and this group's options go to setSpanCount. Its
        // return value becomes the manager for this row's RecyclerView.
        manager=CommonUtils.setSpanCount(context,manager,3,list_type);
        holder.rv_type.setLayoutManager(manager);
        holder.rv_type.setItemAnimator(new DefaultItemAnimator());
        // 创建Adapter，并指定数据集
        CollectionPaymentGirdAdapter adapter = new CollectionPaymentGirdAdapter(context, list_type, handler);
        holder.rv_type.setAdapter(adapter);
        return view;
    }

    public class ViewHolder {
        private TextView tv_type_title;
        private RecyclerView rv_type;
    }

}

/*
 * Forms the top level of a three-level satisfaction list: each row shows an order_date and a
 * nested ListView of that day's batches through SatisfactionListSecondLevelAdapter. The
 * constructor seeds an isShow flag on every batch map, and the second level flips that flag when a
 * batch header is tapped. customerClick then hands the changed batch list back here, where setData
 * redraws all rows and rebuilds each nested adapter so the new flag takes effect.
 */
package com.zx.imoa.Module.satisfaction.adapter;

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
 * 自定义adpater
 * <p>
 */

public class SatisfactionListFirstLevelAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;
    private SatisfactionListSecondLevelAdapter adapter = null;

    /**
     * 调用数据
     *
     * @param context
     * @param list
     */
    public SatisfactionListFirstLevelAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
        // The list and every orderBatchList must be non-null. Only the case of one day with one
        // batch starts expanded; for example, one day with two batches, or two days with one batch
        // each, leaves every batch collapsed. The flag is stored as a Boolean, which the second
        // level's toggle casts back.
        for (int k = 0; k < list.size(); k++) {
            List<Map<String, Object>> orderBatchList = (List<Map<String, Object>>) list.get(k).get("orderBatchList");
            for (int m = 0; m < orderBatchList.size(); m++) {
                if (m == 0 && k == 0 && list.size() == 1 && orderBatchList.size() == 1) {//当外层list个数为1，外层orderBatchList个数为1，默认展开第一个条目
                    orderBatchList.get(m).put("isShow", true);
                } else {
                    orderBatchList.get(m).put("isShow", false);
                }
            }
            list.get(k).put("orderBatchList", orderBatchList);
        }
    }

    /**
     * 赋值
     *
     * @param list
     */
    public void setData(List<Map<String, Object>> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_satisfaction_list_first, null);
        //日期
        holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        holder.listview_first = convertView.findViewById(R.id.listview_first);
        convertView.setTag(holder);
        holder.tv_date.setText(CommonUtils.getO(list.get(position), "order_date"));
        // 二级列表的数据信息
        List<Map<String, Object>> orderBatchList = CommonUtils.getList(list.get(position), "orderBatchList");
        // The row position is passed in so the second level can report which day its batches
        // belong to.
        adapter = new SatisfactionListSecondLevelAdapter(context, orderBatchList, position);
        holder.listview_first.setAdapter(adapter);

        adapter.setCusClickListener(new SatisfactionListSecondLevelAdapter.addClickListener() {
            @Override
            public void customerClick(int position, List<Map<String, Object>> orderBatchList) {
                list.get(position).put("orderBatchList", orderBatchList);
                setData(list);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_date;
        private ListView listview_first;
    }


}

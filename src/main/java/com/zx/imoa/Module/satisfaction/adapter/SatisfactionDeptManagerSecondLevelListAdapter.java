/*
 * Binds one row per satisfaction record, showing customer name, date and score. Tapping a row that
 * has a file_path opens that picture in PhotoViewActivity. Rows are recycled through the
 * ViewHolder stored as the view tag, so every bind resets both the texts and the picture label's
 * visibility.
 */
package com.zx.imoa.Module.satisfaction.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SatisfactionDeptManagerSecondLevelListAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;

    public SatisfactionDeptManagerSecondLevelListAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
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
        final ViewHolder holder;
        // A new row and holder are made only when there is no view to recycle; otherwise the
        // holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_satisfaction_dept_manager_second, null);
            holder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);//客户名称
            holder.tv_statistics_date = (TextView) convertView.findViewById(R.id.tv_statistics_date);//日期
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);//分数
            holder.tv_picture = (TextView) convertView.findViewById(R.id.tv_picture);//图片

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_customer_name.setText(CommonUtils.getO(list.get(position), "customer_name"));
        holder.tv_statistics_date.setText(CommonUtils.getO(list.get(position), "statistics_date"));
        holder.tv_score.setText(CommonUtils.getO(list.get(position), "score"));
        final String pictureUrl = CommonUtils.getO(list.get(position), "file_path");
        // The picture label is hidden or shown on every bind because a recycled view keeps
        // whatever visibility its last row had.
        if (TextUtils.isEmpty(pictureUrl)) {
            holder.tv_picture.setVisibility(View.GONE);
        } else {
            holder.tv_picture.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind so that it captures this row's pictureUrl; a
        // recycled view would otherwise open the previous row's picture. Rows with an empty URL
        // ignore the tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(pictureUrl)) {
                    // The viewer receives a one-element URL list, starts at index 0, and gets an
                    // options map with sys_name WFC and check_flag 1. ArrayList and HashMap are
                    // Serializable, so the casts for putExtra hold.
                    List<String> imageUrls = new ArrayList<>();
                    imageUrls.add(pictureUrl);
                    Map<String, Object> map = new HashMap<>();
                    map.put("sys_name", "WFC");
                    map.put("check_flag", 1);
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("currentPosition", 0);
                    intent.putExtra("image_map", (Serializable) map);
                    intent.putExtra("image_urls", (Serializable) imageUrls);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        //客户名称
        private TextView tv_customer_name;
        //日期
        private TextView tv_statistics_date;
        //分数
        private TextView tv_score;
        //图片
        private TextView tv_picture;
    }
}

/*
 * Shows the batches of one day as collapsible headers, each with a batch name, a count of people
 * who can be surveyed, and a nested ListView of personnelList rows through
 * SatisfactionListThirdLevelAdapter. Each batch map's isShow flag decides whether its header is
 * expanded. A tap on a header flips the flag in place and passes the list, with the day index, to
 * customerClick. This adapter never redraws itself, so the change shows only when the listener's
 * owner refreshes.
 */
package com.zx.imoa.Module.satisfaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class SatisfactionListSecondLevelAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;
    private SatisfactionListThirdLevelAdapter adapter = null;
    /**
     * Overwritten with a new holder on every getView call; the click handler reads the list, not
     * this field.
     */
    ViewHolder holder = null;
    private addClickListener cusClickListener;
    /**
     * Index of the enclosing day row, sent back unchanged with each customerClick.
     */
    private int mcurrentPosition;

    public SatisfactionListSecondLevelAdapter(Context context, List<Map<String, Object>> list, int position) {
        this.context = context;
        this.list = list;
        mcurrentPosition = position;
    }

    public void setCusClickListener(addClickListener cusClickListener) {
        this.cusClickListener = cusClickListener;
    }

    // 定义一个回调接口
    public interface addClickListener {
        void customerClick(int position, List<Map<String, Object>> satisfactionList);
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
        holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_satisfaction_list_second, null);
        holder.rl_second = (RelativeLayout) convertView.findViewById(R.id.rl_second);//外层rl（二级）
        holder.tv_second_order_batch = (TextView) convertView.findViewById(R.id.tv_second_order_batch);//批次号（二级）
        holder.tv_survey_people_number = (TextView) convertView.findViewById(R.id.tv_survey_people_number);//可调查人数（二级）
        holder.listview_second = convertView.findViewById(R.id.listview_second);
        holder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
        //记录位置，在适配器赋值之前进行判断，选择或取消展开list
        Map<String, Object> stringObjectMap = list.get(position);
        // Boolean.valueOf gives true only for the text true in any letter case, so a missing flag
        // draws the batch collapsed with the downward arrow.
        if (Boolean.valueOf(CommonUtils.getO(stringObjectMap, "isShow"))) {
            //显示
            holder.listview_second.setVisibility(View.VISIBLE);
            holder.iv_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
        } else {
            holder.listview_second.setVisibility(View.GONE);
            holder.iv_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
        }

        holder.tv_second_order_batch.setText(CommonUtils.getO(stringObjectMap, "order_batch_name"));
        holder.tv_survey_people_number.setText("可调查人数：" + CommonUtils.getO(stringObjectMap, "can_survey_people_num"));
        //三级数据
        adapter = new SatisfactionListThirdLevelAdapter(context, CommonUtils.getList(stringObjectMap, "personnelList"));
        holder.listview_second.setAdapter(adapter);

        holder.rl_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //展开/收起
                Map<String, Object> map = list.get(position);
                // The cast needs isShow to hold a Boolean, as the first level's constructor stores
                // it. For example, a collapsed batch holding false becomes true, and after the
                // parent's redraw its third-level list is visible with the upward arrow.
                map.put("isShow", !(boolean) map.get("isShow"));
                // set stores the same map object already at that index, so the parent receives the
                // updated list either way.
                list.set(position, map);
                if (cusClickListener != null) {
                    cusClickListener.customerClick(mcurrentPosition, list);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        //外层rl（二级）
        private RelativeLayout rl_second;
        //批次号（二级）
        private TextView tv_second_order_batch;
        //可调查人数（二级）
        private TextView tv_survey_people_number;
        //三级列表
        private ListView listview_second;
        //指示箭头
        private ImageView iv_arrow;
    }
}

/*
 * List adapter for activity entries whose layout depends on moment_type. Type "6" shows amount,
 * term, name and status; type "4" shows the name and a resale amount; any other type shows only
 * the change categories. Tapping a row of type "3" or "4" opens a detail screen for result with
 * request code 100; other types do nothing. setData replaces the list and redraws, and getCount
 * treats null as empty.
 */
package com.zx.imoa.Module.assignee.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.ChangeApply.activity.ChangeActivity;
import com.zx.imoa.Module.another.activity.AnotherActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class DynamicsonAdapter extends BaseAdapter {

    private List<Map<String, Object>> list;

    /**
     * Reassigned on every getView call, so it holds no state between rows.
     */
    Holder holder = null;

    private Context context;

    public DynamicsonAdapter(Context context, List<Map<String, Object>> mlist) {
        this.context = context;
        this.list = mlist;
    }

    // 数据刷新
    public void setData(List<Map<String, Object>> mlist) {
        this.list = mlist;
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
        // A new row is inflated on each call and convertView is not reused, so every visibility
        // set below starts from the layout defaults.
        holder = new Holder();
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_dynmatic_son, null);
        holder.tv_moment_type = (TextView) convertView.findViewById(R.id.tv_moment_type);
        holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
        holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
        holder.tv_agreement_money = (TextView) convertView.findViewById(R.id.tv_agreement_money);
        holder.ll_assest_name = (LinearLayout) convertView.findViewById(R.id.ll_assest_name);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.ll_agreement_deadline = (LinearLayout) convertView.findViewById(R.id.ll_agreement_deadline);
        holder.ll_agreement_money = (LinearLayout) convertView.findViewById(R.id.ll_agreement_money);
        holder.tv_type_tab = (TextView) convertView.findViewById(R.id.tv_type_tab);
        holder.tv_type_content = (TextView) convertView.findViewById(R.id.tv_type_content);
        holder.tv_agreement_deadline = (TextView) convertView.findViewById(R.id.tv_agreement_deadline);
        //下划线
        holder.tv_detail.setText(CommonUtils.setUnderLine(holder.tv_detail.getText().toString()));
        holder.tv_detail.getPaint().setAntiAlias(true);

        Map<String, Object> map = list.get(position);

        holder.tv_moment_type.setText(CommonUtils.getO(map, "moment_name"));
        holder.tv_number.setText(CommonUtils.getO(map, "prot_code"));

        // Final so the click listener can read the type the row was bound with.
        final String moment_type = CommonUtils.getO(map, "moment_type");

        // Type "6": amount, term and name are visible, the detail link is hidden, and the tab
        // shows the raw data_status value.
        if ("6".equals(moment_type)) {
            holder.ll_agreement_money.setVisibility(View.VISIBLE);
            holder.ll_agreement_deadline.setVisibility(View.VISIBLE);

            holder.tv_agreement_money.setText(CommonUtils.getO(map, "product_account"));
            holder.tv_agreement_deadline.setText(CommonUtils.getO(map, "product_deadline"));
            holder.ll_assest_name.setVisibility(View.VISIBLE);
            holder.tv_name.setText(CommonUtils.getO(map, "product_name"));
            holder.tv_detail.setVisibility(View.GONE);

            holder.tv_type_tab.setText("状态");
            holder.tv_type_content.setText(CommonUtils.getO(map, "data_status"));
        } else if ("4".equals(moment_type)) {
            holder.ll_agreement_money.setVisibility(View.GONE);
            holder.ll_agreement_deadline.setVisibility(View.GONE);
            holder.ll_assest_name.setVisibility(View.VISIBLE);
            holder.tv_name.setText(CommonUtils.getO(map, "product_name"));
            holder.tv_detail.setVisibility(View.VISIBLE);

            holder.tv_type_tab.setText("再出让金额");
            holder.tv_type_content.setText(CommonUtils.getO(map, "product_account"));
        } else {
            holder.ll_agreement_money.setVisibility(View.GONE);
            holder.ll_agreement_deadline.setVisibility(View.GONE);
            holder.ll_assest_name.setVisibility(View.GONE);
            holder.tv_detail.setVisibility(View.VISIBLE);

            holder.tv_type_tab.setText("变更类别");
            holder.tv_type_content.setText(CommonUtils.getO(map, "change_types"));

        }

        // The context passed to the constructor must be an Activity, because the click casts it in
        // order to start a screen for result.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Type "3" opens ChangeActivity and type "4" opens AnotherActivity. Both get the
                // moment_id and moment_type of the entry now at this position, with sys_name
                // "WFC", under request code 100.
                if("3".equals(moment_type)){
                    // Reads the list at click time, so after setData it uses the new list's entry
                    // at the same position, while moment_type above still comes from the moment
                    // the row was bound.
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position),"moment_id"));
                    intent.putExtra("data_type", CommonUtils.getO(list.get(position),"moment_type"));
                    intent.putExtra("sys_name","WFC");
                    intent.setClass(context, ChangeActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                }else if("4".equals(moment_type)){
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position),"moment_id"));
                    intent.putExtra("data_type", CommonUtils.getO(list.get(position),"moment_type"));
                    intent.putExtra("sys_name","WFC");
                    intent.setClass(context, AnotherActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                }
            }
        });

        return convertView;
    }

    /**
     * Per-row view lookups only; the holder is never stored on the view.
     */
    static class Holder {
        private TextView tv_moment_type;
        private TextView tv_detail;
        private TextView tv_number;
        private TextView tv_agreement_money;
        private LinearLayout ll_assest_name;
        private TextView tv_name;
        private LinearLayout ll_agreement_deadline;
        private LinearLayout ll_agreement_money;
        private TextView tv_type_tab;
        private TextView tv_type_content;
        private TextView tv_agreement_deadline;
    }

}

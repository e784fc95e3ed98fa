/*
 * Shows a list of row maps, one row per map, each with a stage, a status and an amount. Recycled
 * row views are reused through a ViewHolder kept as each row's tag. setData swaps in a new list
 * and makes the ListView redraw. getCount reports zero while no list is set.
 */
package com.zx.imoa.Module.businessbill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 风控测额Adapter
 */

public class RiskControlLimitAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;

    public RiskControlLimitAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the ListView asks getCount
     * again and rebinds the visible rows from the new data.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Views are looked up and a holder is attached only for a newly inflated row. A recycled
        // row reads that holder back from its tag, so every new row must get setTag on this
        // branch.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_risk_control_limit, null);
            viewHolder.ircl_tv_stage = (TextView) convertView.findViewById(R.id.ircl_tv_stage);//控额阶段

            viewHolder.ircl_tv_status = (TextView) convertView.findViewById(R.id.ircl_tv_status);//控额状态

            viewHolder.ircl_tv_amount = (TextView) convertView.findViewById(R.id.ircl_tv_amount);//控额金额

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.ircl_tv_stage.setText(CommonUtils.getO(list.get(position), "approval_name"));
        viewHolder.ircl_tv_status.setText(CommonUtils.getO(list.get(position), "approval_result"));
        String  amount= CommonUtils.getO(list.get(position), "approval_value");
        // The amount is shown in one of three ways. The value "-/-" is shown as it is. An empty
        // string is also shown as "-/-". Any other value gets the unit suffix, so "50" is shown as
        // "50 万元".
        if("-/-".equals(amount)){
            viewHolder.ircl_tv_amount.setText(amount);
        }else{
            if("".equals(amount)){
                viewHolder.ircl_tv_amount.setText("-/-");
            }else{
                viewHolder.ircl_tv_amount.setText(amount + " 万元");
            }

        }



        return convertView;
    }

    public class ViewHolder {
        TextView ircl_tv_stage;
        TextView ircl_tv_status;
        TextView ircl_tv_amount;

    }
}

/*
 * Renders package detail rows in one of several modes set by the type passed to the constructor.
 * Type 0 is a view mode that shows a sign-status badge and hides the delete icon. Any other type
 * shows the delete icon instead, placed below the name for type 2, which also hides the remark, or
 * below the remark otherwise. Tapping delete removes the item from the shared list, sends message
 * 1 to the caller's handler and then refreshes. Each row is inflated fresh on every call, so no
 * view state carries over between items.
 */
package com.zx.imoa.Module.JoinBill.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class JoinBillDetailsAdapter extends BaseAdapter {

    //ListView的item中每个控件的类
    public class ViewHolder {
        private TextView ijd_tv_code;
        private TextView ijd_state;
        private ImageView ijd_im_delect;
        private TextView ijd_tv_name;
        private TextView ijd_title3;
        private TextView ijd_tv_description;
        private TextView ijd_kb;
    }

    Context context = null;
    List<Map<String, Object>> list = null;
    /**
     * 0 means view mode with badges; 2 means compact edit mode without remark; any other value
     * means edit mode with remark.
     */
    int type = 0;
    /**
     * Receives an empty message with what = 1 after each deletion, by which time the item is
     * already gone from the list.
     */
    Handler handler;

    public JoinBillDetailsAdapter(Context context, List<Map<String, Object>> list, int type, Handler handler) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.handler = handler;
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
        // Inflating anew each time means every visibility and layout rule below starts from the
        // layout's defaults.
        final ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_joinbill_details, null);

        holder.ijd_tv_code = (TextView) convertView.findViewById(R.id.ijd_tv_code);
        holder.ijd_tv_name = (TextView) convertView.findViewById(R.id.ijd_tv_name);
        holder.ijd_tv_description = (TextView) convertView.findViewById(R.id.ijd_tv_description);
        holder.ijd_state = (TextView) convertView.findViewById(R.id.ijd_state);
        holder.ijd_title3 = (TextView) convertView.findViewById(R.id.ijd_title3);
        holder.ijd_kb = (TextView) convertView.findViewById(R.id.ijd_kb);
        holder.ijd_im_delect = (ImageView) convertView.findViewById(R.id.ijd_im_delect);

        if (type == 0) {
            holder.ijd_im_delect.setVisibility(View.GONE);
            holder.ijd_kb.setVisibility(View.VISIBLE);
            holder.ijd_state.setVisibility(View.VISIBLE);

            // An empty sign_flag hides the badge, "1" shows not signed, and any other value shows
            // signed.
            String sign_flag = CommonUtils.getO(list.get(position), "sign_flag");
            if ("".equals(sign_flag)) {
                holder.ijd_state.setVisibility(View.GONE);
            } else if ("1".equals(sign_flag)) {
                holder.ijd_state.setText("未签收");
                holder.ijd_state.setBackgroundResource(R.drawable.bg_state_orange);
                holder.ijd_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
            } else {
                holder.ijd_state.setText("已签收");
                holder.ijd_state.setBackgroundResource(R.drawable.bg_state_blue);
                holder.ijd_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
            }
        } else {
            // The delete icon's parent must be a RelativeLayout for this cast to hold; the params
            // come from the fresh inflation, so only the one BELOW rule added here applies.
            RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams ) holder.ijd_im_delect.getLayoutParams();
            if (type == 2) {
                holder.ijd_title3.setVisibility(View.GONE);
                holder.ijd_tv_description.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.ijd_tv_name);
            } else {
                holder.ijd_title3.setVisibility(View.VISIBLE);
                holder.ijd_tv_description.setVisibility(View.VISIBLE);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.ijd_tv_description);
            }
            holder.ijd_im_delect.setLayoutParams(layoutParams);
            holder.ijd_im_delect.setVisibility(View.VISIBLE);
            holder.ijd_state.setVisibility(View.GONE);
            holder.ijd_kb.setVisibility(View.GONE);
        }

        // For cre_pkg_code "P1" and cabinet_name "K" the code reads "P1 (K)"; with no cabinet only
        // "P1" is shown.
        if ("".equals(CommonUtils.getO(list.get(position), "cabinet_name"))) {
            holder.ijd_tv_code.setText(CommonUtils.getO(list.get(position), "cre_pkg_code"));
        } else {
            holder.ijd_tv_code.setText(CommonUtils.getO(list.get(position), "cre_pkg_code") + " (" + CommonUtils.getO(list.get(position), "cabinet_name") + ")");
        }
        holder.ijd_tv_name.setText(CommonUtils.getO(list.get(position), "cre_per_name"));
        holder.ijd_tv_description.setText(CommonUtils.getO(list.get(position), "remark"));

        // The position is the one captured at bind time; after the removal and refresh, later
        // items shift up and are rebound with their new positions.
        holder.ijd_im_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index from the same list object the caller handed in, so the caller's
                // list shrinks too.
                list.remove(position);
                handler.sendEmptyMessage(1);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}

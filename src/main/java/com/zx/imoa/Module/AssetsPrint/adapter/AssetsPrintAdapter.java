/*
 * Binds a list of row maps to list items that show a customer's agreement and product fields, and
 * works in one of two modes set by is_choose. In choose mode, each item shows a selection icon,
 * and tapping the item flips that row's "check" value between "1" and "0" inside the shared map,
 * then redraws. In the other mode, each item shows a print area whose button posts the row map to
 * the supplied Handler. In both modes the underlined customer name is bound, and its click
 * listener opens AssigneeDetailActivity. setData replaces the list and the mode together and
 * refreshes the views.
 */
package com.zx.imoa.Module.AssetsPrint.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.assignee.activity.AssigneeDetailActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class AssetsPrintAdapter extends BaseAdapter {

    /**
     * Used for inflating layouts, resolving colours and starting the detail activity, so it must
     * be a Context that can start activities.
     */
    Context context;
    private boolean is_choose;
    /**
     * The adapter keeps the caller's list reference, so "check" changes made on tap are visible to
     * whoever holds the same maps.
     */
    List<Map<String,Object>> list = null;
    /**
     * Receives print requests; it must be non-null before any print button can be tapped.
     */
    private Handler handler;

    public AssetsPrintAdapter(Context context, List<Map<String,Object>> list, boolean is_choose, Handler handler) {
        this.context = context;
        this.list = list;
        this.is_choose = is_choose;
        this.handler = handler;
    }

    /**
     * Mode and data change in one call so the next redraw never pairs new rows with the old mode.
     */
    public void setData(List<Map<String, Object>> list, boolean is_choose) {
        this.list = list;
        this.is_choose = is_choose;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so the list view asks for no rows before data arrives.
        return list == null ? 0: list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById run only for new rows; recycled rows reuse the holder stored
        // in the tag, so every field below must be reset on each bind.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_agreement_select, null);
            holder.tv_bill_no = (TextView)view.findViewById(R.id.tv_bill_no);
            holder.tv_state = (TextView)view.findViewById(R.id.tv_state);
            holder.tv_tip_open = (TextView)view.findViewById(R.id.tv_tip_open);
            holder.tv_choose = (TextView)view.findViewById(R.id.tv_choose);
            holder.tv_agreement_name = (TextView)view.findViewById(R.id.tv_agreement_name);
            holder.tv_identifying = (TextView)view.findViewById(R.id.tv_identifying);

            holder.tv_product_name = (TextView)view.findViewById(R.id.tv_product_name);
            holder.tv_product_account = (TextView)view.findViewById(R.id.tv_product_account);
            holder.tv_product_deadline = (TextView)view.findViewById(R.id.tv_product_deadline);
            holder.tv_id_card = (TextView)view.findViewById(R.id.tv_id_card);
            holder.tv_mobile_phone = (TextView)view.findViewById(R.id.tv_mobile_phone);
            holder.tv_begin_of_date = (TextView)view.findViewById(R.id.tv_begin_of_date);
            holder.tv_end_of_date = (TextView)view.findViewById(R.id.tv_end_of_date);
            holder.tv_remain_info = (TextView)view.findViewById(R.id.tv_remain_info);
            holder.tv_print = (TextView)view.findViewById(R.id.tv_print);
            holder.rl_print = (RelativeLayout)view.findViewById(R.id.rl_print);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_bill_no.setText(CommonUtils.getO(list.get(position), "prot_code"));
        // Only status values "4" and "5" set a label and colour scheme.
        if ("4".equals(CommonUtils.getO(list.get(position), "data_status"))) {  //收益中
            holder.tv_state.setText("收益中");
            holder.tv_state.setBackgroundResource(R.drawable.bg_state_blue);
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        } else if ("5".equals(CommonUtils.getO(list.get(position), "data_status"))) {  //赎回中
            holder.tv_state.setText("赎回中");
            holder.tv_state.setBackgroundResource(R.drawable.bg_state_orange);
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
        }

        // The open-tip badge shows only when expiration_reminder is exactly "1"; any other value,
        // including a missing one, hides it.
        if ("1".equals(CommonUtils.getO(list.get(position), "expiration_reminder"))) {
            holder.tv_tip_open.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tip_open.setVisibility(View.GONE);
        }

        //选择操作
        if (is_choose) {
            // In choose mode the name is disabled so a tap selects the row instead of opening
            // details, and the print area is hidden.
            holder.tv_agreement_name.setEnabled(false);
            holder.tv_choose.setVisibility(View.VISIBLE);
            if ("1".equals(CommonUtils.getO(list.get(position), "check"))) {
                holder.tv_choose.setBackgroundResource(R.mipmap.icon_ischoose);
            } else {
                holder.tv_choose.setBackgroundResource(R.mipmap.icon_unchoose);
            }
            holder.rl_print.setVisibility(View.GONE);
        } else {
            holder.tv_agreement_name.setEnabled(true);
            holder.tv_choose.setVisibility(View.GONE);
            holder.rl_print.setVisibility(View.VISIBLE);
        }
        holder.tv_agreement_name.setText(CommonUtils.setUnderLine(CommonUtils.getO(list.get(position), "customer_name")));
        // A new listener is set on every bind because the row is recycled; the final position
        // captured here ties the click to the row currently shown.
        holder.tv_agreement_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, AssigneeDetailActivity.class);
                // The extra key is spelled "costomer_id" both here and in the map lookup, so the
                // receiving activity must read that exact key.
                intent.putExtra("costomer_id", CommonUtils.getO(list.get(position), "costomer_id"));
                intent.putExtra("customer_name", CommonUtils.getO(list.get(position), "customer_name"));
                context.startActivity(intent);
            }
        });
        if ("1".equals(CommonUtils.getO(list.get(position), "is_com_transa"))) {
            holder.tv_identifying.setVisibility(View.VISIBLE);
        } else {
            holder.tv_identifying.setVisibility(View.GONE);
        }

        holder.tv_product_name.setText(CommonUtils.getO(list.get(position), "product_name"));
        holder.tv_product_account.setText(CommonUtils.getO(list.get(position), "product_account"));
        holder.tv_product_deadline.setText(CommonUtils.getO(list.get(position), "product_deadline"));
        holder.tv_id_card.setText(CommonUtils.getO(list.get(position), "id_card"));
            holder.tv_mobile_phone.setText(CommonUtils.getO(list.get(position), "mobile_phone"));
        holder.tv_begin_of_date.setText(CommonUtils.getO(list.get(position), "date_of_payment"));
        holder.tv_end_of_date.setText(CommonUtils.getO(list.get(position), "end_of_date"));

        // When is_over_date is "1" the end date turns red; otherwise it is reset to gray so a
        // recycled view does not keep the red.
        if ("1".equals(CommonUtils.getO(list.get(position), "is_over_date"))) {
            holder.tv_end_of_date.setTextColor(ContextCompat.getColor(context, R.color.font_red));
        } else {
            holder.tv_end_of_date.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        }

        holder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries the whole row map, and what = 2 is the tag the handler's
                // owner uses to recognise a print request from this adapter.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = list.get(position);
                handler.sendMessage(msg);
            }
        });

        // An empty remain_info hides the line entirely rather than leaving a blank gap; any
        // non-empty value is shown as is.
        if ("".equals(CommonUtils.getO(list.get(position), "remain_info"))) {
            holder.tv_remain_info.setVisibility(View.GONE);
        } else {
            holder.tv_remain_info.setVisibility(View.VISIBLE);
            holder.tv_remain_info.setText(CommonUtils.getO(list.get(position), "remain_info"));
        }


        // The listener is attached in both modes but acts only while is_choose is true. For
        // example, a row with check "0" becomes "1", and notifyDataSetChanged redraws it with the
        // chosen icon.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_choose) { //更新选中状态
                    if ("1".equals(CommonUtils.getO(list.get(position), "check"))) {
                        list.get(position).put("check", "0");
                    } else {
                        list.get(position).put("check", "1");
                    }
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    /**
     * Caches the child views of one inflated item so each bind skips the lookups, and it is stored
     * in the item view's tag.
     */
    public class ViewHolder {
        private TextView tv_bill_no,tv_state,tv_tip_open,tv_choose,tv_agreement_name,tv_identifying;
        private TextView tv_product_name,tv_product_account,tv_product_deadline;
        private TextView tv_id_card,tv_mobile_phone ;
        private TextView tv_begin_of_date,tv_end_of_date,tv_remain_info,tv_print;
        private RelativeLayout rl_print;
    }
}

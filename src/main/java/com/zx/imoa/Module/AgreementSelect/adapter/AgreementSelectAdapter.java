/*
 * Binds a list of string-keyed maps, one per agreement row, to the item_agreement_select row
 * layout, caching each row's views in a ViewHolder kept on the row's tag. The is_choose flag picks
 * between two modes. In selection mode a row tap flips the map's "check" value and redraws, and
 * the print area is hidden. Otherwise the underlined name opens AssigneeDetailActivity, and the
 * print button posts a Message carrying the row map to the caller's Handler. setData swaps the
 * list and the mode together. Rows are changed in place, so the caller holding the same list sees
 * every "check" change.
 */
package com.zx.imoa.Module.AgreementSelect.adapter;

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

public class AgreementSelectAdapter extends BaseAdapter {
    /**
     * The list is held by reference and may be null, which getCount treats as zero rows; the row
     * click writes "check" into these same maps.
     */
    List<Map<String, Object>> list = null;
    Context context;
    private Handler handler;

    /**
     * Replaces the list and the mode in one call, then notifyDataSetChanged so every visible row
     * is rebound under the new mode.
     */
    public void setData(List<Map<String, Object>> list, boolean is_choose) {
        this.list = list;
        this.is_choose = is_choose;
        notifyDataSetChanged();
    }

    /**
     * The click listeners read this field when tapped, not when bound, so a mode change from
     * setData also takes effect for rows already on screen.
     */
    private boolean is_choose;

    /**
     * @param list
     * @param is_choose 是否是选择列表模式
     * @param handler
     */
    public AgreementSelectAdapter(Context context, List<Map<String, Object>> list, boolean is_choose, Handler handler) {
        this.context = context;
        this.list = list;
        this.is_choose = is_choose;
        this.handler = handler;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row map itself, not a copy, so changes made through it show up in the
        // adapter.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable once the list changes order or size.
        return position;
    }


    /**
     * Stored with setTag on first inflation, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        //协议编号，状态,选择按钮
        private TextView tv_bill_no, tv_state, tv_choose;
        //协议名称，身份认证
        private TextView tv_agreement_name, tv_identifying;
        //产品名称，金额，期限
        private TextView tv_product_name, tv_product_account, tv_product_deadline;
        //身份证号，手机号
        private TextView tv_id_card, tv_mobile_phone;
        //起始日期，到期日期
        private TextView tv_begin_of_date, tv_end_of_date;
        //打印功能
        private TextView tv_print;
        private RelativeLayout rl_print;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // convertView is null only when the list has no recycled row to offer; that is the one
        // path that inflates and fills a new holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_agreement_select, null);
            //协议编号，状态，选择协议
            holder.tv_bill_no = (TextView) convertView.findViewById(R.id.tv_bill_no);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_choose = (TextView) convertView.findViewById(R.id.tv_choose);
            //协议名称，身份认证
            holder.tv_agreement_name = (TextView) convertView.findViewById(R.id.tv_agreement_name);
            holder.tv_identifying = (TextView) convertView.findViewById(R.id.tv_identifying);
            //产品名称，金额，期限
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tv_product_account = (TextView) convertView.findViewById(R.id.tv_product_account);
            holder.tv_product_deadline = (TextView) convertView.findViewById(R.id.tv_product_deadline);
            //身份证号，手机号
            holder.tv_id_card = (TextView) convertView.findViewById(R.id.tv_id_card);
            holder.tv_mobile_phone = (TextView) convertView.findViewById(R.id.tv_mobile_phone);
            //起始日期，到期日期
            holder.tv_begin_of_date = (TextView) convertView.findViewById(R.id.tv_begin_of_date);
            holder.tv_end_of_date = (TextView) convertView.findViewById(R.id.tv_end_of_date);
            //打印
            holder.tv_print = (TextView) convertView.findViewById(R.id.tv_print);
            holder.rl_print = (RelativeLayout) convertView.findViewById(R.id.rl_print);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_bill_no.setText(CommonUtils.getO(list.get(position), "prot_code"));//协议编号

        // Status is compared as a string; only codes "4" and "5" set the badge text, background
        // and colour here.
        if ("4".equals(CommonUtils.getO(list.get(position), "data_status"))) {//4 收益中
            holder.tv_state.setText("收益中");
            holder.tv_state.setBackgroundResource(R.drawable.bg_state_blue);
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        } else if ("5".equals(CommonUtils.getO(list.get(position), "data_status"))) {
            holder.tv_state.setText("再出让中");
            holder.tv_state.setBackgroundResource(R.drawable.bg_state_orange);
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
        }
        /*
         * choose:整个布局可点击，显示选择按钮
         */
        if (is_choose) {
            // Disabled so that in selection mode a tap on the name does not open the detail
            // screen.
            holder.tv_agreement_name.setEnabled(false);
            holder.tv_choose.setVisibility(View.VISIBLE);
            // Only the exact string "1" counts as selected; an absent or any other value shows the
            // unselected icon.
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

        //协议人点击
        holder.tv_agreement_name.setText(CommonUtils.setUnderLine(CommonUtils.getO(list.get(position), "cus_name")));//协议人
        // Listeners are set again on every bind and capture the final position, so a recycled view
        // always acts on the row it currently shows.
        holder.tv_agreement_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        /*点击协议人*/
                Intent toAssigneeDetail = new Intent();
                toAssigneeDetail.setClass(context, AssigneeDetailActivity.class);
                // The extra key is spelled as it stands, and AssigneeDetailActivity has to read
                // that same key.
                toAssigneeDetail.putExtra("costomer_id", CommonUtils.getO(list.get(position), "costomer_id"));
                toAssigneeDetail.putExtra("customer_name", CommonUtils.getO(list.get(position), "cus_name"));
                context.startActivity(toAssigneeDetail);
            }
        });


        // The identifying tag shows only when is_com_transa is exactly "1".
        if ("1".equals(CommonUtils.getO(list.get(position), "is_com_transa"))) {
            holder.tv_identifying.setVisibility(View.VISIBLE);
        } else {
            holder.tv_identifying.setVisibility(View.GONE);
        }

        holder.tv_product_name.setText(CommonUtils.getO(list.get(position), "product_name"));//产品名称
        holder.tv_product_account.setText(CommonUtils.getO(list.get(position), "product_account"));
        holder.tv_product_deadline.setText(CommonUtils.getO(list.get(position), "product_deadline"));

        holder.tv_id_card.setText(CommonUtils.getO(list.get(position), "id_card"));
        holder.tv_mobile_phone.setText(CommonUtils.getO(list.get(position), "mobile_phone"));
        holder.tv_begin_of_date.setText(CommonUtils.getO(list.get(position), "begin_of_date"));//起始日期
        holder.tv_end_of_date.setText(CommonUtils.getO(list.get(position), "end_of_date"));//到期日期

        // is_over_date "1" turns the end date red; every other value resets it to gray, which also
        // clears the red left on a recycled row.
        if ("1".equals(CommonUtils.getO(list.get(position), "is_over_date"))) {//超过到期日期
            holder.tv_end_of_date.setTextColor(ContextCompat.getColor(context, R.color.font_red));
        } else {
            holder.tv_end_of_date.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        }

        //打印点击事件
        holder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what is 2 and obj is the row map itself; what printing means is left to whoever
                // owns the handler.
                Message msg = new Message();
                msg.what = 2;//调用打印接口
                msg.obj = list.get(position);
                handler.sendMessage(msg);
            }
        });

        //整个item点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_choose) {
                    if ("1".equals(CommonUtils.getO(list.get(position), "check"))) {
                        list.get(position).put("check", "0");
                    } else {
                        list.get(position).put("check", "1");
                    }
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }
}

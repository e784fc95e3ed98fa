/*
 * Binds one row per split entry, showing a draw number, a state label, a sign-in pill, a type name
 * and a bill field. Each field comes from the entry's own keys (order_number, in_order_status,
 * is_sign_arrive, order_detail_name, transa_content) combined with the order_status given at
 * construction. Visibility is settled in stages: the per-entry rules run first, then the
 * order_status rule overrides the state label, and only after that is the spacer shown or hidden
 * from the final visibility of the three labels. Colours are then applied from order_status alone.
 */
package com.zx.imoa.Module.enroll.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class SplitAdapter extends BaseAdapter {
    private List<Map<String, Object>> list = null;
    private Context context;
    /**
     * Null when the two-argument constructor is used; every check below calls equals on a literal
     * with this value, so null matches no case and falls into the else branches: state label
     * hidden, placeholder not shown, default colours.
     */
    private String order_status;

    public SplitAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public SplitAdapter(Context context, List<Map<String, Object>> list, String order_status) {
        this.context = context;
        this.list = list;
        this.order_status = order_status;
    }

    /**
     * Replaces the list reference and redraws; order_status stays as given to the constructor.
     */
    public void setdata(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;

    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder {
        TextView tv_state;//待抽签，未预约，未签到，未报名
        TextView tv_sign_state;
        TextView tv_num;//第几签
        TextView tv_type;//拆箱类型
        TextView tv_is_bill;//是否有单据
        LinearLayout ll_space;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder = new ViewHolder();
        // Inflated fresh per call, so views that are not touched below keep the layout's defaults.
        view = LayoutInflater.from(context).inflate(R.layout.item_enroll_split, null);
        holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
        holder.tv_sign_state = (TextView) view.findViewById(R.id.tv_sign_state);
        holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
        holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
        holder.tv_is_bill = (TextView) view.findViewById(R.id.tv_is_bill);
        holder.ll_space = (LinearLayout) view.findViewById(R.id.ll_space);
        view.setTag(holder);
        // Three cases: empty hides the number; "?" is shown only when order_status is "5"; any
        // other value is shown wrapped, e.g. "4" becomes 第4签.
        if (!"".equals(CommonUtils.getO(list.get(i), "order_number"))) {
            if ("?".equals(CommonUtils.getO(list.get(i), "order_number"))) {
                if ("5".equals(order_status)) {
                    holder.tv_num.setVisibility(View.VISIBLE);
                    holder.tv_num.setText("第" + CommonUtils.getO(list.get(i), "order_number") + "签");
                } else {
                    holder.tv_num.setVisibility(View.GONE);
                }
            } else {
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText("第" + CommonUtils.getO(list.get(i), "order_number") + "签");
            }
        } else {
            holder.tv_num.setVisibility(View.GONE);
        }
        //入围用到的状态
        if ("1".equals(CommonUtils.getO(list.get(i), "in_order_status"))) {
            // in_order_status values "1" to "4" each set a fixed label text and hide the sign
            // pill; any other value hides the label and falls back to the sign pill.
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText("待抽签");
            holder.tv_sign_state.setVisibility(View.GONE);
        } else if ("2".equals(CommonUtils.getO(list.get(i), "in_order_status"))) {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText("未预约");
            holder.tv_sign_state.setVisibility(View.GONE);
        } else if ("3".equals(CommonUtils.getO(list.get(i), "in_order_status"))) {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText("未签到");
            holder.tv_sign_state.setVisibility(View.GONE);
        } else if ("4".equals(CommonUtils.getO(list.get(i), "in_order_status"))) {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText("未报名");
            holder.tv_sign_state.setVisibility(View.GONE);
        } else {
            // Sign pill rule: "0" gives a gray pill with main-colour text, "1" a blue pill, and
            // anything else, including empty, hides it.
            holder.tv_state.setVisibility(View.GONE);
            if ("0".equals(CommonUtils.getO(list.get(i), "is_sign_arrive"))) {
                holder.tv_sign_state.setVisibility(View.VISIBLE);
                holder.tv_sign_state.setText("入围未签到");
                holder.tv_sign_state.setTextColor(ContextCompat.getColor(context, R.color.font_main));
                holder.tv_sign_state.setBackgroundResource(R.drawable.bg_card_rounded_light_gray);
            } else if ("1".equals(CommonUtils.getO(list.get(i), "is_sign_arrive"))) {
                holder.tv_sign_state.setVisibility(View.VISIBLE);
                holder.tv_sign_state.setText("入围已签到");
                holder.tv_sign_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                holder.tv_sign_state.setBackgroundResource(R.drawable.bg_card_rounded_light_blue);
            } else {
                holder.tv_sign_state.setVisibility(View.GONE);
            }
        }

        //拆箱用到的状态
        if ("3".equals(order_status) || "8".equals(order_status)
                ) {
            // Overrides the state label's visibility chosen above: it ends up visible only when
            // order_status is "3" or "8", whatever in_order_status was. Example: in_order_status
            // "2" with order_status "5" sets the text but leaves it hidden, while in_order_status
            // "9" with order_status "3" shows the label with the layout's default text next to a
            // possibly visible sign pill.
            holder.tv_state.setVisibility(View.VISIBLE);
        } else {
            holder.tv_state.setVisibility(View.GONE);
        }
        // Must run after every visibility decision above; the spacer is hidden only when the
        // number, state label and sign pill are all gone, so a row with no badges does not keep an
        // empty band.
        if (holder.tv_num.getVisibility() == View.GONE && holder.tv_state.getVisibility() == View.GONE && holder.tv_sign_state.getVisibility() == View.GONE) {
            holder.ll_space.setVisibility(View.GONE);
        } else {
            holder.ll_space.setVisibility(View.VISIBLE);
        }

        // Styling only, no visibility changes: "1", "3" and "8" give a green state label, "5" and
        // "6" blue, and every other value, null included, a gray background with main-colour text.
        // The number is gray only for "7" and blue otherwise.
        if ("1".equals(order_status)) {
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_green));
            holder.tv_state.setBackgroundResource(R.drawable.bg_card_rounded_light_green);
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        } else if ("2".equals(order_status)) {
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_main));
            holder.tv_state.setBackgroundResource(R.drawable.bg_card_rounded_light_gray);
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        } else if ("3".equals(order_status)) {
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_green));
            holder.tv_state.setBackgroundResource(R.drawable.bg_card_rounded_light_green);
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.font_blue));

        } else if ("4".equals(order_status)) {
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_main));
            holder.tv_state.setBackgroundResource(R.drawable.bg_card_rounded_light_gray);
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.font_blue));

        } else if ("5".equals(order_status)) {
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
            holder.tv_state.setBackgroundResource(R.drawable.bg_card_rounded_light_blue);
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.font_blue));

        } else if ("6".equals(order_status)) {
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
            holder.tv_state.setBackgroundResource(R.drawable.bg_card_rounded_light_blue);
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.font_blue));

        } else if ("7".equals(order_status)) {
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_main));
            holder.tv_state.setBackgroundResource(R.drawable.bg_card_rounded_light_gray);
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.font_gray));

        } else if ("8".equals(order_status)) {
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_green));
            holder.tv_state.setBackgroundResource(R.drawable.bg_card_rounded_light_green);
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        } else if ("9".equals(order_status)) {
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_main));
            holder.tv_state.setBackgroundResource(R.drawable.bg_card_rounded_light_gray);
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        } else {
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_main));
            holder.tv_state.setBackgroundResource(R.drawable.bg_card_rounded_light_gray);
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        }

        holder.tv_type.setText(CommonUtils.getO(list.get(i), "order_detail_name"));
        // With no transa_content, the gray placeholder shows only for order_status "5", "8" or
        // "9", and the field is hidden otherwise; non-empty content is shown in the main colour.
        if ("".equals(CommonUtils.getO(list.get(i), "transa_content"))) {
            if ("5".equals(order_status) || "8".equals(order_status) || "9".equals(order_status)) {
                holder.tv_is_bill.setVisibility(View.VISIBLE);
                holder.tv_is_bill.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
                holder.tv_is_bill.setText("没有单据");
            } else {
                holder.tv_is_bill.setVisibility(View.GONE);
            }
        } else {
            holder.tv_is_bill.setVisibility(View.VISIBLE);
            holder.tv_is_bill.setTextColor(ContextCompat.getColor(context, R.color.font_main));
            holder.tv_is_bill.setText(CommonUtils.getO(list.get(i), "transa_content"));
        }
        return view;
    }
}

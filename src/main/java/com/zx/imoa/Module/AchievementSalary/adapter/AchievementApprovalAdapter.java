/*
 * Supplies the rows of a list widget, one per map in the given list, each showing a salesman's
 * post, name and short code, a pay-status badge and several money figures. getView inflates a row
 * layout only when it is given no recycled view, caches the row's child views in a ViewHolder kept
 * as the view's tag, and then rebinds every field from the map at that position. Base and
 * performance salary each take one of three looks: a bare "--", an amount in black, or an amount
 * in red with the "_org" figure shown in a strip beside it.
 */
package com.zx.imoa.Module.AchievementSalary.adapter;

import android.annotation.SuppressLint;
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

/**
 * Each row's values come from the same map that getItem returns, so the views always reflect the
 * list's current contents at bind time.
 */
public class AchievementApprovalAdapter extends BaseAdapter {

        /**
         * Row data, one map per row, keyed by field names such as "base_salary" and
         * "base_salary_org". The reference is kept as given rather than copied, so later changes
         * to this list change what the adapter reports.
         */
        private List<Map<String, Object>> list = null;

        /**
         * Used to inflate row layouts and to resolve colour resources while binding.
         */
        private Context context;
        public AchievementApprovalAdapter(List<Map<String, Object>> list, Context context) {
            this.list = list;
            this.context=context;
        }

        @Override
        public int getCount() {
            // The list must be non-null by the time the widget first asks for a count.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row ID, so an ID names a slot in the list rather than a
            // particular salesman.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Child lookups happen once per inflated row. A recycled row reuses the holder stored
            // in its tag, so later binds skip the findViewById calls. The same holder must be
            // written back with setTag, or the else branch would get no holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_achievement_info_in, null);
                holder.salesman_postName=(TextView) convertView
                        .findViewById(R.id.salesman_postName);
                holder.salesman_name=(TextView) convertView
                        .findViewById(R.id.salesman_name);
                holder.salesman_shortCode=(TextView) convertView
                        .findViewById(R.id.salesman_shortCode);
                holder.iv_pay_status=(TextView)convertView
                        .findViewById(R.id.iv_pay_status);
                holder.performance_salary=(TextView)convertView
                        .findViewById(R.id.performance_salary);
                holder.tv_basic_salary=(TextView)convertView
                        .findViewById(R.id.tv_basic_salary);
                holder.tv_allowance=(TextView)convertView
                        .findViewById(R.id.tv_allowance);
                holder.tv_add=(TextView)convertView
                        .findViewById(R.id.tv_add);
                holder.tv_achievement=(TextView)convertView
                        .findViewById(R.id.tv_achievement);
                holder.ll_basic_salary=(LinearLayout)convertView
                        .findViewById(R.id.ll_basic_salary);
                holder.tv_basic_salary_old=(TextView)convertView
                        .findViewById(R.id.tv_basic_salary_old);
                holder.ll_performance_salary=(LinearLayout)convertView
                        .findViewById(R.id.ll_performance_salary);
                holder.performance_salary_old=(TextView)convertView
                        .findViewById(R.id.performance_salary_old);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The three identity fields are copied straight from the map with no unit or
            // formatting added.
            holder.salesman_postName.setText(CommonUtils.getO(list.get(position),"salesman_postName"));
            holder.salesman_name.setText((CommonUtils.getO(list.get(position),"salesman_name")));
            holder.salesman_shortCode.setText((CommonUtils.getO(list.get(position),"salesman_shortCode")));
            // The raw map value is compared here, so only a String equal to "0" or "1" selects the
            // red or the green badge.
            if ("0".equals(list.get(position).get("pay_status"))) {
                holder.iv_pay_status.setText("不开资");
                holder.iv_pay_status.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                    holder.iv_pay_status.setBackgroundResource(R.drawable.bg_state_red);
            } else if ("1".equals(list.get(position).get("pay_status"))) {
                holder.iv_pay_status.setText("开资");
                holder.iv_pay_status.setTextColor(ContextCompat.getColor(context, R.color.font_green));
                    holder.iv_pay_status.setBackgroundResource(R.drawable.bg_state_green);
            }
            // Three cases. "--" is shown bare with no unit. An amount equal to "base_salary_org"
            // is shown with 元 in black. Any other amount is shown in red, with the "_org" value in
            // a strip that is made visible. For example, "3000" against "2800" shows "3000元" in
            // red beside "2800". The first two branches reset the colour and visibility because a
            // recycled row may still be red and expanded from another salesman.
            if ("--".equals(CommonUtils.getO(list.get(position),"base_salary"))) {
                holder.tv_basic_salary.setText(CommonUtils.getO(list.get(position),"base_salary"));
                holder.tv_basic_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.ll_basic_salary.setVisibility(View.GONE);
            }else if((CommonUtils.getO(list.get(position),"base_salary").equals(CommonUtils.getO(list.get(position),"base_salary_org")))){
                holder.tv_basic_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.tv_basic_salary.setText(CommonUtils.getO(list.get(position),"base_salary")+"元");
                holder.ll_basic_salary.setVisibility(View.GONE);
            }else {
                holder.tv_basic_salary.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.tv_basic_salary_old.setText(CommonUtils.getO(list.get(position),"base_salary_org"));
                holder.tv_basic_salary.setText(CommonUtils.getO(list.get(position),"base_salary")+"元");
                holder.ll_basic_salary.setVisibility(View.VISIBLE);
            }
            // Performance salary follows the same three-way rule as base salary, with its own
            // old-value strip.
            if ("--".equals(CommonUtils.getO(list.get(position),"performance_salary"))) {
                holder.performance_salary.setText(CommonUtils.getO(list.get(position),"performance_salary"));
                holder.performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.ll_performance_salary.setVisibility(View.GONE);
            }else if((CommonUtils.getO(list.get(position),"performance_salary").equals(CommonUtils.getO(list.get(position),"performance_salary_org")))){
                holder.performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.performance_salary.setText(CommonUtils.getO(list.get(position),"performance_salary")+"元");
                holder.ll_performance_salary.setVisibility(View.GONE);
            }else{
                holder.performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.performance_salary_old.setText(CommonUtils.getO(list.get(position),"performance_salary_org"));
                holder.performance_salary.setText(CommonUtils.getO(list.get(position),"performance_salary")+"元");
                holder.ll_performance_salary.setVisibility(View.VISIBLE);
            }
            // The allowance only gains the 元 suffix when it is not "--". It never has a colour
            // change or an old-value strip.
            if ("--".equals(CommonUtils.getO(list.get(position),"train_salary"))) {
                holder.tv_allowance.setText(CommonUtils.getO(list.get(position),"train_salary"));
            }else{
                holder.tv_allowance.setText(CommonUtils.getO(list.get(position),"train_salary")+"元");
            }
            // The "per_increase_deal" amount is formatted in the same way as the allowance.
            if ("--".equals(CommonUtils.getO(list.get(position),"per_increase_deal"))) {
                holder.tv_add.setText(CommonUtils.getO(list.get(position),"per_increase_deal"));
            }else{
                holder.tv_add.setText(CommonUtils.getO(list.get(position),"per_increase_deal")+"元");
            }
            // The score text is shown as the map gives it.
            holder.tv_achievement.setText(CommonUtils.getO(list.get(position),"score_sign_a"));
            return convertView;
        }


        /**
         * Caches the child views of one inflated row so a rebind writes to them directly. It is
         * static, so it holds no reference to the adapter.
         */
        public static class ViewHolder {
            private TextView salesman_postName;
            private TextView salesman_name;
            private TextView salesman_shortCode;
            private TextView iv_pay_status;
            private TextView tv_basic_salary;
            private TextView performance_salary;
            private TextView tv_allowance;
            private TextView tv_add;
            private TextView tv_achievement;
            private TextView tv_basic_salary_old;
            private LinearLayout ll_basic_salary;
            private TextView performance_salary_old;
            private LinearLayout ll_performance_salary;
        }
}

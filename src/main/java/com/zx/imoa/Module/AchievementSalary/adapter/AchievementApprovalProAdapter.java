/*
 * Supplies list rows for salesmen in the same manner as the simpler approval adapter, using a
 * layout with more money fields. getView inflates the row layout only for new views, keeps the
 * looked-up children in a ViewHolder stored as the view's tag, then rebinds everything from the
 * map at that position. Base salary, performance salary, team work bonus and team perfect bonus
 * each compare their value with a matching "_org" key. When the two differ, the current amount
 * turns red and the "_org" amount appears in its strip. The score is shown twice: once plainly and
 * once inside parentheses.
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
 * Each bind reads the map at the requested position afresh, so nothing from an earlier row carries
 * over except what a branch leaves untouched.
 */
public class AchievementApprovalProAdapter extends BaseAdapter {

        /**
         * Row data, one map per salesman, stored by reference as passed in.
         */
        private List<Map<String, Object>> list = null;

        /**
         * Needed for inflating rows and for looking up colour resources on each bind.
         */
        private Context context;
        public AchievementApprovalProAdapter(List<Map<String, Object>> list, Context context) {
            this.list = list;
            this.context=context;
        }

        @Override
        public int getCount() {
            // The list has to be set before the widget asks for a count.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are just positions, so they move when rows are inserted or removed.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A null convertView means the row is new, so its layout is inflated and every child
            // is looked up once. Otherwise the holder saved in the tag already points at that
            // row's children.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_achievement_info_in_pro, null);
                holder.salesman_postName=(TextView) convertView
                        .findViewById(R.id.salesman_postName);
                holder.salesman_name=(TextView) convertView
                        .findViewById(R.id.salesman_name);
                holder.salesman_shortCode=(TextView) convertView
                        .findViewById(R.id.salesman_shortCode);
                holder.iv_pay_status=(TextView)convertView
                        .findViewById(R.id.iv_pay_status);
                // Each money field has a value view. Four of them also have a LinearLayout strip
                // and an "_old" TextView used to show the "_org" figure.
                holder.tv_base_salary=(TextView)convertView
                        .findViewById(R.id.tv_base_salary);
                holder.tv_performance_salary=(TextView)convertView
                        .findViewById(R.id.tv_performance_salary);
                holder.tv_train_salary=(TextView)convertView
                        .findViewById(R.id.tv_train_salary);
                holder.tv_team_work_bonus=(TextView)convertView
                        .findViewById(R.id.tv_team_work_bonus);
                holder.tv_team_perfect_bonus=(TextView)convertView
                        .findViewById(R.id.tv_team_perfect_bonus);
                holder.tv_achievement=(TextView)convertView
                        .findViewById(R.id.tv_achievement);
                holder.tv_a_achievement=(TextView)convertView
                        .findViewById(R.id.tv_a_achievement);
                holder.ll_base_salary=(LinearLayout)convertView
                        .findViewById(R.id.ll_base_salary);
                holder.tv_base_salary_old=(TextView)convertView
                        .findViewById(R.id.tv_base_salary_old);

                holder.ll_performance_salary=(LinearLayout)convertView
                        .findViewById(R.id.ll_performance_salary);
                holder.tv_performance_salary_old=(TextView)convertView
                        .findViewById(R.id.tv_performance_salary_old);
                // The train-salary strip and its old-value view are stored in the holder, but the
                // binding below never reads them.
                holder.ll_train_salary=(LinearLayout)convertView
                        .findViewById(R.id.ll_train_salary);
                holder.tv_a_achievement=(TextView)convertView
                        .findViewById(R.id.tv_a_achievement);
                holder.tv_train_salary_old=(TextView)convertView
                        .findViewById(R.id.tv_train_salary_old);

                holder.ll_team_work_bonus=(LinearLayout)convertView
                        .findViewById(R.id.ll_team_work_bonus);
                holder.tv_team_work_bonus_old=(TextView)convertView
                        .findViewById(R.id.tv_team_work_bonus_old);
                holder.ll_team_perfect_bonus=(LinearLayout)convertView
                        .findViewById(R.id.ll_team_perfect_bonus);
                holder.tv_team_perfect_bonus_old=(TextView)convertView
                        .findViewById(R.id.tv_team_perfect_bonus_old);


                // Storing the holder in the tag is what lets the else branch recover it when this
                // view comes back for recycling.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Post, name and short code are copied as text, with no unit added.
            holder.salesman_postName.setText(CommonUtils.getO(list.get(position),"salesman_postName"));
            holder.salesman_name.setText((CommonUtils.getO(list.get(position),"salesman_name")));
            holder.salesman_shortCode.setText((CommonUtils.getO(list.get(position),"salesman_shortCode")));
            // Only the String values "0" and "1" select a badge, because the raw map value is
            // compared with equals.
            if ("0".equals(list.get(position).get("pay_status"))) {
                holder.iv_pay_status.setText("不开资");
                holder.iv_pay_status.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                    holder.iv_pay_status.setBackgroundResource(R.drawable.bg_state_red);
            } else if ("1".equals(list.get(position).get("pay_status"))) {
                holder.iv_pay_status.setText("开资");
                holder.iv_pay_status.setTextColor(ContextCompat.getColor(context, R.color.font_green));
                    holder.iv_pay_status.setBackgroundResource(R.drawable.bg_state_green);
            }
            // "--" is shown as-is in black with the strip hidden. An amount matching
            // "base_salary_org" is shown with 元 in black. Otherwise the amount turns red and the
            // strip shows the "_org" figure. Each branch sets both colour and visibility because
            // the view may be recycled from a row that took another branch.
            if ("--".equals(CommonUtils.getO(list.get(position),"base_salary"))) {
                holder.tv_base_salary.setText(CommonUtils.getO(list.get(position),"base_salary"));
                holder.tv_base_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.ll_base_salary.setVisibility(View.GONE);
            }else if(CommonUtils.getO(list.get(position),"base_salary").equals(CommonUtils.getO(list.get(position),"base_salary_org"))){
                holder.tv_base_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.tv_base_salary.setText(CommonUtils.getO(list.get(position),"base_salary")+"元");
                holder.ll_base_salary.setVisibility(View.GONE);
            }else {
                holder.tv_base_salary.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.tv_base_salary_old.setText(CommonUtils.getO(list.get(position),"base_salary_org"));
                holder.tv_base_salary.setText(CommonUtils.getO(list.get(position),"base_salary")+"元");
                holder.ll_base_salary.setVisibility(View.VISIBLE);
            }

            // Performance salary uses the same rule. For example, "1500" against "1500" gives
            // "1500元" in black with the strip hidden.
            if ("--".equals(CommonUtils.getO(list.get(position),"performance_salary"))) {
                holder.tv_performance_salary.setText(CommonUtils.getO(list.get(position),"performance_salary"));
                holder.tv_performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.ll_performance_salary.setVisibility(View.GONE);
            }else if(CommonUtils.getO(list.get(position),"performance_salary").equals(CommonUtils.getO(list.get(position),"performance_salary_org"))){
                holder.tv_performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.tv_performance_salary.setText(CommonUtils.getO(list.get(position),"performance_salary")+"元");
                holder.ll_performance_salary.setVisibility(View.GONE);
            }else{
                holder.tv_performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.tv_performance_salary_old.setText(CommonUtils.getO(list.get(position),"performance_salary_org"));
                holder.tv_performance_salary.setText(CommonUtils.getO(list.get(position),"performance_salary")+"元");
                holder.ll_performance_salary.setVisibility(View.VISIBLE);
            }
            // The train salary has no "_org" comparison. It only gains 元 when it is not "--".
            if ("--".equals(CommonUtils.getO(list.get(position),"train_salary"))) {
                holder.tv_train_salary.setText(CommonUtils.getO(list.get(position),"train_salary"));
            }else{
                holder.tv_train_salary.setText(CommonUtils.getO(list.get(position),"train_salary")+"元");
            }


            // The team work bonus follows the three-way rule. For example, "200" against "_org"
            // "0" shows "200元" in red, with "0" in the now-visible strip.
            if ("--".equals(CommonUtils.getO(list.get(position),"team_work_bonus"))) {
                holder.tv_team_work_bonus.setText(CommonUtils.getO(list.get(position),"team_work_bonus"));
                holder.tv_team_work_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.ll_team_work_bonus.setVisibility(View.GONE);
            }else if(CommonUtils.getO(list.get(position),"team_work_bonus").equals(CommonUtils.getO(list.get(position),"team_work_bonus_org"))){
                holder.tv_team_work_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.tv_team_work_bonus.setText(CommonUtils.getO(list.get(position),"team_work_bonus")+"元");
                holder.ll_team_work_bonus.setVisibility(View.GONE);
            }else {
                holder.tv_team_work_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.tv_team_work_bonus_old.setText(CommonUtils.getO(list.get(position),"team_work_bonus_org"));
                holder.tv_team_work_bonus.setText(CommonUtils.getO(list.get(position),"team_work_bonus")+"元");
                holder.ll_team_work_bonus.setVisibility(View.VISIBLE);
            }

            // The team perfect bonus follows the same three cases, using its own strip and "_org"
            // key.
            if ("--".equals(CommonUtils.getO(list.get(position),"team_perfect_bonus"))) {
                holder.tv_team_perfect_bonus.setText(CommonUtils.getO(list.get(position),"team_perfect_bonus"));
                holder.tv_team_perfect_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.ll_team_perfect_bonus.setVisibility(View.GONE);
            }else if(CommonUtils.getO(list.get(position),"team_perfect_bonus").equals(CommonUtils.getO(list.get(position),"team_perfect_bonus_org"))){
                holder.tv_team_perfect_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.tv_team_perfect_bonus.setText(CommonUtils.getO(list.get(position),"team_perfect_bonus")+"元");
                holder.ll_team_perfect_bonus.setVisibility(View.GONE);
            }else {
                holder.tv_team_perfect_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.tv_team_perfect_bonus_old.setText(CommonUtils.getO(list.get(position),"team_perfect_bonus_org"));
                holder.tv_team_perfect_bonus.setText(CommonUtils.getO(list.get(position),"team_perfect_bonus")+"元");
                holder.ll_team_perfect_bonus.setVisibility(View.VISIBLE);
            }


            // The same score feeds two views. The second one wraps it, so "85" becomes "(85)".
            holder.tv_achievement.setText(CommonUtils.getO(list.get(position),"score_sign_a"));
            holder.tv_a_achievement.setText("("+CommonUtils.getO(list.get(position),"score_sign_a")+")");
            return convertView;
        }


        /**
         * Holds one row's child views so rebinding needs no further lookups. Its fields are
         * private but still reachable from the adapter, because it is a nested class.
         */
        public static class ViewHolder {
            private TextView salesman_postName;
            private TextView salesman_name;
            private TextView salesman_shortCode;
            private TextView iv_pay_status;
            private TextView tv_base_salary;
            private TextView tv_performance_salary;
            private TextView tv_train_salary;
            private TextView tv_team_work_bonus;
            private TextView tv_team_perfect_bonus;
            private TextView tv_achievement;
            private TextView tv_a_achievement;
            private TextView tv_base_salary_old;
            private LinearLayout ll_base_salary;
            private TextView tv_performance_salary_old;

            /**
             * The performance strip is hidden or shown by the performance branch in getView.
             */
            private LinearLayout ll_performance_salary;
            private TextView tv_train_salary_old;

            private LinearLayout ll_train_salary;
            private TextView tv_team_work_bonus_old;
            /**
             * The two bonus strips are toggled by their own three-way checks, independently of the
             * salary strips.
             */
            private LinearLayout ll_team_work_bonus;
            private TextView tv_team_perfect_bonus_old;
            private LinearLayout ll_team_perfect_bonus;
        }
}

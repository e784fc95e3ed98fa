/*
 * Binds salesman salary rows, each a string-keyed map, to list item views with a pay switch, an
 * edit icon and five amount fields. getView fills each row from its map. Base salary, performance
 * salary, team work bonus and team perfect bonus are each compared with their _org counterparts,
 * and a changed value is shown in red next to the previous value. Toggling the switch writes
 * pay_status into the map. While pay_status is "1", tapping the icon or the salary area opens
 * AchievementSalarySettingDialog on that map. The dialog's result is merged into the same map, and
 * notifyDataSetChanged redraws every row from the updated maps.
 */
package com.zx.imoa.Module.AchievementSalary.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpCallbackImpl;
import com.zx.imoa.Module.AchievementSalary.dialog.AchievementSalarySettingDialog;
import com.zx.imoa.Module.AchievementSalary.util.CustomSwitch;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * The row maps come from the caller's list and are changed in place by the switch and the dialog
 * callbacks, so the caller sees every pay_status change and every dialog result.
 */
public class AchievementSalarySetting3Adapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports 0. getItem and getView expect a position inside
     * the list.
     */
    List<Map<String, Object>> list = null;
    Context context;
    /**
     * Position of the row whose dialog was opened last. Each onSuccess merges into the row map
     * taken when its own dialog was opened.
     */
    private int flag = 0;
    /**
     * Handed unchanged to every dialog this adapter opens. It is set only by the constructor.
     */
    private String base_rule_type = "";


    public AchievementSalarySetting3Adapter(Context context, List<Map<String, Object>> list, String base_rule_type) {
        this.context = context;
        this.list = list;
        this.base_rule_type = base_rule_type;
    }

    /**
     * Replaces the backing list reference and redraws all rows. Dialogs already open keep writing
     * to the map they were opened on, not to the new list.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so no getView call is made until a list is supplied.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they describe the slot, not the salesman in it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and a newly inflated layout are made on every call, and convertView is
        // ignored. Each row starts from the layout defaults, and no listener from another position
        // remains.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_achievement_info_in_pro, null);
        holder.salesman_postName = (TextView) convertView.findViewById(R.id.salesman_postName);
        holder.salesman_name = (TextView) convertView.findViewById(R.id.salesman_name);
        holder.salesman_shortCode = (TextView) convertView.findViewById(R.id.salesman_shortCode);
        holder.salesman_update = (ImageView) convertView.findViewById(R.id.salesman_update);
        holder.iv_pay_status = (TextView) convertView.findViewById(R.id.iv_pay_status);
        holder.cs_in_pro = (CustomSwitch) convertView.findViewById(R.id.cs_in_pro);
        holder.tv_base_salary = (TextView) convertView.findViewById(R.id.tv_base_salary);
        holder.tv_performance_salary = (TextView) convertView.findViewById(R.id.tv_performance_salary);
        holder.tv_train_salary = (TextView) convertView.findViewById(R.id.tv_train_salary);
        holder.tv_team_work_bonus = (TextView) convertView.findViewById(R.id.tv_team_work_bonus);
        holder.tv_team_perfect_bonus = (TextView) convertView.findViewById(R.id.tv_team_perfect_bonus);
        holder.tv_achievement = (TextView) convertView.findViewById(R.id.tv_achievement);
        holder.rl_salary = (LinearLayout) convertView.findViewById(R.id.rl_salary);
        holder.ll_base_salary = (LinearLayout) convertView.findViewById(R.id.ll_base_salary);
        holder.tv_base_salary_old = (TextView) convertView.findViewById(R.id.tv_base_salary_old);
        holder.ll_performance_salary = (LinearLayout) convertView.findViewById(R.id.ll_performance_salary);
        holder.tv_performance_salary_old = (TextView) convertView.findViewById(R.id.tv_performance_salary_old);
        holder.ll_train_salary = (LinearLayout) convertView.findViewById(R.id.ll_train_salary);
        holder.tv_a_achievement = (TextView) convertView.findViewById(R.id.tv_a_achievement);
        holder.tv_train_salary_old = (TextView) convertView.findViewById(R.id.tv_train_salary_old);
        holder.ll_team_work_bonus = (LinearLayout) convertView.findViewById(R.id.ll_team_work_bonus);
        holder.tv_team_work_bonus_old = (TextView) convertView.findViewById(R.id.tv_team_work_bonus_old);
        holder.ll_team_perfect_bonus = (LinearLayout) convertView.findViewById(R.id.ll_team_perfect_bonus);
        holder.tv_team_perfect_bonus_old = (TextView) convertView.findViewById(R.id.tv_team_perfect_bonus_old);
        convertView.setTag(holder);
        // The text status badge is hidden and the switch is shown, so pay state is both shown and
        // changed through cs_in_pro.
        holder.iv_pay_status.setVisibility(View.GONE);
        holder.cs_in_pro.setVisibility(View.VISIBLE);
        holder.salesman_postName.setText(CommonUtils.getO(list.get(position), "salesman_postName"));
        holder.salesman_name.setText(CommonUtils.getO(list.get(position), "salesman_name"));
        holder.salesman_shortCode.setText(CommonUtils.getO(list.get(position), "salesman_shortCode"));

        // "--" means no value. It is shown as is in black, without the 元 suffix, and the old-value
        // block is hidden explicitly.
        if ("--".equals(CommonUtils.getO(list.get(position), "base_salary"))) {
            holder.tv_base_salary.setText(CommonUtils.getO(list.get(position), "base_salary"));
            holder.tv_base_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
            holder.ll_base_salary.setVisibility(View.GONE);
        } else {
            // For example, base_salary "4500" with base_salary_org "4000" shows "4500元" in red and
            // "4000" in the old-value block. If both are "4500", it shows "4500元" in black and
            // hides the block.
            if (CommonUtils.getO(list.get(position), "base_salary").equals(CommonUtils.getO(list.get(position), "base_salary_org"))) {
                holder.tv_base_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.tv_base_salary.setText(CommonUtils.getO(list.get(position), "base_salary") + "元");
                holder.ll_base_salary.setVisibility(View.GONE);
            } else {
                holder.tv_base_salary.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.tv_base_salary_old.setText(CommonUtils.getO(list.get(position), "base_salary_org"));
                holder.tv_base_salary.setText(CommonUtils.getO(list.get(position), "base_salary") + "元");
                holder.ll_base_salary.setVisibility(View.VISIBLE);
            }
        }

        // Uses the same three-way display as base salary, applied to performance_salary against
        // performance_salary_org.
        if ("--".equals(CommonUtils.getO(list.get(position), "performance_salary"))) {
            holder.tv_performance_salary.setText(CommonUtils.getO(list.get(position), "performance_salary"));
            holder.tv_performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
            holder.ll_performance_salary.setVisibility(View.GONE);
        } else {
            if (CommonUtils.getO(list.get(position), "performance_salary").equals(CommonUtils.getO(list.get(position), "performance_salary_org"))) {
                holder.tv_performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.tv_performance_salary.setText(CommonUtils.getO(list.get(position), "performance_salary") + "元");
                holder.ll_performance_salary.setVisibility(View.GONE);
            } else {
                holder.tv_performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.tv_performance_salary_old.setText(CommonUtils.getO(list.get(position), "performance_salary_org"));
                holder.tv_performance_salary.setText(CommonUtils.getO(list.get(position), "performance_salary") + "元");
                holder.ll_performance_salary.setVisibility(View.VISIBLE);
            }
        }

        // The training amount gets only the 元 suffix treatment. It has no colour change and no old
        // value is shown.
        if ("--".equals(CommonUtils.getO(list.get(position), "train_salary"))) {
            holder.tv_train_salary.setText(CommonUtils.getO(list.get(position), "train_salary"));
        } else {
            holder.tv_train_salary.setText(CommonUtils.getO(list.get(position), "train_salary") + "元");
        }

        // Uses the same three-way display for team_work_bonus. For example, "300" against
        // team_work_bonus_org "200" shows "300元" in red with "200" beside it, while "--" shows
        // plain "--" and hides the old value.
        if ("--".equals(CommonUtils.getO(list.get(position), "team_work_bonus"))) {
            holder.tv_team_work_bonus.setText(CommonUtils.getO(list.get(position), "team_work_bonus"));
            holder.tv_team_work_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_black));
            holder.ll_team_work_bonus.setVisibility(View.GONE);
        } else {
            if (CommonUtils.getO(list.get(position), "team_work_bonus").equals(CommonUtils.getO(list.get(position), "team_work_bonus_org"))) {
                holder.tv_team_work_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.tv_team_work_bonus.setText(CommonUtils.getO(list.get(position), "team_work_bonus") + "元");
                holder.ll_team_work_bonus.setVisibility(View.GONE);
            } else {
                holder.tv_team_work_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.tv_team_work_bonus_old.setText(CommonUtils.getO(list.get(position), "team_work_bonus_org"));
                holder.tv_team_work_bonus.setText(CommonUtils.getO(list.get(position), "team_work_bonus") + "元");
                holder.ll_team_work_bonus.setVisibility(View.VISIBLE);
            }
        }


        // Uses the same three-way display for team_perfect_bonus against team_perfect_bonus_org.
        if ("--".equals(CommonUtils.getO(list.get(position), "team_perfect_bonus"))) {
            holder.tv_team_perfect_bonus.setText(CommonUtils.getO(list.get(position), "team_perfect_bonus"));
            holder.tv_team_perfect_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_black));
            holder.ll_team_perfect_bonus.setVisibility(View.GONE);
        } else {
            if (CommonUtils.getO(list.get(position), "team_perfect_bonus").equals(CommonUtils.getO(list.get(position), "team_perfect_bonus_org"))) {
                holder.tv_team_perfect_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.tv_team_perfect_bonus.setText(CommonUtils.getO(list.get(position), "team_perfect_bonus") + "元");
                holder.ll_team_perfect_bonus.setVisibility(View.GONE);
            } else {
                holder.tv_team_perfect_bonus.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.tv_team_perfect_bonus_old.setText(CommonUtils.getO(list.get(position), "team_perfect_bonus_org"));
                holder.tv_team_perfect_bonus.setText(CommonUtils.getO(list.get(position), "team_perfect_bonus") + "元");
                holder.ll_team_perfect_bonus.setVisibility(View.VISIBLE);
            }
        }

        // The same score_sign_a value appears twice: once as stored, and once wrapped in
        // parentheses, so a value S becomes "(S)".
        holder.tv_achievement.setText(CommonUtils.getO(list.get(position), "score_sign_a"));
        holder.tv_a_achievement.setText("(" + CommonUtils.getO(list.get(position), "score_sign_a") + ")");


        // Only the exact string "1" checks the switch and reveals the edit icon. Any other value
        // unchecks it and hides the icon.
        if ("1".equals(CommonUtils.getO(list.get(position), "pay_status"))) {
            holder.cs_in_pro.setChecked(true);
            holder.salesman_update.setVisibility(View.VISIBLE);
        } else {
            holder.cs_in_pro.setChecked(false);
            holder.salesman_update.setVisibility(View.GONE);
        }

        // Writes the toggle straight into the row map, so the click handlers below and any later
        // redraw read the new pay_status. The icon visibility is changed directly, without
        // redrawing the list.
        holder.cs_in_pro.setOnCheckedChangeListener(new CustomSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    list.get(position).put("pay_status", "1");
                    holder.salesman_update.setVisibility(View.VISIBLE);
                } else {
                    list.get(position).put("pay_status", "0");
                    holder.salesman_update.setVisibility(View.GONE);
                }
            }
        });

        // The edit icon and the salary area below share this behaviour. Neither opens anything
        // unless the row's pay_status is "1" at the moment of the tap.
        holder.salesman_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the row position in the shared field before the dialog is built. The
                // callback keeps the row map taken here.
                flag = position;
                if ("1".equals(CommonUtils.getO(list.get(flag), "pay_status"))) {
                    // Because the map reference is held in item, the success callback updates that
                    // exact map. This still holds if flag is overwritten by a later tap or the
                    // list is replaced through setData before the dialog returns.
                    final Map<String, Object> item = list.get(flag);
                    // The dialog gets the row map and base_rule_type. On success, the returned
                    // entries overwrite matching keys in item, and notifyDataSetChanged re-runs
                    // getView, so the red highlights and old-value blocks are recomputed from the
                    // merged values.
                    AchievementSalarySettingDialog achievementSalarySettingDialog = new AchievementSalarySettingDialog(context, item, base_rule_type, new HttpCallbackImpl() {
                        @Override
                        public void onSuccess(Map<String, Object> map) {
                            item.putAll(map);
                            notifyDataSetChanged();
                        }
                    });
                    achievementSalarySettingDialog.showDialog();
                }
            }
        });

        // Mirrors the edit icon handler, so tapping anywhere in the salary block opens the same
        // dialog under the same pay_status check.
        holder.rl_salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = position;
                if ("1".equals(CommonUtils.getO(list.get(flag), "pay_status"))) {
                    final Map<String, Object> item = list.get(flag);
                    AchievementSalarySettingDialog achievementSalarySettingDialog = new AchievementSalarySettingDialog(context, item, base_rule_type, new HttpCallbackImpl() {
                        @Override
                        public void onSuccess(Map<String, Object> map) {
                            item.putAll(map);
                            notifyDataSetChanged();
                        }
                    });
                    achievementSalarySettingDialog.showDialog();
                }
            }
        });
        // Returns the newly inflated view. Its listeners are bound to this position and to the
        // current backing list.
        return convertView;
    }

    /**
     * Holds the row's views. A new instance is filled on each getView call and is stored as the
     * view's tag.
     */
    public static class ViewHolder {
        private TextView iv_pay_status;
        private TextView salesman_postName;
        private TextView salesman_name;
        private TextView salesman_shortCode;
        private TextView tv_base_salary;
        private TextView tv_performance_salary;
        private TextView tv_train_salary;
        private TextView tv_team_work_bonus;
        private TextView tv_team_perfect_bonus;
        private TextView tv_achievement;
        private LinearLayout rl_salary;
        private TextView tv_base_salary_old;
        private TextView tv_performance_salary_old;
        private TextView tv_train_salary_old;
        private TextView tv_team_work_bonus_old;
        private TextView tv_team_perfect_bonus_old;
        private TextView tv_a_achievement;
        private LinearLayout ll_base_salary;
        private LinearLayout ll_performance_salary;
        private LinearLayout ll_train_salary;
        private LinearLayout ll_team_work_bonus;
        private LinearLayout ll_team_perfect_bonus;
        private ImageView salesman_update;
        private CustomSwitch cs_in_pro;
    }
}

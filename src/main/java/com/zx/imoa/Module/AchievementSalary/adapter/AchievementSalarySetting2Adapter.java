/*
 * Binds salesman salary rows, each a string-keyed map, to list item views that have a pay switch
 * and an edit icon. getView fills each row from its map. Each salary amount is compared with its
 * _org counterpart, and a change is shown in red. Toggling the switch writes pay_status back into
 * the same map. Tapping the icon or the salary area while pay_status is "1" opens
 * AchievementSalarySettingDialog on that map. The dialog's success result is merged into the map,
 * and the list is redrawn from it.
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
 * The row maps belong to the list the caller passed in and are changed in place by the switch and
 * dialog callbacks, so the caller's list holds every edit.
 */
public class AchievementSalarySetting2Adapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports 0. getItem and getView expect a position inside
     * the list.
     */
    private List<Map<String, Object>> list = null;
    private Context context;
    /**
     * Holds the position of the row whose dialog was opened last. The dialog callback writes to
     * the row its dialog was opened for.
     */
    private int flag = 0;
    /**
     * Passed unchanged to every dialog this adapter opens. It is fixed at construction.
     */
    private String base_rule_type = "";


    public AchievementSalarySetting2Adapter(Context context, List<Map<String, Object>> list, String base_rule_type) {
        this.context = context;
        this.list = list;
        this.base_rule_type = base_rule_type;
    }

    /**
     * Replaces the backing list reference and redraws all rows from the new maps.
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
        // Row ids are the positions themselves, so they do not follow a map if the list is
        // reordered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and a newly inflated layout are made on every call and convertView is
        // ignored. Each row therefore starts from the layout's default visibilities, and no
        // listener bound for another position stays attached.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_achievement_info_in, null);
        holder.salesman_postName = (TextView) convertView.findViewById(R.id.salesman_postName);
        holder.salesman_name = (TextView) convertView.findViewById(R.id.salesman_name);
        holder.salesman_shortCode = (TextView) convertView.findViewById(R.id.salesman_shortCode);
        holder.salesman_update = (ImageView) convertView.findViewById(R.id.salesman_update);
        holder.iv_pay_status = (TextView) convertView.findViewById(R.id.iv_pay_status);
        holder.cs_in = (CustomSwitch) convertView.findViewById(R.id.cs_in);
        holder.performance_salary = (TextView) convertView.findViewById(R.id.performance_salary);
        holder.tv_basic_salary = (TextView) convertView.findViewById(R.id.tv_basic_salary);
        holder.tv_allowance = (TextView) convertView.findViewById(R.id.tv_allowance);
        holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
        holder.tv_achievement = (TextView) convertView.findViewById(R.id.tv_achievement);
        holder.rl_salary = (LinearLayout) convertView.findViewById(R.id.rl_salary);
        holder.ll_basic_salary = (LinearLayout) convertView.findViewById(R.id.ll_basic_salary);
        holder.tv_basic_salary_old = (TextView) convertView.findViewById(R.id.tv_basic_salary_old);
        holder.ll_performance_salary = (LinearLayout) convertView.findViewById(R.id.ll_performance_salary);
        holder.performance_salary_old = (TextView) convertView.findViewById(R.id.performance_salary_old);
        convertView.setTag(holder);
        // The text status badge is hidden and the switch is shown, so pay state is shown and
        // changed through the switch.
        holder.iv_pay_status.setVisibility(View.GONE);
        holder.cs_in.setVisibility(View.VISIBLE);
        holder.salesman_postName.setText(CommonUtils.getO(list.get(position), "salesman_postName"));
        holder.salesman_name.setText(CommonUtils.getO(list.get(position), "salesman_name"));
        holder.salesman_shortCode.setText(CommonUtils.getO(list.get(position), "salesman_shortCode"));
        // "--" marks an amount with no value. It is shown as is, without the 元 suffix, in black,
        // and the old-value block keeps its layout default.
        if ("--".equals(CommonUtils.getO(list.get(position), "base_salary"))) {
            holder.tv_basic_salary.setText(CommonUtils.getO(list.get(position), "base_salary"));
            holder.tv_basic_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        } else {
            // A differing _org value marks a changed amount. For example, base_salary "3000" with
            // base_salary_org "2800" shows "3000元" in red and shows "2800" in the old-value block.
            // If both are "3000", it shows "3000元" in black and hides the block.
            if (CommonUtils.getO(list.get(position), "base_salary").equals(CommonUtils.getO(list.get(position), "base_salary_org"))) {
                holder.tv_basic_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.tv_basic_salary.setText(CommonUtils.getO(list.get(position), "base_salary") + "元");
                holder.ll_basic_salary.setVisibility(View.GONE);
            } else {
                holder.tv_basic_salary.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.tv_basic_salary_old.setText(CommonUtils.getO(list.get(position), "base_salary_org"));
                holder.tv_basic_salary.setText(CommonUtils.getO(list.get(position), "base_salary") + "元");
                holder.ll_basic_salary.setVisibility(View.VISIBLE);
            }
        }
        // Uses the same three-way display as the base salary, applied to performance_salary
        // against performance_salary_org.
        if ("--".equals(CommonUtils.getO(list.get(position), "performance_salary"))) {
            holder.performance_salary.setText(CommonUtils.getO(list.get(position), "performance_salary"));
            holder.performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        } else {
            if (CommonUtils.getO(list.get(position), "performance_salary").equals(CommonUtils.getO(list.get(position), "performance_salary_org"))) {
                holder.performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                holder.performance_salary.setText(CommonUtils.getO(list.get(position), "performance_salary") + "元");
                holder.ll_performance_salary.setVisibility(View.GONE);
            } else {
                holder.performance_salary.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                holder.performance_salary_old.setText(CommonUtils.getO(list.get(position), "performance_salary_org"));
                holder.performance_salary.setText(CommonUtils.getO(list.get(position), "performance_salary") + "元");
                holder.ll_performance_salary.setVisibility(View.VISIBLE);
            }
        }

        // Only the exact string "1" checks the switch and reveals the edit icon. Any other value
        // unchecks the switch and hides the icon.
        if("1".equals(CommonUtils.getO(list.get(position), "pay_status"))){
            holder.cs_in.setChecked(true);
            holder.salesman_update.setVisibility(View.VISIBLE);
        }else{
            holder.cs_in.setChecked(false);
            holder.salesman_update.setVisibility(View.GONE);
        }
        // Allowance and per-increase amounts get the 元 suffix unless they are "--". They have no
        // changed-value highlight.
        if ("--".equals(CommonUtils.getO(list.get(position), "train_salary"))) {
            holder.tv_allowance.setText(CommonUtils.getO(list.get(position), "train_salary"));
        } else {
            holder.tv_allowance.setText(CommonUtils.getO(list.get(position), "train_salary") + "元");
        }
        if ("--".equals(CommonUtils.getO(list.get(position), "per_increase_deal"))) {
            holder.tv_add.setText(CommonUtils.getO(list.get(position), "per_increase_deal"));
        } else {
            holder.tv_add.setText(CommonUtils.getO(list.get(position), "per_increase_deal") + "元");
        }
        // The achievement value is shown as stored, with no unit.
        holder.tv_achievement.setText(CommonUtils.getO(list.get(position), "score_sign_a"));


        // Writes the toggle straight into the row map, so later redraws and the click handlers
        // below see the new pay_status. The icon is updated directly rather than by redrawing the
        // list.
        holder.cs_in.setOnCheckedChangeListener(new CustomSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if(isChecked){
                    list.get(position).put("pay_status", "1");
                    holder.salesman_update.setVisibility(View.VISIBLE);
                }else {
                    list.get(position).put("pay_status", "0");
                    holder.salesman_update.setVisibility(View.GONE);
                }
            }
        });

        // The edit icon and the salary area below open the same dialog. Both do nothing while the
        // row's pay_status is not "1".
        holder.salesman_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the row before the dialog opens.
                flag = position;
                if("1".equals(CommonUtils.getO(list.get(flag), "pay_status"))){
                    // The dialog gets the row map and base_rule_type. On success, the returned
                    // entries overwrite matching keys in the row at this position, and
                    // notifyDataSetChanged re-runs getView so the colours and old-value blocks
                    // follow the new values.
                    AchievementSalarySettingDialog achievementSalarySettingDialog = new AchievementSalarySettingDialog(context, list.get(flag), base_rule_type, new HttpCallbackImpl() {
                        @Override
                        public void onSuccess(Map<String, Object> map) {
                            list.get(position).putAll(map);
                            notifyDataSetChanged();
                        }
                    });
                    achievementSalarySettingDialog.showDialog();
                }
            }
        });

        // Mirrors the edit icon handler, so tapping the salary block opens the dialog under the
        // same pay_status check.
        holder.rl_salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = position;
                if("1".equals(CommonUtils.getO(list.get(flag), "pay_status"))){
                    AchievementSalarySettingDialog achievementSalarySettingDialog = new AchievementSalarySettingDialog(context, list.get(flag), base_rule_type, new HttpCallbackImpl() {
                        @Override
                        public void onSuccess(Map<String, Object> map) {
                            list.get(position).putAll(map);
                            notifyDataSetChanged();
                        }
                    });
                    achievementSalarySettingDialog.showDialog();
                }
            }
        });


        return convertView;
    }

    /**
     * Holds the row's views. A new instance is filled on each getView call.
     */
    public static class ViewHolder {
        private TextView iv_pay_status;
        private TextView salesman_postName;
        private TextView salesman_name;
        private TextView salesman_shortCode;
        private TextView performance_salary;
        private TextView tv_basic_salary;
        private TextView tv_allowance;
        private TextView tv_add;
        private TextView tv_achievement;
        private LinearLayout rl_salary;
        private TextView performance_salary_old;
        private TextView tv_basic_salary_old;
        private LinearLayout ll_basic_salary;
        private LinearLayout ll_performance_salary;
        private ImageView salesman_update;
        private CustomSwitch cs_in;
    }
}

/*
 * Lists the bills of one approval group, each row with a checkbox for one-click approval and a
 * describe line that opens the bill's detail screen. Selection lives in each bill map's ischeck
 * entry, where "0" means checked and empty means unchecked. The group adapter passes in its own
 * data_list, so it reads the same flags. Rows with no flag start checked. count starts at the row
 * total, is moved by each checkbox change and is reported through the DialogCallbackImpl so the
 * group button can show checked/total. Tapping the describe line picks a detail activity by
 * big_data_type and starts it for a result with request code 100.
 */
package com.zx.imoa.Module.ExamineApproval.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zx.imoa.Module.AchievementSalary.activity.AchievementDocumentActivity;
import com.zx.imoa.Module.BeforehandSignBill.activity.BeforehandSignBillActivity;
import com.zx.imoa.Module.ChangeApply.activity.ChangeActivity;
import com.zx.imoa.Module.DeptMission.activity.ImplementationProjectActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExpenseReimbursementApprovalActivity;
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillApprovalActivity;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelReimbursementApprovalActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.AssigneeExtensionOfProtectionActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.AssigneeMovesActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.AttendanceDetailActivity;
import com.zx.imoa.Module.PrivilegesApplication.activity.PrivilegesRevokeActivity;
import com.zx.imoa.Module.another.activity.AnotherActivity;
import com.zx.imoa.Module.customBillInfo.activity.CustomBillInfoActivity;
import com.zx.imoa.Module.customBillInfo.activity.QuitApplyActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.util.List;
import java.util.Map;

/**
 *  一键审核界面
 */
public class ApprovalGroupChildAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because detail screens are started through a cast to Activity.
     */
    Context context;
    /**
     * The bill maps of one group. This is the same list object the group adapter holds, so flags
     * written here are visible there.
     */
    List<Map<String, Object>> list = null;
    /**
     * Receives the new checked count after each checkbox change.
     */
    DialogCallbackImpl cb = null;

    /**
     * The number of checked bills. It starts at the row total because every unflagged bill begins
     * checked.
     */
    int count = 0;

    public ApprovalGroupChildAdapter(Context context, List<Map<String, Object>> list, DialogCallbackImpl cb) {
        this.context = context;
        this.list = list;
        this.cb = cb;
        count = getCount();
    }

    /**
     * Replaces the rows but does not recompute count, so count still reflects the earlier list.
     */
    public void setData(List<Map<String, Object>> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The views of one bill row; a new holder is built on every getView call.
     */
    public class ViewHolder {
        private TextView iga_tv_describe, iga_tv_tips;
        private CheckBox iga_cb_choice;
    }

    @Override
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder = new ViewHolder();
        // A new row is inflated each time and convertView is ignored, so the checkbox has no
        // listener yet when its state is set below.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_group_approval_child, null);
        holder.iga_tv_describe = (TextView) convertView.findViewById(R.id.iga_tv_describe);
        holder.iga_tv_tips = (TextView) convertView.findViewById(R.id.iga_tv_tips);
        holder.iga_cb_choice = (CheckBox) convertView.findViewById(R.id.iga_cb_choice);
        // The describe line reads as [data_type_name]data_content, passed through
        // CommonUtils.setUnderLine.
        holder.iga_tv_describe.setText(CommonUtils.setUnderLine("[" + CommonUtils.getO(list.get(position), "data_type_name") + "]" + CommonUtils.getO(list.get(position), "data_content")));
        holder.iga_tv_tips.setText(CommonUtils.getO(list.get(position), "data_detail"));

        // A bill with no flag is marked checked in its own map, so by default it is included in
        // the group's one-click approval.
        if ("".equals(CommonUtils.getO(list.get(position), "ischeck"))){
            Map<String, Object> map = list.get(position);
            map.put("ischeck", "0");
            list.set(position, map);
        }

        // The checkbox state is set before the listener is attached. If the listener were attached
        // first, onCheckedChanged would fire during binding and shift count on every redraw.
        if ("0".equals(CommonUtils.getO(list.get(position), "ischeck"))){
            holder.iga_cb_choice.setChecked(true);
        }else {
            holder.iga_cb_choice.setChecked(false);
        }

        holder.iga_cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes the new state into the shared map and moves count by one. For example,
                // with 3 checked, clearing one gives 2, which the callback shows on the group
                // button.
                Map<String, Object> map = list.get(position);
                if (b){
                    map.put("ischeck", "0");
                    count ++;
                }else {
                    map.put("ischeck", "");
                    count --;
                }
                list.set(position, map);
                // The callback only updates the group button text. The button handler works from
                // the ischeck flags rather than from this number.
                cb.onPosition(count);
            }
        });

        // Read once when the row is bound; it decides which detail screen a tap on the describe
        // line opens.
        final String big_data_type = CommonUtils.getO(list.get(position), "big_data_type");

        holder.iga_tv_describe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // from_model is "2" for every screen opened here. Each branch casts context to
                // Activity and starts its screen with request code 100, so the hosting activity
                // gets the result.
                Intent intent = new Intent();
                intent.putExtra("from_model", "2");
                if ("1".equals(big_data_type)) {
                    // Type 1 is the only type that also passes base_rule_type.
                    intent.putExtra("base_rule_type", CommonUtils.getO(list.get(position), "base_rule_type"));
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", CommonUtils.getO(list.get(position), "big_data_type"));
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AchievementDocumentActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("2".equals(big_data_type)) {
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", CommonUtils.getO(list.get(position), "big_data_type"));
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, BeforehandSignBillActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("3".equals(big_data_type)) {
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", CommonUtils.getO(list.get(position), "big_data_type"));
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, ChangeActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("4".equals(big_data_type)) {
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", CommonUtils.getO(list.get(position), "big_data_type"));
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AnotherActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("5".equals(big_data_type)) {
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    // Type 5 passes only order_id besides from_model.
                    intent.setClass(context, PrivilegesRevokeActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("6".equals(big_data_type)) {
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    // This branch passes the value captured at bind time instead of rereading the
                    // map; both come from the same bill entry.
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AttendanceDetailActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("7".equals(big_data_type)) {
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", CommonUtils.getO(list.get(position), "big_data_type"));
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AssigneeMovesActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("8".equals(big_data_type)) {
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", CommonUtils.getO(list.get(position), "big_data_type"));
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AssigneeExtensionOfProtectionActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("9".equals(big_data_type)) {
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, ImplementationProjectActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("10".equals(big_data_type)) {
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    // Types 10 to 12 also pass fol_fina_bill_subsidiary_id, which is the same id
                    // the group adapter joins for the one-click approval.
                    intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(list.get(position), "fol_fina_bill_subsidiary_id"));
                    intent.setClass(context, LoanBillApprovalActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("11".equals(big_data_type)) {
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(list.get(position), "fol_fina_bill_subsidiary_id"));
                    intent.setClass(context, ExpenseReimbursementApprovalActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("12".equals(big_data_type)) {
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(list.get(position), "fol_fina_bill_subsidiary_id"));
                    intent.setClass(context, TravelReimbursementApprovalActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                }else if ("22".equals(big_data_type) || "23".equals(big_data_type) || "24".equals(big_data_type) || "25".equals(big_data_type) || "26".equals(big_data_type)) {
                    // Types 22 to 26 share one detail screen and are told apart by the
                    // big_data_type extra.
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, CustomBillInfoActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                }else if ("21".equals(big_data_type)) {
                    // Type 21 opens its own screen. A type matched by no branch leaves the tap
                    // with no effect.
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, QuitApplyActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                }
            }
        });



        // The returned row keeps its listeners bound to this position's map.
        return convertView;
    }


}

/*
 * Turns a list of bill maps into clickable rows and opens the matching detail screen for a bill.
 * Each row shows the process name, content and detail text, with a badge colour chosen from
 * big_data_type. A click routes on the same code to an activity started for result with request
 * code 100. intent_type goes to every opened screen as from_model. For loan, expense and travel
 * bills it also chooses the screen: "1" opens an info screen and any other value opens an approval
 * screen. The list is held by reference and replaced through setData.
 */
package com.zx.imoa.Module.ExamineApproval.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.AchievementSalary.activity.AchievementDocumentActivity;
import com.zx.imoa.Module.BeforehandSignBill.activity.BeforehandSignBillActivity;
import com.zx.imoa.Module.ChangeApply.activity.ChangeActivity;
import com.zx.imoa.Module.DeptMission.activity.ImplementationProjectActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExpenseReimbursementActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExpenseReimbursementApprovalActivity;
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillApprovalActivity;
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillInfoActivity;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelReimbursementActivity;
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

import java.util.List;
import java.util.Map;

/**
 * context must be an Activity, because row clicks cast it to one in order to call
 * startActivityForResult.
 */
public class ApprovalBillAdapter extends BaseAdapter {
    /**
     * Each row is a map read by key. Null is allowed and counts as zero rows.
     */
    List<Map<String, Object>> list = null;
    Context context;
    /**
     * Callers in this module pass "1" from the date list and "2" from search.
     */
    String intent_type;

    public ApprovalBillAdapter(Context context, List<Map<String, Object>> list, String intent_type) {
        this.context = context;
        this.list = list;
        this.intent_type = intent_type;
    }

    /**
     * Replaces the reference rather than copying, then notifies so the ListView redraws. Passing
     * an empty list clears every row.
     */
    public void setData(List<Map<String, Object>> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields 0, so the ListView never asks getItem or getView for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when setData replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so holder is local to this call
        // and nothing carries over from a recycled view.
        final ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_examine_approval, null);
        holder.iea_type = (TextView) convertView.findViewById(R.id.iea_type);//属于那一类流程
        holder.iea_tv_describe = (TextView) convertView.findViewById(R.id.iea_tv_describe);//具体内容描述
        holder.iea_tv_tips = (TextView) convertView.findViewById(R.id.iea_tv_tips);//加粗部分描述
        holder.iea_tv_details = (TextView) convertView.findViewById(R.id.iea_tv_details);//详情或者审批

        // CommonUtils.getO returns the row's value for a key as a String, which is used directly
        // as label text.
        holder.iea_type.setText(CommonUtils.getO(list.get(position), "data_type_name"));//流程名称

        // Read once and captured as final, so the click listener routes on the value the row had
        // when it was bound.
        final String big_data_type = CommonUtils.getO(list.get(position), "big_data_type");
        //big_data_type	100:通知提醒/系统信息 1：绩效单据 	2：预签单据	3：变动申请	4：申诉	5：权限申请
        //6：考勤工单(请假、加班、补签、出差、外出)	7：受让人延期单	8：延期保护申请	9：项目实施	10：借款单  11：费用报销单
        //12：差旅费报销   21：离职申请	22：客户维护    23：考勤资料提交  24：重签申请  25：补偿申请
        if ("100".equals(big_data_type)) {
            // Badge colours are red for 100, green for 5 and orange for 3. Every other code,
            // including ones not listed, gets blue.
            holder.iea_type.setBackgroundResource(R.drawable.bg_red_status);
        } else if ("5".equals(big_data_type)) {
            holder.iea_type.setBackgroundResource(R.drawable.bg_green_status);
        } else if ("3".equals(big_data_type)) {
            holder.iea_type.setBackgroundResource(R.drawable.bg_orange_status);
        } else {
            holder.iea_type.setBackgroundResource(R.drawable.bg_blue_status);
        }
        holder.iea_tv_describe.setText(CommonUtils.getO(list.get(position), "data_content"));
        holder.iea_tv_tips.setText(CommonUtils.getO(list.get(position), "data_detail"));
        // The details label keeps the text from its layout and only has underlining applied.
        holder.iea_tv_details.setText(CommonUtils.setUnderLine(holder.iea_tv_details.getText().toString()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // from_model is set before branching, so every opened screen receives intent_type.
                intent.putExtra("from_model", intent_type);
                if ("1".equals(big_data_type)) {
                    //绩效单据
                    intent.putExtra("base_rule_type", CommonUtils.getO(list.get(position), "base_rule_type"));
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    // The target screen is started with request code 100, which
                    // SearchApprovalActivity.onActivityResult checks for.
                    intent.setClass(context, AchievementDocumentActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                } else if ("2".equals(big_data_type)) {
                    //预签单据
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, BeforehandSignBillActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                }  else if ("3".equals(big_data_type)) {
                    //变动申请
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, ChangeActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                }else if ("4".equals(big_data_type)) {
                    //申诉
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AnotherActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                } else if ("5".equals(big_data_type)) {
                    //权限申请
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    // Permission applications (5) send only order_id and from_model, with no
                    // big_data_type or sys_name.
                    intent.setClass(context, PrivilegesRevokeActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                } else if ("6".equals(big_data_type)) {
                    //考勤工单
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AttendanceDetailActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                }else if ("7".equals(big_data_type)) {
                    //7：受让人延期单
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AssigneeMovesActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                }else if ("8".equals(big_data_type)) {
                    //8：延期保护申请
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AssigneeExtensionOfProtectionActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                }else if ("9".equals(big_data_type)) {
                    //9：项目实施
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, ImplementationProjectActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                }else if ("10".equals(big_data_type)) {
                    //10：借款单
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    // The three finance bills (10, 11, 12) also send fol_fina_bill_subsidiary_id.
                    intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(list.get(position), "fol_fina_bill_subsidiary_id"));
                    // With intent_type "1", as from ApprovalDateAdapter, LoanBillInfoActivity
                    // opens. Any other value, such as "2" from search, opens
                    // LoanBillApprovalActivity. The same rule applies to codes 11 and 12.
                    if ("1".equals(intent_type)) {
                        intent.setClass(context, LoanBillInfoActivity.class);
                    }else {
                        intent.setClass(context, LoanBillApprovalActivity.class);
                    }

                    ((Activity)context).startActivityForResult(intent,100);
                } else if ("11".equals(big_data_type)) {
                    //11：费用报销单
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(list.get(position), "fol_fina_bill_subsidiary_id"));
                    if ("1".equals(intent_type)) {
                        intent.setClass(context, ExpenseReimbursementActivity.class);
                    }else {
                        intent.setClass(context, ExpenseReimbursementApprovalActivity.class);
                    }
                    ((Activity)context).startActivityForResult(intent,100);
                } else if ("12".equals(big_data_type)) {
                    //12：差旅费报销
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(list.get(position), "fol_fina_bill_subsidiary_id"));
                    if ("1".equals(intent_type)) {
                        intent.setClass(context, TravelReimbursementActivity.class);
                    }else {
                        intent.setClass(context, TravelReimbursementApprovalActivity.class);
                    }
                    ((Activity)context).startActivityForResult(intent,100);
                } else if ("22".equals(big_data_type) || "23".equals(big_data_type) || "24".equals(big_data_type) || "25".equals(big_data_type) || "26".equals(big_data_type)) {
                    //22：客户维护    23：考勤资料提交  24：重签申请  25：补偿申请
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    // Codes 22 through 26 share this screen and the same extras, so only
                    // big_data_type tells them apart in the intent.
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, CustomBillInfoActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                }else if ("21".equals(big_data_type)) {
                    //申请离职
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    // Code 21 goes to its own screen. A code that matches no branch, such as 100,
                    // starts nothing when the row is clicked.
                    intent.setClass(context, QuitApplyActivity.class);
                    ((Activity)context).startActivityForResult(intent,100);
                }
            }
        });

        return convertView;
    }


    /**
     * Only groups the four text views within one getView call. It is never attached to the row,
     * since rows are not reused.
     */
    public class ViewHolder {
        private TextView iea_type;
        private TextView iea_tv_describe;
        private TextView iea_tv_tips;
        private TextView iea_tv_details;

    }

}

/*
 * Binds a list of maps, one per bill, to rows of the approval item layout, and opens a detail
 * screen when a row is tapped. The host passes the list to the constructor or to setData; the list
 * view then calls getCount and getView, and getView reads each map by string keys to fill five
 * text views. The value under big_data_type sets both the colour of the type badge and which
 * activity a click opens. Every launch uses request code 100 and casts the adapter's context to
 * Activity, so the context must be an Activity that handles onActivityResult.
 */
package com.zx.imoa.Module.PersonalDocuments.adapter;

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
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillInfoActivity;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelReimbursementActivity;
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

public class PersonalBillAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and, cast to Activity, to start detail screens. It must be an
     * Activity, or a row click throws ClassCastException.
     */
    Context context;
    /**
     * Held by reference, not copied. Null is allowed and reads as an empty list in getCount, but
     * getItem and getView index into it directly.
     */
    List<Map<String, Object>> list = null;

    /**
     * Both arguments are stored as given. A null list gives an empty view until setData supplies
     * one.
     */
    public PersonalBillAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the whole list and tells attached views to redraw. Later changes to the old list
     * object are no longer shown.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getView for a row of it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers must pass a position within a non-null list; nothing here guards it.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay the same for an item across
        // setData calls.
        return position;
    }

    /**
     * Caches the five views of one row so a recycled row skips findViewById. The holder is kept in
     * the row view's tag.
     */
    public class ViewHolder {
        private TextView iea_type;
        private TextView iea_tv_describe;
        private TextView iea_tv_tips;
        private TextView iea_tv_details;
        private TextView iea_status;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Inflate and look up views only for a new row. A recycled convertView already carries its
        // holder in the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_examine_approval, null);
            holder.iea_type = (TextView) view.findViewById(R.id.iea_type);
            holder.iea_tv_describe = (TextView) view.findViewById(R.id.iea_tv_describe);
            holder.iea_tv_tips = (TextView) view.findViewById(R.id.iea_tv_tips);
            holder.iea_tv_details = (TextView) view.findViewById(R.id.iea_tv_details);
            holder.iea_status = (TextView) view.findViewById(R.id.iea_status);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // The type name is shown on the badge; big_data_type below only picks the badge's
        // background.
        holder.iea_type.setText(CommonUtils.getO(list.get(position), "data_type_name"));
        // Kept final because the click listener below reads it after getView returns. Badge
        // example: "5" gives green, "3" orange, "100" red, and any other value, including a
        // missing one, gives blue.
        final String big_data_type = CommonUtils.getO(list.get(position), "big_data_type");
        if ("100".equals(big_data_type)) {
            holder.iea_type.setBackgroundResource(R.drawable.bg_red_status);
        } else if ("5".equals(big_data_type)) {//特权申请
            holder.iea_type.setBackgroundResource(R.drawable.bg_green_status);
        } else if ("3".equals(big_data_type)) {//变更申请
            holder.iea_type.setBackgroundResource(R.drawable.bg_orange_status);
        } else {
            holder.iea_type.setBackgroundResource(R.drawable.bg_blue_status);
        }

        // Content and detail text come straight from the row map; CommonUtils.getO does the lookup
        // by key.
        holder.iea_tv_describe.setText(CommonUtils.getO(list.get(position), "data_content"));
        holder.iea_tv_tips.setText(CommonUtils.getO(list.get(position), "data_detail"));
        String detailStatus = CommonUtils.getO(list.get(position), "data_detail_status");
        // Detail statuses "7" and "6" label the link 修订; every other value, for example "1", shows
        // 详情.
        if ("7".equals(detailStatus) || "6".equals(detailStatus)) {
            holder.iea_tv_details.setText("修订");
        } else {
            holder.iea_tv_details.setText("详情");
        }
        // Must run after the branch above, because it rewrites whichever label was just chosen
        // with the result of CommonUtils.setUnderLine.
        holder.iea_tv_details.setText(CommonUtils.setUnderLine(holder.iea_tv_details.getText().toString()));
        // A new listener is set on every bind, so a recycled row always opens the item now at this
        // position rather than the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Every launch carries from_model "0"; each branch then adds the keys its target
                // screen reads from the row map.
                intent.putExtra("from_model", "0");
                // Branch example: big_data_type "1" opens AchievementDocumentActivity with
                // base_rule_type, order_id, big_data_type and sys_name. Types with no branch, such
                // as "100" or "13", build the intent but start nothing, so tapping those rows does
                // nothing.
                if ("1".equals(big_data_type)) {//我的绩效
                    intent.putExtra("base_rule_type", CommonUtils.getO(list.get(position), "base_rule_type"));
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AchievementDocumentActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("2".equals(big_data_type)) {//事前审批
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, BeforehandSignBillActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("3".equals(big_data_type)) {//变更申请
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, ChangeActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("4".equals(big_data_type)) {//其他申请
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AnotherActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("5".equals(big_data_type)) {//特权申请
                    // The privilege type passes only order_id, besides from_model.
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.setClass(context, PrivilegesRevokeActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("6".equals(big_data_type)) {//考勤详情
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AttendanceDetailActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("7".equals(big_data_type)) {//受让人调岗
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AssigneeMovesActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("8".equals(big_data_type)) {//受让人延期保护期
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, AssigneeExtensionOfProtectionActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("9".equals(big_data_type)) {//项目实施申请
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, ImplementationProjectActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("10".equals(big_data_type)) {//借支单
                    // Types "10", "11" and "12" also pass fol_fina_bill_subsidiary_id, read from
                    // the same row map.
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(list.get(position), "fol_fina_bill_subsidiary_id"));
                    intent.setClass(context, LoanBillInfoActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("11".equals(big_data_type)) {//费用报销单
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(list.get(position), "fol_fina_bill_subsidiary_id"));
                    intent.setClass(context, ExpenseReimbursementActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else if ("12".equals(big_data_type)) {//差旅报销单
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(list.get(position), "fol_fina_bill_subsidiary_id"));
                    intent.setClass(context, TravelReimbursementActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                }  else if ("22".equals(big_data_type) || "23".equals(big_data_type) || "24".equals(big_data_type)
                        || "25".equals(big_data_type) || "26".equals(big_data_type)) {//自定义单据
                    // The five types "22" through "26" share CustomBillInfoActivity; the target
                    // receives the exact type through the big_data_type extra.
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, CustomBillInfoActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                }else if ("21".equals(big_data_type)) {//离职申请
                    // Type "21" is checked after the custom range, but the values don't overlap,
                    // so the order of these two branches doesn't change the result.
                    intent.putExtra("order_id", CommonUtils.getO(list.get(position), "order_id"));
                    intent.putExtra("big_data_type", big_data_type);
                    intent.putExtra("sys_name", CommonUtils.getO(list.get(position), "sys_name"));
                    intent.setClass(context, QuitApplyActivity.class);
                    ((Activity) context).startActivityForResult(intent, 100);
                }
            }
        });

        // Set to visible on each bind, and the status name below is rewritten on each bind too, so
        // a recycled row never keeps the status of the item it showed before.
        holder.iea_status.setVisibility(View.VISIBLE);
        holder.iea_status.setText(CommonUtils.getO(list.get(position), "data_status_name"));
        return view;
    }

}

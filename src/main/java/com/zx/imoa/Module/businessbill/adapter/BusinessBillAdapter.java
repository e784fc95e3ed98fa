/*
 * Backs a list of business bills, one row per map, where each row shows codes, status, customer
 * and loan fields. Three flags in the row choose which entries appear in its operation menu.
 * Choosing edit starts the loan application screen for result through the host activity. Withdraw
 * asks for a reason and then sends message 4 with the request fields to the handler, while the
 * supplement entry sends message 6 with the row position. The details link opens the bill's detail
 * screen.
 */
package com.zx.imoa.Module.businessbill.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.LoanApplication.activity.LoanApplicationActivity;
import com.zx.imoa.Module.businessbill.activity.BusinessBillActivity;
import com.zx.imoa.Module.businessbill.activity.BusinessDetailsActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务单
 */
public class BusinessBillAdapter extends BaseAdapter {
    /**
     * Must be a BusinessBillActivity for the edit entry, which casts it to call
     * startActivityForResult.
     */
    Context context;

    List<Map<String, Object>> list = null;
    /**
     * Receives what = 4 (withdraw fields) and what = 6 (row position) messages from the row menus.
     */
    Handler handler;

    public BusinessBillAdapter(Context context, List<Map<String, Object>> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    /**
     * Replaces the held reference without copying and redraws all rows.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list, which is the case whenever getCount is positive.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    /**
     * Only groups the row's views inside getView; it is not stored on the view for reuse.
     */
    public class ViewHolder {
        TextView ibb_tv_busbill, ibb_tv_name, ibb_tv_msg1, ibb_tv_msg2, ibb_tv_msg3, ibb_tv_msg4, ibb_btn_operation, ibb_btn_details, ibb_tv_status;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView, so nothing carries over between
        // rows.
        final ViewHolder holder = new ViewHolder();
        View v = LayoutInflater.from(context).inflate(R.layout.item_busbill, null);
        holder.ibb_tv_busbill = (TextView) v.findViewById(R.id.ibb_tv_busbill);
        holder.ibb_tv_status = (TextView) v.findViewById(R.id.ibb_tv_status);
        holder.ibb_tv_name = (TextView) v.findViewById(R.id.ibb_tv_name);
        holder.ibb_tv_msg1 = (TextView) v.findViewById(R.id.ibb_tv_msg1);
        holder.ibb_tv_msg2 = (TextView) v.findViewById(R.id.ibb_tv_msg2);
        holder.ibb_tv_msg3 = (TextView) v.findViewById(R.id.ibb_tv_msg3);
        holder.ibb_tv_msg4 = (TextView) v.findViewById(R.id.ibb_tv_msg4);
        holder.ibb_btn_operation = (TextView) v.findViewById(R.id.ibb_btn_operation);
        holder.ibb_btn_details = (TextView) v.findViewById(R.id.ibb_btn_details);

        // Each value comes from the row map through CommonUtils.getO and is shown as returned,
        // with a fixed label in front.
        holder.ibb_tv_busbill.setText(CommonUtils.getO(list.get(position), "bill_code"));
        holder.ibb_tv_status.setText(CommonUtils.getO(list.get(position), "bill_status_name"));
        holder.ibb_tv_name.setText(CommonUtils.getO(list.get(position), "customer_name"));
        holder.ibb_tv_msg1.setText("申请日期：" + CommonUtils.getO(list.get(position), "loan_apply_date"));
        holder.ibb_tv_msg2.setText("移动电话：" + CommonUtils.getO(list.get(position), "mobile_phone"));
        String borrow_deadline = CommonUtils.getO(list.get(position), "borrow_deadline");
        // An empty value or "-/-" shows "-/-" with no unit. Any other value gets the "期" suffix,
        // so "12" shows as "借款期限：12期".
        if ("".equals(borrow_deadline) || "-/-".equals(borrow_deadline)) {
            holder.ibb_tv_msg3.setText("借款期限：-/-");
        } else {
            holder.ibb_tv_msg3.setText("借款期限：" + CommonUtils.getO(list.get(position), "borrow_deadline") + "期");

        }
        // The raw credit_limit value gets the "万元" suffix appended.
        holder.ibb_tv_msg4.setText("借款金额：" + CommonUtils.getO(list.get(position), "credit_limit") + "万元");
        holder.ibb_btn_operation.setText(CommonUtils.setUnderLine("操作"));
        holder.ibb_btn_details.setText(CommonUtils.setUnderLine("详情"));

        // Menu entries in fixed order: withdraw, edit, supplement. The dialog's index maps into
        // this list, so withdraw "0", update "1", make "1" gives ["编辑","补录"], and which = 1 means
        // "补录".
        final List<String> edit_ls = new ArrayList<>();
        String button_show_withdraw = CommonUtils.getO(list.get(position),"button_show_withdraw");
        String button_show_update = CommonUtils.getO(list.get(position),"button_show_update");
        String button_show_make = CommonUtils.getO(list.get(position),"button_show_make");
        if ("1".equals(button_show_withdraw))
            edit_ls.add("撤单");
        if ("1".equals(button_show_update))
            edit_ls.add("编辑");
        if ("1".equals(button_show_make))
            edit_ls.add("补录");
        // The button is hidden only when all three flags are exactly "0"; any other value, empty
        // included, leaves it visible.
        if ("0".equals(button_show_withdraw) && "0".equals(button_show_update) && "0".equals(button_show_make))
            holder.ibb_btn_operation.setVisibility(View.GONE);
        else
            holder.ibb_btn_operation.setVisibility(View.VISIBLE);

        holder.ibb_btn_operation.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Final so the withdraw branch can reuse the same dialog object for the reason
                // prompt.
                final BasicDialog basicDialog = new BasicDialog(context);
                basicDialog.showBottomMenuDialog("", edit_ls, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int which) {
                        // The action is chosen by the entry's label rather than by its index,
                        // since entries shift when a flag is off.
                        String string = edit_ls.get(which);
                        if ("编辑".equals(string)) {
                            Intent intent = new Intent();
                            intent.setClass(context, LoanApplicationActivity.class);
                            // Sends from = "1" and both ids; request code 1 returns the result to
                            // BusinessBillActivity.
                            intent.putExtra("from", "1");
                            intent.putExtra("ifc_cre_loan_head_id", CommonUtils.getO(list.get(position), "ifc_cre_loan_head_id"));//主键
                            intent.putExtra("ifc_cre_loan_credit_head_id", CommonUtils.getO(list.get(position), "ifc_cre_loan_credit_head_id"));//主键
                            ((BusinessBillActivity) context).startActivityForResult(intent, 1);
                        } else if ("撤单".equals(string)) {
                            Map<String, Object> data_msg = new HashMap<>();
                            // These keys configure BasicDialog's edit prompt: hint text, length
                            // limit "100", title and isclose.
                            data_msg.put("et", "100以内（必填）");
                            data_msg.put("limitCount", "100");
                            data_msg.put("tipStr", "撤单原因");
                            data_msg.put("isclose", 1);
                            basicDialog.showCenterEditDialog(data_msg, new DialogCallbackImplString() {
                                @Override
                                public void onString(String string) {
                                    // An empty reason only shows a toast; no message reaches the
                                    // handler.
                                    if ("".equals(string))
                                        ToastUtils.getInstance().showShortToast("请输入撤单原因！");
                                    else {
                                        // Carries both ids, operation_code 1 and the typed reason
                                        // to the handler as message 4.
                                        Map<String, Object> msg_map = new HashMap<String, Object>();
                                        msg_map.put("ifc_cre_loan_credit_head_id", CommonUtils.getO(list.get(position), "ifc_cre_loan_credit_head_id"));
                                        msg_map.put("ifc_cre_loan_head_id", CommonUtils.getO(list.get(position), "ifc_cre_loan_head_id"));
                                        msg_map.put("operation_code", 1);
                                        msg_map.put("operation_reason", string);
                                        Message msg = new Message();
                                        msg.what = 4;
                                        msg.obj = msg_map;
                                        handler.sendMessage(msg);
                                    }
                                }

                                @Override
                                public void onPosition(int which) {

                                }
                            });
                        }else if ("补录".equals(string)){
                            // The position is sent boxed as the message object, so the handler
                            // looks up the row itself.
                            Message msg = new Message();
                            msg.what = 6;
                            msg.obj = position;
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        });
        holder.ibb_btn_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, BusinessDetailsActivity.class);
                // Only the credit head id is passed to the detail screen.
                intent.putExtra("ifc_cre_loan_credit_head_id", CommonUtils.getO(list.get(position), "ifc_cre_loan_credit_head_id"));
                context.startActivity(intent);
            }
        });
        return v;
    }

}
